/*
 * Calls the lens-area condition objects directly as functions on positional flags and settings. It
 * pins which combinations enable, show or allow clicks on the facing button, enable zoom, and show
 * the lens-area background. Each case flips one argument away from a baseline to show that
 * argument's effect.
 */
package jp.co.draratro.mc.camera.view.uistate

import jp.co.draratro.mc.camera.setting.AspectRatio
import jp.co.draratro.mc.camera.setting.CapturingMode
import jp.co.draratro.mc.camera.setting.VideoSize
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class LensConditionsTest {
    @Test
    fun facingButtonFollowsCameraState() {
        // The baseline, with only the second flag true, enables the button in PHOTO. Clearing that
        // flag, or setting the third, fourth or fifth, disables it.
        val enable = IsFacingEnableCondition()
        assertTrue(enable(false, true, false, false, false, CapturingMode.PHOTO))
        assertFalse(enable(false, false, false, false, false, CapturingMode.PHOTO))
        assertFalse(enable(false, true, true, false, false, CapturingMode.PHOTO))
        assertFalse(enable(false, true, false, true, false, CapturingMode.PHOTO))
        assertFalse(enable(false, true, false, false, true, CapturingMode.PHOTO))
        // Setting the first flag alone keeps the button enabled in PHOTO, but PRO_VIDEO disables
        // it.
        assertTrue(enable(true, true, false, false, false, CapturingMode.PHOTO))
        assertFalse(enable(true, true, false, false, false, CapturingMode.PRO_VIDEO))

        val invisible = IsFacingInvisibleCondition()
        // With all flags false the button is visible. Setting the first, third, fourth or fifth
        // hides it, yet the second flag overrides the fifth.
        assertFalse(invisible(false, false, false, false, false))
        assertTrue(invisible(true, false, false, false, false))
        assertTrue(invisible(false, false, true, false, false))
        assertTrue(invisible(false, false, false, true, false))
        assertTrue(invisible(false, false, false, false, true))
        assertFalse(invisible(false, true, false, false, true))

        val clickable = IsFacingClickableCondition()
        // The button is clickable when the third flag is set or both of the first two are set. The
        // second alone is not enough.
        assertTrue(clickable(false, false, true))
        assertTrue(clickable(true, true, false))
        assertFalse(clickable(false, true, false))
    }

    @Test
    fun zoomIsEnabledOnlyWhileTheCameraIsIdleOrRecordingProVideo() {
        val zoom = ZoomEnabledCondition()
        // With everything off in PHOTO, zoom is enabled. Any one of the first five flags, or the
        // last one, disables it.
        assertTrue(zoom(false, false, false, false, false, false, CapturingMode.PHOTO, false))
        assertFalse(zoom(true, false, false, false, false, false, CapturingMode.PHOTO, false))
        assertFalse(zoom(false, true, false, false, false, false, CapturingMode.PHOTO, false))
        assertFalse(zoom(false, false, true, false, false, false, CapturingMode.PHOTO, false))
        assertFalse(zoom(false, false, false, true, false, false, CapturingMode.PHOTO, false))
        assertFalse(zoom(false, false, false, false, true, false, CapturingMode.PHOTO, false))
        assertFalse(zoom(false, false, false, false, false, false, CapturingMode.PHOTO, true))
        // The sixth flag disables zoom in PRO_PHOTO but allows it in PRO_VIDEO.
        assertFalse(zoom(false, false, false, false, false, true, CapturingMode.PRO_PHOTO, false))
        assertTrue(zoom(false, false, false, false, false, true, CapturingMode.PRO_VIDEO, false))
    }

    @Test
    fun lensAreaBackgroundShowsForFramesWiderThanSixteenByNine() {
        val background = LensAreaBackgroundVisibleCondition()
        // Photo modes decide by aspect ratio and PRO_VIDEO by video size. So PHOTO with
        // FULL_HD_21_9 is false, and PRO_VIDEO with a 21:9 aspect ratio but UHD_4K is also false.
        assertFalse(background(CapturingMode.PHOTO, AspectRatio.SIXTEEN_NINE, VideoSize.FULL_HD_21_9))
        assertTrue(background(CapturingMode.PRO_PHOTO, AspectRatio.TWENTY_ONE_NINE, VideoSize.FULL_HD))
        assertFalse(background(CapturingMode.PRO_VIDEO, AspectRatio.TWENTY_ONE_NINE, VideoSize.UHD_4K))
        assertTrue(background(CapturingMode.PRO_VIDEO, AspectRatio.FOUR_THREE, VideoSize.FULL_HD_21_9))
    }
}
