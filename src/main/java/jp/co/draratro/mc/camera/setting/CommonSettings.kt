package jp.co.draratro.mc.camera.setting

import jp.co.draratro.mc.camera.device.CameraInfo.CameraId

/**
 * A stored setting: its key in the preferences and the value it has until one is stored.
 */
class CommonSettings<T : Enum<T>> private constructor(val key: String, val defaultValue: T) {
    companion object {
        val CAPTURING_MODE = CommonSettings("capturing_mode", CapturingMode.PHOTO)
        val CAMERA_ID = CommonSettings("camera_id", CameraId.BACK)
    }
}
