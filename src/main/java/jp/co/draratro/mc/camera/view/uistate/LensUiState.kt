/*
 * Tracks the lens and zoom UI state for the camera screen by combining camera settings and status
 * LiveData into flags for the front/rear switch, zoom and lens-area background. A map of
 * SingleLensViewModel, one per camera id and switch-point zoom ratio, is built once at
 * construction. That construction reads videoMfHdr and captureFps with non-null assertions, so
 * both must hold values by then. Lens changes and zoom start/stop go to the operator. A delayed
 * task on the main thread closes the zoom slider, and the zoom calls post, cancel or restart that
 * task.
 */
package jp.co.draratro.mc.camera.view.uistate

import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import jp.co.draratro.mc.camera.device.CameraInfo.CameraId
import jp.co.draratro.mc.camera.idd.event.IddSettingEvent
import jp.co.draratro.mc.camera.idd.value.IddUserControl
import jp.co.draratro.mc.camera.setting.CommonSettings
import jp.co.draratro.mc.camera.util.CamLog
import jp.co.draratro.mc.camera.util.capability.PlatformCapability
import jp.co.draratro.mc.camera.view.CameraOperator
import jp.co.draratro.mc.camera.view.orientation.LayoutOrientation
import jp.co.draratro.mc.camera.view.viewmodel.CameraSettingsModel
import jp.co.draratro.mc.camera.view.viewmodel.CameraStatusModel
import jp.co.draratro.mc.camera.view.viewmodel.LiveDataMediators
import jp.co.draratro.mc.camera.view.viewmodel.LiveEvent
import jp.co.draratro.mc.camera.view.viewmodel.SystemStatusModel

/**
 * LensUiStateクラス
 */
