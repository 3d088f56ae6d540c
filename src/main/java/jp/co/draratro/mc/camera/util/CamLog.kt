package jp.co.draratro.mc.camera.util

import android.util.Log

object CamLog {
    private const val TAG = "CameraApp"

    /**
     * True while debug logging is switched on for the tag (adb shell setprop log.tag.CameraApp DEBUG).
     */
    val DEBUG: Boolean
        get() = Log.isLoggable(TAG, Log.DEBUG)

    fun d(msg: String) {
        Log.d(TAG, msg)
    }
}
