/*
 * Holds device and screen status as LiveData for views to observe. Each value sits in a private
 * MutableLiveData that only this class's event methods write, while the public fields expose it
 * through asLiveData. The event methods set value directly, which LiveData allows only on the main
 * thread. isThermalWarning is derived from the thermal status, so it follows both
 * onThermalStateChanged and onPause.
 */
package jp.co.draratro.mc.camera.view.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import jp.co.draratro.mc.camera.SystemEventNotifier
import jp.co.draratro.mc.camera.storage.Storage
import jp.co.draratro.mc.camera.util.AccessibilityUtil
import jp.co.draratro.mc.camera.util.asLiveData
import jp.co.draratro.mc.camera.view.orientation.LayoutOrientation

class SystemStatusModel {
    private val _thermalStatus = MutableLiveData(SystemEventNotifier.ThermalStatus.NORMAL)
    val thermalStatus = _thermalStatus.asLiveData()

    private val _isRemoconConnected = MutableLiveData(false)
    val isRemoconConnected = _isRemoconConnected.asLiveData()

    private val _isEnduranceModeActivate = MutableLiveData(false)
    val isEnduranceModeActivate = _isEnduranceModeActivate.asLiveData()

    private val _isPowerConnected = MutableLiveData(false)
    val isPowerConnected = _isPowerConnected.asLiveData()

    /**
     * No initial value, so observers receive nothing until the first onBatteryLevelChanged call.
     */
    private val _batteryLevel = MutableLiveData<Int>()
    val batteryLevel = _batteryLevel.asLiveData()

    /**
     * TalkBack is read once at construction; later changes arrive only through setTalkBackState.
     */
    private val _isTalkBackStateOn = MutableLiveData(AccessibilityUtil.isTalkBackEnabled())
    val isTalkBackStateOn = _isTalkBackStateOn.asLiveData()

    /**
     * Starts empty like batteryLevel; type and state are published together as one pair, so
     * observers never see one updated without the other.
     */
    private val _storageInfo = MutableLiveData<Pair<Storage.StorageType, Storage.StorageState>>()
    val storageInfo = _storageInfo.asLiveData()

    // True while the thermal status is anything other than normal
    val isThermalWarning: LiveData<Boolean> = LiveDataMediators.map(_thermalStatus) {
        it != SystemEventNotifier.ThermalStatus.NORMAL
    }

    private val _isExternalDisplayConnected = MutableLiveData(false)
    val isExternalDisplayConnected = _isExternalDisplayConnected.asLiveData()

    private val _layoutOrientation = MutableLiveData(LayoutOrientation.PORTRAIT)
    val layoutOrientation = _layoutOrientation.asLiveData()

    /**
     * Resetting to NORMAL on pause also turns isThermalWarning false until the next
     * onThermalStateChanged.
     */
    fun onPause() {
        _thermalStatus.value = SystemEventNotifier.ThermalStatus.NORMAL
    }

    fun onThermalStateChanged(status: SystemEventNotifier.ThermalStatus) {
        _thermalStatus.value = status
    }

    fun onRemoteControlStateChanged(isConnected: Boolean) {
        _isRemoconConnected.value = isConnected
    }

    fun onEnduranceModeActivationChanged(activate: Boolean) {
        _isEnduranceModeActivate.value = activate
    }

    fun onPowerConnectionStatus(isConnected: Boolean) {
        _isPowerConnected.value = isConnected
    }

    fun onBatteryLevelChanged(level: Int) {
        _batteryLevel.value = level
    }

    fun onStorageStateChanged(type: Storage.StorageType, state: Storage.StorageState) {
        _storageInfo.value = Pair(type, state)
    }

    fun setTalkBackState(isTalkbackOn: Boolean) {
        _isTalkBackStateOn.value = isTalkbackOn
    }

    fun onExternalDisplayConnected() {
        _isExternalDisplayConnected.value = true
    }

    fun onExternalDisplayDisconnected() {
        _isExternalDisplayConnected.value = false
    }

    fun onLayoutOrientationChanged(layoutOrientation: LayoutOrientation) {
        _layoutOrientation.value = layoutOrientation
    }
}
