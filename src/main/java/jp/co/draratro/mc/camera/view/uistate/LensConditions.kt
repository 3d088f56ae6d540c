package jp.co.draratro.mc.camera.view.uistate

import jp.co.draratro.mc.camera.setting.AspectRatio
import jp.co.draratro.mc.camera.setting.CapturingMode
import jp.co.draratro.mc.camera.setting.VideoSize

/**
 * (isStreaming, previewing, isBurstPostProcessing, saving, recording, capturingMode)
 */
class IsFacingEnableCondition : (Boolean, Boolean, Boolean, Boolean, Boolean, CapturingMode) -> Boolean {
    override fun invoke(
        isStreaming: Boolean, previewing: Boolean, isBurstPostProcessing: Boolean, saving: Boolean,
        recording: Boolean, capturingMode: CapturingMode
    ) = previewing && !isBurstPostProcessing && !saving && !recording && !(capturingMode.isPro && isStreaming)
}

/**
 * (isSlowMotion, isStreaming, isHighResolution, isMacro, recording)
 */
class IsFacingInvisibleCondition : (Boolean, Boolean, Boolean, Boolean, Boolean) -> Boolean {
    override fun invoke(
        isSlowMotion: Boolean, isStreaming: Boolean, isHighResolution: Boolean, isMacro: Boolean, recording: Boolean
    ) = isSlowMotion || isHighResolution || isMacro || (recording && !isStreaming)
}

/**
 * (isStreaming setting, streaming status, ready)
 */
class IsFacingClickableCondition : (Boolean, Boolean, Boolean) -> Boolean {
    override fun invoke(isStreaming: Boolean, streaming: Boolean, ready: Boolean) = ready || (isStreaming && streaming)
}

/**
 * (initializing, capturing, selftimering, saving, isBurstPostProcessing, recording, capturingMode,
 * isModeChanging). Zoom stays enabled while recording only in PRO_VIDEO.
 */
class ZoomEnabledCondition :
    (Boolean, Boolean, Boolean, Boolean, Boolean, Boolean, CapturingMode, Boolean) -> Boolean {
    override fun invoke(
        initializing: Boolean, capturing: Boolean, selftimering: Boolean, saving: Boolean,
        isBurstPostProcessing: Boolean, recording: Boolean, capturingMode: CapturingMode, isModeChanging: Boolean
    ) = !(initializing || capturing || selftimering || saving || isBurstPostProcessing || isModeChanging) &&
        (!recording || capturingMode == CapturingMode.PRO_VIDEO)
}

/**
 * (capturingMode, aspectRatio, videoSize). The photo modes frame by the aspect ratio, PRO_VIDEO by
 * the video size; a frame wider than 16:9 leaves the lens area uncovered, so its background shows.
 */
class LensAreaBackgroundVisibleCondition : (CapturingMode, AspectRatio, VideoSize) -> Boolean {
    override fun invoke(capturingMode: CapturingMode, aspectRatio: AspectRatio, videoSize: VideoSize): Boolean {
        val (width, height) = if (capturingMode.isProVideo) {
            videoSize.width to videoSize.height
        } else {
            aspectRatio.width to aspectRatio.height
        }
        return width * 9 > height * 16
    }
}
