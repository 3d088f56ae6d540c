package jp.co.draratro.mc.camera.view.messagedialog

import java.io.Serializable

/**
 * What a message dialog asks: the message, and a code that tells its requester which request it was.
 */
data class MessageDialogRequest(val requestCode: Int, val message: String) : Serializable
