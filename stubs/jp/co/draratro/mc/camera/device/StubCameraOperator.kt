/*
 * Stand-in for the camera device, which can't be had here: it takes every lens it is given and
 * reports zoom as a camera would, with no preview or capture behind it.
 */
package jp.co.draratro.mc.camera.device

import android.util.Pair
import jp.co.draratro.mc.camera.device.CameraInfo.CameraId
import jp.co.draratro.mc.camera.view.CameraOperator
import jp.co.draratro.mc.camera.view.uistate.LensUiState
import jp.co.draratro.mc.camera.view.viewmodel.CameraSettingsModel
import jp.co.draratro.mc.camera.view.viewmodel.CameraStatusModel

class StubCameraOperator(
    private val lensUiState: LensUiState,
    cameraStatusModel: CameraStatusModel,
    private val cameraSettingsModel: CameraSettingsModel
) : CameraOperator {
    init {
        cameraStatusModel.previewing.value = true
        cameraStatusModel.ready.value = true
    }

    override fun setLens(lens: Pair<CameraId, Float>, zoomRatio: Float): Boolean {
        cameraSettingsModel.lens.value = lens.first to lens.second
        return true
    }

    override fun notifyZoomStart() {
        lensUiState.onZoomStateChanged(true)
    }

    override fun notifyZoomStop() {
        lensUiState.onZoomStateChanged(false)
    }
}
