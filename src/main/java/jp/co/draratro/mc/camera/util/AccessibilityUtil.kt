/*
 * Helpers around the system accessibility service and window focus. The TalkBack check and the
 * listener registration all go through the touch-exploration state. watchFocused defers an action
 * until the view's window has focus.
 */
package jp.co.draratro.mc.camera.util

import android.view.View
import android.view.ViewTreeObserver
import android.view.accessibility.AccessibilityManager
import jp.co.draratro.mc.camera.CameraApplication

object AccessibilityUtil {
    /**
     * The manager is looked up again from the application context on every access, so the
     * application must have been created first.
     */
    private val accessibilityManager: AccessibilityManager
        get() = CameraApplication.getContext().getSystemService(AccessibilityManager::class.java)

    /**
     * TalkBack is taken to be on while touch exploration is.
     */
    fun isTalkBackEnabled() = accessibilityManager.isTouchExplorationEnabled

    /**
     * The same listener object has to be passed to unregister later for removal to match.
     */
    fun register(listener: AccessibilityManager.TouchExplorationStateChangeListener) {
        accessibilityManager.addTouchExplorationStateChangeListener(listener)
    }

    fun unregister(listener: AccessibilityManager.TouchExplorationStateChangeListener) {
        accessibilityManager.removeTouchExplorationStateChangeListener(listener)
    }

    /**
     * Runs [action] once the view's window has focus: now if it has, else when it gets it.
     */
    fun watchFocused(view: View, action: () -> Unit) {
        if (view.hasWindowFocus()) {
            action()
            return
        }
        // Focus changes to false are ignored, so the listener waits for the first gain of focus.
        view.viewTreeObserver.addOnWindowFocusChangeListener(object : ViewTreeObserver.OnWindowFocusChangeListener {
            override fun onWindowFocusChanged(hasFocus: Boolean) {
                if (hasFocus) {
                    // The listener removes itself before running the action, so the action runs
                    // once even if focus is gained again.
                    view.viewTreeObserver.removeOnWindowFocusChangeListener(this)
                    action()
                }
            }
        })
    }
}
