/*
 * Holds hint-text and dialog visibility as LiveData for other UI states and passes show requests
 * to the MessageController once it is set. isBottomHintTextDisplayed is true only while a hint is
 * shown and the last shown hint was placed at BOTTOM. Dialog hiding takes effect one main-looper
 * turn late, so a dialog shown right after another hides keeps isDialogShown true throughout.
 */
package jp.co.draratro.mc.camera.view.uistate

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import jp.co.draratro.mc.camera.util.asLiveData
import jp.co.draratro.mc.camera.view.MessageController
import jp.co.draratro.mc.camera.view.hint.HintTextContent
import jp.co.draratro.mc.camera.view.messagedialog.DialogId
import jp.co.draratro.mc.camera.view.viewmodel.LiveDataMediators

/**
 * UI状態を表すもの
 */
class MessageUiState {
    var messageController: MessageController? = null

    private val _isHintTextShown = MutableLiveData<Boolean>(false)
    val isHintTextShown = _isHintTextShown.asLiveData()

    private val _isDialogShown = MutableLiveData<Boolean>(false)
    val isDialogShown = _isDialogShown.asLiveData()

    /**
     * Starts at TOP and keeps the last hint's location after the hint is hidden.
     */
    private val hintTextDisplayLocation = MutableLiveData(HintTextContent.DisplayLocation.TOP)
    val isBottomHintTextDisplayed: LiveData<Boolean> = LiveDataMediators.notNulls(
        isHintTextShown,
        hintTextDisplayLocation
    ) { isHintTextShown, hintTextDisplayLocation -> isHintTextShown && hintTextDisplayLocation == HintTextContent.DisplayLocation.BOTTOM }

    val handler = Handler(Looper.getMainLooper())

    fun onHintTextShown(content: HintTextContent) {
        _isHintTextShown.value = true
        this.hintTextDisplayLocation.value = content.displayLocation
    }

    fun onHintTextHidden() {
        _isHintTextShown.value = false
    }

    fun onDialogShown() {
        // Clears every pending callback on this handler, including a hide posted by
        // onDialogHidden.
        handler.removeCallbacksAndMessages(null)
        _isDialogShown.value = true
    }

    fun onDialogHidden() {
        // onDialogShown で取り消せるよう、非表示の反映はハンドラ経由で行う
        handler.post { _isDialogShown.value = false }
    }

    fun showHintText(content: HintTextContent) {
        messageController?.showHintText(content)
    }

    fun showDialog(dialogId: DialogId) {
        // DLG_INVALID is dropped here and never reaches the controller.
        if (dialogId != DialogId.DLG_INVALID) {
            messageController?.showDialog(dialogId)
        }
    }
}
