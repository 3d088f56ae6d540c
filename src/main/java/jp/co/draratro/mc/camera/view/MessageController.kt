package jp.co.draratro.mc.camera.view

import jp.co.draratro.mc.camera.view.hint.HintTextContent
import jp.co.draratro.mc.camera.view.messagedialog.DialogId

/**
 * Shows hints and dialogs on the screen.
 */
interface MessageController {
    fun showHintText(content: HintTextContent)

    fun showDialog(dialogId: DialogId)
}
