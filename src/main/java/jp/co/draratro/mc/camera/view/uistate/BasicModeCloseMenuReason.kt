package jp.co.draratro.mc.camera.view.uistate

/**
 * Why the basic-mode menus are closed.
 */
sealed class BasicModeCloseMenuReason {
    object LensChanged : BasicModeCloseMenuReason()
}
