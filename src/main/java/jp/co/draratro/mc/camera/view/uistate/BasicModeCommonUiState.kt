package jp.co.draratro.mc.camera.view.uistate

import jp.co.draratro.mc.camera.view.viewmodel.LiveEvent

class BasicModeCommonUiState {
    /**
     * The basic-mode menus close on each reason posted here.
     */
    val closeAllMenuEvent = LiveEvent<BasicModeCloseMenuReason>()

    fun closeAllMenu(reason: BasicModeCloseMenuReason) {
        closeAllMenuEvent.value = reason
    }
}
