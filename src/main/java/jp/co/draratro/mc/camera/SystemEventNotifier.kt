/*
 * Passes thermal status and battery changes to the system status model for as long as its owner is
 * between onCreate and onDestroy. A thermal listener and a battery receiver are added in onCreate
 * and removed in onDestroy. Each callback turns the raw system value into the model's terms: a
 * ThermalStatus constant, a percentage and a plugged-in flag.
 */
package jp.co.draratro.mc.camera

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.BatteryManager
import android.os.PowerManager
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import jp.co.draratro.mc.camera.view.viewmodel.SystemStatusModel

/**
 * Hands the system's thermal status and battery changes to [systemStatusModel] from its owner's
 * creation to its destruction.
 */
class SystemEventNotifier(
    private val context: Context,
    private val systemStatusModel: SystemStatusModel
) : DefaultLifecycleObserver {
    /**
     * In the order of PowerManager's THERMAL_STATUS_NONE to THERMAL_STATUS_SHUTDOWN.
     */
    enum class ThermalStatus {
        NORMAL,
        LIGHT,
        MODERATE,
        SEVERE,
        CRITICAL,
        EMERGENCY,
        SHUTDOWN
    }

    private val powerManager = context.getSystemService(PowerManager::class.java)

    /**
     * The status value indexes the enum by ordinal, so its order must match the constant order.
     * For example, status 2 gives MODERATE.
     */
    private val thermalStatusListener = PowerManager.OnThermalStatusChangedListener { status ->
        systemStatusModel.onThermalStateChanged(ThermalStatus.values()[status])
    }

    private val batteryReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0)
            // The level is scaled to a percentage. For example, level 45 of scale 50 gives 90. A
            // missing scale counts as 100, so the level passes through unchanged.
            systemStatusModel.onBatteryLevelChanged(level * 100 / intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100))
            // EXTRA_PLUGGED is 0 on battery and nonzero for any power source, which gives a plain
            // connected flag.
            systemStatusModel.onPowerConnectionStatus(intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0) != 0)
        }
    }

    override fun onCreate(owner: LifecycleOwner) {
        powerManager.addThermalStatusListener(thermalStatusListener)
        // Battery changes arrive as a sticky broadcast, so the receiver gets the current state
        // right after it registers.
        context.registerReceiver(batteryReceiver, IntentFilter(Intent.ACTION_BATTERY_CHANGED))
    }

    /**
     * Both registrations are undone here against the same objects that onCreate added.
     */
    override fun onDestroy(owner: LifecycleOwner) {
        powerManager.removeThermalStatusListener(thermalStatusListener)
        context.unregisterReceiver(batteryReceiver)
    }
}
