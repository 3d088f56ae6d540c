package jp.co.draratro.mc.camera.view.uistate

import jp.co.draratro.mc.camera.device.CameraInfo.CameraId
import jp.co.draratro.mc.camera.view.viewmodel.CameraSettingsModel
import jp.co.draratro.mc.camera.view.viewmodel.CameraStatusModel

/**
 * The state of one lens icon and its zoom slider.
 */
class SingleLensViewModel(
    val lens: Pair<CameraId, Float>,
    private val lensUiState: LensUiState,
    cameraStatusModel: CameraStatusModel,
    cameraSettingsModel: CameraSettingsModel
) {
    var isSliderOpened = false
        private set

    /**
     * An opened slider closes by itself after [LensUiState.CLOSE_SLIDER_DURATION_WHEN_OPEN_MILLIS].
     */
    fun openSlider() {
        isSliderOpened = true
        lensUiState.updateSliderState()
        lensUiState.postCloseSliderTaskWhenOpen()
    }

    fun closeSlider() {
        isSliderOpened = false
        lensUiState.updateSliderState()
    }

    fun closeSliderImmediately() {
        closeSlider()
    }
}
