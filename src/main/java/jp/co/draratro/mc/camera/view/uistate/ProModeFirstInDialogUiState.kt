/*
 * Holds whether the pro-mode first-in dialog is visible, writable only through
 * changeFirstInDialogVisible, and carries overlay clicks to observers as a one-shot event.
 */
package jp.co.draratro.mc.camera.view.uistate

import androidx.lifecycle.MutableLiveData
import jp.co.draratro.mc.camera.util.asLiveData
import jp.co.draratro.mc.camera.view.viewmodel.LiveEvent

class ProModeFirstInDialogUiState {
    private val _isFirstInDialogVisible = MutableLiveData(false)
    val isFirstInDialogVisible = _isFirstInDialogVisible.asLiveData()

    val overlayClickEvent = LiveEvent<Unit>()

    fun changeFirstInDialogVisible(visible: Boolean) {
        _isFirstInDialogVisible.value = visible
    }
}