class LensUiState(
    private val basicModeCommonUiState: BasicModeCommonUiState,
    private val cameraStatusModel: CameraStatusModel,
    private val cameraSettingsModel: CameraSettingsModel,
    private val messageUiState: MessageUiState,
    private val systemStatusModel: SystemStatusModel
) {

    /**
     * setCameraLens asserts this is non-null, while the zoom and flip calls silently do nothing
     * until it is assigned.
     */
    var operator: CameraOperator? = null

    /**
     * リモコンでレンズが変更された際に発火するLiveEvent
     */
    val onLensChangedByRemocon = LiveEvent<Unit>()

    /**
     * LensUiStateが前後切り替えボタンのチェックをする必要があるすべてのLiveDataのリスト
     */
    val isFacingEnable = LiveDataMediators.notNulls(
        cameraSettingsModel.isStreaming,
        cameraStatusModel.previewing,
        cameraStatusModel.isBurstPostProcessing,
        cameraStatusModel.saving,
        cameraStatusModel.recording,
        cameraSettingsModel.capturingMode,
        IsFacingEnableCondition()
    )
    /**
     * These flags are derived by the LiveDataMediators.notNulls combiners from the listed sources
     * and the given condition objects, and they recompute when any source changes.
     */
    val isFacingInvisible = LiveDataMediators.notNulls(
        cameraSettingsModel.isSlowMotion,
        cameraSettingsModel.isStreaming,
        cameraSettingsModel.isHighResolution,
        cameraSettingsModel.isMacro,
        cameraStatusModel.recording,
        IsFacingInvisibleCondition()
    )
    val isFacingClickable = LiveDataMediators.notNulls(
        cameraSettingsModel.isStreaming,
        cameraStatusModel.streaming,
        cameraStatusModel.ready,
        IsFacingClickableCondition()
    )

    val zoomEnabled = LiveDataMediators.notNulls(
        cameraStatusModel.initializing,
        cameraStatusModel.capturing,
        cameraStatusModel.selftimering,
        cameraStatusModel.saving,
        cameraStatusModel.isBurstPostProcessing,
        cameraStatusModel.recording,
        cameraSettingsModel.capturingMode,
        cameraStatusModel.isModeChanging,
        ZoomEnabledCondition()
    )

    /** [SingleLensView] 関連 */
    val zoomSliderOpened: MutableLiveData<Boolean> = MutableLiveData<Boolean>(false)
    /**
     * Set only by onZoomStateChanged and read by zoomHintTextVisible.
     */
    val isZooming: MutableLiveData<Boolean> = MutableLiveData(false)
    /**
     * Reset to false on every zoom state change, so a jump zoom hides the hint only until the next
     * change.
     */
    val isJumpZooming: MutableLiveData<Boolean> = MutableLiveData(false)

    /**
     * Uses the main looper so closeSliderTask runs on the main thread, where the slider closes.
     */
    val closeSliderHandler = Handler(Looper.getMainLooper())
    val closeSliderTask = Runnable {
        closeZoomSlider()
    }
    /**
     * For example, zooming without a jump zoom while the bottom hint is shown gives false in
     * portrait but true in landscape, so the two texts are kept apart only in portrait.
     */
    val zoomHintTextVisible = LiveDataMediators.notNulls(
        isZooming,
        isJumpZooming,
        messageUiState.isBottomHintTextDisplayed,
        systemStatusModel.layoutOrientation
    ) { isZooming: Boolean, isJumpZooming: Boolean, isBottomHintTextDisplayed: Boolean, orientation: LayoutOrientation ->
        isZooming && isJumpZooming.not() && (isBottomHintTextDisplayed.not() || orientation.isPortrait.not())
    }
    val lensAreaBackgroundVisibile = LiveDataMediators.notNulls(
        cameraSettingsModel.capturingMode,
        cameraSettingsModel.aspectRatio,
        cameraSettingsModel.videoSize,
        LensAreaBackgroundVisibleCondition()
    )
    /**
     * Built once, so its key set does not follow later videoMfHdr or frame-rate changes.
     */
    val singleLensModels: Map<Pair<CameraId, Float>, SingleLensViewModel> = createSingleLensViewModels()

    fun onLensChangedByRemocon() {
        onLensChangedByRemocon.value = Unit
    }

    /**
     * Cancels any pending auto-close so the slider stays open while zooming.
     */
    fun notifyZoomStart() {
        removeCloseSliderTask()
        operator?.notifyZoomStart()
    }

    /**
     * Schedules the auto-close for 1500 ms after the zoom stops.
     */
    fun notifyZoomStop() {
        postCloseSliderTask()
        operator?.notifyZoomStop()
    }

    fun onZoomStateChanged(zooming: Boolean) {
        removeCloseSliderTask()
        // Removing first means the close task is never queued twice; capturingMode must be
        // non-null here.
        if (zooming.not() && cameraSettingsModel.capturingMode.value!!.isProVideo.not()) {
            // Pro動画ではスライダーを自動で閉じない
            postCloseSliderTask()
        }
        isZooming.value = zooming
        isJumpZooming.value = false
    }

    /**
     * @param lens 指定の位置[CameraId]とズーム率のペア
     * @return operator.setLens()成功したか
     */
    fun setCameraLens(lens: Pair<CameraId, Float>): Boolean {
        // Returns false without touching the operator when the requested lens is already current.
        return if (cameraSettingsModel.lens.value != lens) {
            // The zoom ratio goes both inside the platform Pair and as the separate second
            // argument.
            val ret = operator!!.setLens(android.util.Pair(lens.first, lens.second), lens.second)
            // Only a successful change closes the basic-mode menus (skipped in Pro modes) and
            // sends the CAMERA_ID setting event from the PREVIEW location.
            if (ret) {
                closeBasicModeMenu(BasicModeCloseMenuReason.LensChanged)
                IddSettingEvent()
                    .changeLocation(IddUserControl.PREVIEW)
                    .setting(CommonSettings.CAMERA_ID).send()
            }
            ret
        } else {
            false
        }
    }

    /**
     * 選択中のSingleLensViewModelのリストを取得
     *
     * @return 選択中のSingleLensViewModelのリスト
     */
    private fun getSelectedViewModelList(): List<SingleLensViewModel?> {
        // Since map keys are unique, the result has at most one element, and it is empty when the
        // current lens is not a key, e.g. any FRONT lens.
        return ArrayList<SingleLensViewModel?>().apply {
            singleLensModels.forEach { (cameraLens, viewModel) ->
                collectSelectedViewModel(this, cameraLens, viewModel)
            }
        }
    }

    private fun collectSelectedViewModel(
        list: MutableList<SingleLensViewModel?>,
        lens: Pair<CameraId, Float>,
        viewModel: SingleLensViewModel
    ) {
        if (lens == cameraSettingsModel.lens.value) {
            list.add(viewModel)
        }
    }

    fun closeZoomSlider() {
        getSelectedViewModelList().forEach { it?.closeSlider() }
    }

    /**
     * Called from onPause.
     */
    fun closeZoomSliderImmediately() {
        getSelectedViewModelList().forEach { it?.closeSliderImmediately() }
    }

    fun flipLens() {
        CamLog.d("KeyTimestamp CHANGE_FRONT_REAR currentElapsedRealtimeNanos = ${SystemClock.elapsedRealtimeNanos()}")

        // Menus close even when the flip is then ignored because a lens change is already in
        // progress.
        basicModeCommonUiState.closeAllMenu(BasicModeCloseMenuReason.LensChanged)
        if (cameraStatusModel.isLensChanging.value == true) {
            return
        }
        // captureFps must be non-null; the HFR flag selects which switch-point ratios apply.
        val isHfr = cameraSettingsModel.captureFps.value!!.isHfr
        // A null current lens also counts as not front, so it flips to FRONT at its first
        // switch-point ratio.
        if (cameraSettingsModel.lens.value?.first != CameraId.FRONT) {
            operator?.setLens(
                android.util.Pair(CameraId.FRONT, PlatformCapability.getSwitchPointZoomRatio(CameraId.FRONT, cameraSettingsModel.videoMfHdr.value!!, isHfr)[0]), 1.0f
            )
        } else {
            // Leaving the front camera goes to the capturing mode's default camera rather than the
            // previous rear lens.
            val cameraId = cameraSettingsModel.capturingMode.value!!.defaultCameraId
            operator?.setLens(
                if (cameraId == CameraId.BACK) {
                    // For BACK the ratio is taken from WIDE's switch points. This branch passes
                    // videoMfHdr without a non-null assertion.
                    android.util.Pair(cameraId, PlatformCapability.getSwitchPointZoomRatio(CameraId.WIDE, cameraSettingsModel.videoMfHdr.value, isHfr)[0])
                } else {
                    android.util.Pair(cameraId, PlatformCapability.getSwitchPointZoomRatio(cameraId, cameraSettingsModel.videoMfHdr.value!!, isHfr)[0])
                },
                1.0f
            )
        }
    }

    fun updateSliderState() {
        // True if any lens model reports its slider open.
        zoomSliderOpened.value = singleLensModels.entries.any { (_, model) -> model.isSliderOpened }
    }

    fun closeBasicModeMenu(reason: BasicModeCloseMenuReason) {
        if (cameraSettingsModel.capturingMode.value!!.isPro.not()) {
            basicModeCommonUiState.closeAllMenu(reason)
        }
    }

    fun onPause() {
        closeZoomSliderImmediately()
    }

    /**
     * レンズアイコンに対応するSingleLensViewModelの作成
     *
     * @param lensPair スイッチポイントズーム率のCameraId名前ペア
     * @return 作成されたViewModel
     */
    private fun createSingleLensViewModel(lensPair: Pair<CameraId, Float>): SingleLensViewModel {
        return SingleLensViewModel(lensPair, this, cameraStatusModel, cameraSettingsModel)
    }

    /**
     * レンズアイコンに対応するSingleLensViewModelのマップを作成
     *
     * @return SingleLensViewModelのマップ
     */
    private fun createSingleLensViewModels(): MutableMap<Pair<CameraId, Float>, SingleLensViewModel> {
        return mutableMapOf<Pair<CameraId, Float>, SingleLensViewModel>().apply {
            // Unsupported camera ids and FRONT get no entry, so the front camera has no
            // SingleLensViewModel.
            for (cameraId in CameraId.values().filter { PlatformCapability.isCameraSupported(it) }.filterNot { it == CameraId.FRONT }) {
                for (switchPointZoomRatio in PlatformCapability.getSwitchPointZoomRatio(cameraId, cameraSettingsModel.videoMfHdr.value!!, cameraSettingsModel.captureFps.value!!.isHfr)) {
                    // One entry per switch-point ratio per camera id; a repeated pair overwrites
                    // the earlier model.
                    put(cameraId to switchPointZoomRatio, createSingleLensViewModel(cameraId to switchPointZoomRatio))
                }
            }
        }
    }

    fun removeCloseSliderTask() {
        if (closeSliderHandler.hasCallbacks(closeSliderTask)) {
            closeSliderHandler.removeCallbacks(closeSliderTask)
        }
    }

    /**
     * Only restarts a countdown that is already pending, so it extends an open slider's timer but
     * never starts one.
     */
    fun repostCloseSliderTask() {
        if (closeSliderHandler.hasCallbacks(closeSliderTask)) {
            closeSliderHandler.removeCallbacks(closeSliderTask)
            closeSliderHandler.postDelayed(closeSliderTask, CLOSE_SLIDER_DURATION_MILLIS)
        }
    }

    fun postCloseSliderTask() {
        // Does not remove an existing post first; callers such as onZoomStateChanged cancel before
        // posting.
        closeSliderHandler.postDelayed(closeSliderTask, CLOSE_SLIDER_DURATION_MILLIS)
    }

    fun postCloseSliderTaskWhenOpen() {
        // Uses the longer 3000 ms delay.
        closeSliderHandler.postDelayed(closeSliderTask, CLOSE_SLIDER_DURATION_WHEN_OPEN_MILLIS)
    }

    companion object {
        const val CLOSE_SLIDER_DURATION_MILLIS = 1500L
        const val CLOSE_SLIDER_DURATION_WHEN_OPEN_MILLIS = 3000L
    }
}
