/*
 * The three capturing modes. PRO_PHOTO and PRO_VIDEO count as pro and PHOTO does not, which
 * decides whether the camera screen builds its pro-mode layer.
 */
package jp.co.draratro.mc.camera.setting

import jp.co.draratro.mc.camera.device.CameraInfo.CameraId

enum class CapturingMode {
    PHOTO,
    PRO_PHOTO,
    PRO_VIDEO;

    val isProPhoto get() = this == PRO_PHOTO
    val isProVideo get() = this == PRO_VIDEO
    val isPro get() = isProPhoto || isProVideo

    /**
     * Every mode opens on the back camera.
     */
    val defaultCameraId get() = CameraId.BACK
}
