/*
 * Stand-in for the device's capability table, which comes with the device's platform: one phone
 * with back, wide and front cameras and no tele.
 */
package jp.co.draratro.mc.camera.util.capability

import jp.co.draratro.mc.camera.device.CameraInfo.CameraId
import jp.co.draratro.mc.camera.setting.VideoMfHdr

object PlatformCapability {
    fun isCameraSupported(cameraId: CameraId) = cameraId != CameraId.TELE

    /**
     * The zoom ratios the camera switches lenses at; only the first while MF-HDR video or HFR is on.
     */
    fun getSwitchPointZoomRatio(cameraId: CameraId, videoMfHdr: VideoMfHdr?, isHfr: Boolean): List<Float> {
        val ratios = when (cameraId) {
            CameraId.BACK -> listOf(1.0f, 2.0f)
            CameraId.WIDE, CameraId.FRONT -> listOf(1.0f)
            CameraId.TELE -> emptyList()
        }
        return if (videoMfHdr == VideoMfHdr.ON || isHfr) ratios.take(1) else ratios
    }
}
