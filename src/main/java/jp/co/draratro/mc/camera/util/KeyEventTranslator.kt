/*
 * Maps Android key codes to the camera's own key meanings, so callers branch on a small enum
 * instead of raw codes.
 */
package jp.co.draratro.mc.camera.util

import android.view.KeyEvent

object KeyEventTranslator {
    enum class TranslatedKeyCode {
        FOCUS,
        SHUTTER,
        ZOOM_UP_KEY,
        ZOOM_DOWN_KEY,
        FOCUS_AND_SHUTTER_DOWN_KEY,
        FOCUS_AND_SHUTTER_UP_KEY,
        OTHER
    }

    fun translateKeyCode(keyCode: Int) = when (keyCode) {
        KeyEvent.KEYCODE_FOCUS -> TranslatedKeyCode.FOCUS
        KeyEvent.KEYCODE_CAMERA -> TranslatedKeyCode.SHUTTER
        KeyEvent.KEYCODE_ZOOM_IN -> TranslatedKeyCode.ZOOM_UP_KEY
        KeyEvent.KEYCODE_ZOOM_OUT -> TranslatedKeyCode.ZOOM_DOWN_KEY
        // The volume keys serve as focus-and-shutter keys, with down and up mapped to separate
        // values. Any code not listed gives OTHER.
        KeyEvent.KEYCODE_VOLUME_DOWN -> TranslatedKeyCode.FOCUS_AND_SHUTTER_DOWN_KEY
        KeyEvent.KEYCODE_VOLUME_UP -> TranslatedKeyCode.FOCUS_AND_SHUTTER_UP_KEY
        else -> TranslatedKeyCode.OTHER
    }
}
