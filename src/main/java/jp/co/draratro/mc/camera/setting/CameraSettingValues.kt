/*
 * Enums for capture settings, each carrying its own numbers. Aspect ratio and video size give a
 * width and height, and among the frame rates only FPS_120 sets isHfr.
 */
package jp.co.draratro.mc.camera.setting

enum class AspectRatio(val width: Int, val height: Int) {
    FOUR_THREE(4, 3),
    SIXTEEN_NINE(16, 9),
    TWENTY_ONE_NINE(21, 9)
}

enum class VideoSize(val width: Int, val height: Int) {
    FULL_HD(1920, 1080),
    FULL_HD_21_9(2520, 1080),
    UHD_4K(3840, 2160)
}

enum class CaptureFps(val isHfr: Boolean) {
    FPS_30(false),
    FPS_120(true)
}

enum class VideoMfHdr {
    OFF,
    ON
}
