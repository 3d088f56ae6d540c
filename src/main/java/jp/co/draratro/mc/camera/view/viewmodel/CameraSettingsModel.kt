/*
 * Holds the camera settings the screen shows as observable values. Mode and lens come from the
 * constructor, and every other setting starts at a fixed default. isProPhoto and isProVideo are
 * derived from capturingMode, so they follow each mode change without being set.
 */
package jp.co.draratro.mc.camera.view.viewmodel

import androidx.lifecycle.MutableLiveData
import jp.co.draratro.mc.camera.device.CameraInfo.CameraId
import jp.co.draratro.mc.camera.setting.AspectRatio
import jp.co.draratro.mc.camera.setting.CaptureFps
import jp.co.draratro.mc.camera.setting.CapturingMode
import jp.co.draratro.mc.camera.setting.VideoMfHdr
import jp.co.draratro.mc.camera.setting.VideoSize

/**
 * The camera's settings as the screen shows them, starting from the stored mode and camera.
 */
class CameraSettingsModel(capturingMode: CapturingMode, cameraId: CameraId) {
    val isStreaming = MutableLiveData(false)
    val isSlowMotion = MutableLiveData(false)
    val isHighResolution = MutableLiveData(false)
    val isMacro = MutableLiveData(false)
    val capturingMode = MutableLiveData(capturingMode)
    /**
     * The lens pairs the camera id with a zoom ratio, which starts at 1.0.
     */
    val lens = MutableLiveData(cameraId to 1.0f)
    val aspectRatio = MutableLiveData(AspectRatio.FOUR_THREE)
    val videoSize = MutableLiveData(VideoSize.FULL_HD)
    val captureFps = MutableLiveData(CaptureFps.FPS_30)
    val videoMfHdr = MutableLiveData(VideoMfHdr.OFF)
    val isProPhoto = LiveDataMediators.map(this.capturingMode) { it.isProPhoto }
    val isProVideo = LiveDataMediators.map(this.capturingMode) { it.isProVideo }
}
