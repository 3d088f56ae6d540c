package jp.co.draratro.mc.camera.setting

import android.content.Context
import android.content.SharedPreferences

class SettingsFactory private constructor(private val preferences: SharedPreferences) {
    fun getMessageSettings() = MessageSettings(preferences)

    /**
     * Which messages are never to be shown again. Changes are kept until [save] stores them.
     */
    class MessageSettings(private val preferences: SharedPreferences) {
        private val neverShow = MessageType.values().filter { preferences.getBoolean(it.name, false) }.toMutableSet()

        fun isNeverShow(type: MessageType) = type in neverShow

        fun setNeverShow(type: MessageType, value: Boolean) {
            if (value) neverShow += type else neverShow -= type
        }

        fun save() {
            preferences.edit().apply { MessageType.values().forEach { putBoolean(it.name, it in neverShow) } }.apply()
        }
    }

    companion object {
        /**
         * @param name the preferences file, or null for the app's default one
         */
        fun create(context: Context, name: String?) =
            SettingsFactory(context.getSharedPreferences(name ?: "settings", Context.MODE_PRIVATE))
    }
}
