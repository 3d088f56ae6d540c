/*
 * Stand-in for the usage-data service, which can't be had here: an event is written to the log
 * instead of being sent.
 */
package jp.co.draratro.mc.camera.idd.event

import android.util.Log
import jp.co.draratro.mc.camera.idd.value.IddUserControl
import jp.co.draratro.mc.camera.setting.CommonSettings

class IddSettingEvent {
    private var location: IddUserControl? = null
    private var setting: CommonSettings<*>? = null

    fun changeLocation(location: IddUserControl) = apply { this.location = location }

    fun setting(setting: CommonSettings<*>) = apply { this.setting = setting }

    fun send() {
        Log.i("IddSettingEvent", "setting ${setting?.key} changed at $location")
    }
}
