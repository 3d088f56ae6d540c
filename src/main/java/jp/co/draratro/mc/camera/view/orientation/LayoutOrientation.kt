/*
 * The layout orientation, which the camera screen derives from the resource configuration and
 * hands to the system status model.
 */
package jp.co.draratro.mc.camera.view.orientation

enum class LayoutOrientation {
    PORTRAIT,
    LANDSCAPE;

    val isPortrait get() = this == PORTRAIT
}
