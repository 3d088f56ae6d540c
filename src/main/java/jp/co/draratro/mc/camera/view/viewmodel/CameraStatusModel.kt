/*
 * Holds the camera's activity flags as observable booleans. All are false at construction, other
 * code sets them as the camera reports, and views observe them.
 */
package jp.co.draratro.mc.camera.view.viewmodel

import androidx.lifecycle.MutableLiveData

/**
 * What the camera is doing now. All false until the camera reports.
 */
class CameraStatusModel {
    val previewing = MutableLiveData(false)
    val ready = MutableLiveData(false)
    val initializing = MutableLiveData(false)
    val capturing = MutableLiveData(false)
    val selftimering = MutableLiveData(false)
    val saving = MutableLiveData(false)
    val recording = MutableLiveData(false)
    val streaming = MutableLiveData(false)
    val isBurstPostProcessing = MutableLiveData(false)
    val isModeChanging = MutableLiveData(false)
    val isLensChanging = MutableLiveData(false)
}
