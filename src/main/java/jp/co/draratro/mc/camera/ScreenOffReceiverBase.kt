/*
 * Base for receivers that react only to the screen turning off. A subclass supplies onScreenOff
 * and pairs registerTo with unregisterFrom on the same context.
 */
package jp.co.draratro.mc.camera

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter

/**
 * Calls [onScreenOff] when the screen turns off, while registered.
 */
abstract class ScreenOffReceiverBase : BroadcastReceiver() {
    abstract fun onScreenOff()

    override fun onReceive(context: Context, intent: Intent) {
        // Any other action is ignored, although the filter registered in registerTo admits only
        // this one.
        if (intent.action == Intent.ACTION_SCREEN_OFF) {
            onScreenOff()
        }
    }

    fun registerTo(context: Context) {
        context.registerReceiver(this, IntentFilter(Intent.ACTION_SCREEN_OFF))
    }

    fun unregisterFrom(context: Context) {
        context.unregisterReceiver(this)
    }
}
