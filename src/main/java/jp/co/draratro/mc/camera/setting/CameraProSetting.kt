package jp.co.draratro.mc.camera.setting

import android.content.Context
import android.util.Pair
import jp.co.draratro.mc.camera.CameraApplication
import jp.co.draratro.mc.camera.device.CameraInfo.CameraId

/**
 * The app's settings. Values persist in SharedPreferences; [load] reads them in.
 */
class CameraProSetting {
    var isPrepared = false
        private set

    private val values = HashMap<CommonSettings<*>, Enum<*>>()

    private val preferences
        get() = CameraApplication.getContext().getSharedPreferences("camera_pro_setting", Context.MODE_PRIVATE)

    val currentCameraId: CameraId
        get() = this[CommonSettings.CAMERA_ID]

    fun load() {
        listOf(CommonSettings.CAPTURING_MODE, CommonSettings.CAMERA_ID).forEach { setting ->
            values[setting] = preferences.getString(setting.key, null)
                ?.let { java.lang.Enum.valueOf(setting.defaultValue.declaringJavaClass, it) } ?: setting.defaultValue
        }
        isPrepared = true
    }

    @Suppress("UNCHECKED_CAST")
    operator fun <T : Enum<T>> get(setting: CommonSettings<T>): T = (values[setting] ?: setting.defaultValue) as T

    private operator fun <T : Enum<T>> set(setting: CommonSettings<T>, value: T) {
        values[setting] = value
        preferences.edit().putString(setting.key, value.name).apply()
    }

    /**
     * Makes the pair of capturing mode and camera id the current one, and stores it.
     */
    fun prepareCameraSetting(setting: Pair<CapturingMode, CameraId>) {
        this[CommonSettings.CAPTURING_MODE] = setting.first
        this[CommonSettings.CAMERA_ID] = setting.second
    }

    companion object {
        /**
         * The one instance lives as long as the application.
         */
        fun getInstance(): CameraProSetting = CameraApplication.getCameraProSetting()
    }
}
