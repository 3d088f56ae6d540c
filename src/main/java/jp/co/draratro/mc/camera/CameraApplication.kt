/*
 * Keeps the running application reachable from static code. onCreate stores it, and the companion
 * hands out its context and the single CameraProSetting it owns. Either call before onCreate
 * throws on the uninitialized instance.
 */
package jp.co.draratro.mc.camera

import android.app.Application
import android.content.Context
import jp.co.draratro.mc.camera.setting.CameraProSetting

class CameraApplication : Application() {
    private val cameraProSetting = CameraProSetting()

    override fun onCreate() {
        super.onCreate()
        instance = this
    }

    companion object {
        private lateinit var instance: CameraApplication

        @JvmStatic
        fun getContext(): Context = instance.applicationContext

        internal fun getCameraProSetting() = instance.cameraProSetting
    }
}
