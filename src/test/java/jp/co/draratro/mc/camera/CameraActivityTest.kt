/*
 * Runs the camera screen under Robolectric and checks how its ui-state objects react to lens
 * changes and flips, system thermal status, the zoom slider's timers and the zoom hint's
 * conditions. Each test starts from stored settings, drives the state objects directly, and reads
 * LiveData, using current() where a mediated value only computes while observed.
 */
package jp.co.draratro.mc.camera

import android.os.PowerManager
import jp.co.draratro.mc.camera.device.CameraInfo.CameraId
import jp.co.draratro.mc.camera.setting.CapturingMode
import jp.co.draratro.mc.camera.view.hint.HintTextQrDetect
import jp.co.draratro.mc.camera.view.orientation.LayoutOrientation
import jp.co.draratro.mc.camera.view.uistate.BasicModeCloseMenuReason
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CameraActivityTest {
    @Test
    fun startsWithStoredSettingsAndChangesLenses() {
        val activity = launchCamera(CapturingMode.PHOTO, CameraId.WIDE)
        val lensUiState = activity.lensUiState
        val lens = activity.cameraSettingsModel.lens
        assertEquals(CameraId.WIDE to 1.0f, lens.value)
        val closed = ArrayList<BasicModeCloseMenuReason>()
        activity.basicModeCommonUiState.closeAllMenuEvent.observe(activity) { closed += it }

        // A new lens is accepted, stored in the settings model, and in photo mode announces
        // exactly one LensChanged menu close. Setting the same lens again returns false.
        assertTrue(lensUiState.setCameraLens(CameraId.BACK to 2.0f))
        assertEquals(CameraId.BACK to 2.0f, lens.value)
        assertEquals(listOf(BasicModeCloseMenuReason.LensChanged), closed)
        assertFalse(lensUiState.setCameraLens(CameraId.BACK to 2.0f))

        // In PRO_PHOTO the lens still changes, but no further menu close is sent, so the list
        // stays at one entry.
        activity.cameraSettingsModel.capturingMode.value = CapturingMode.PRO_PHOTO
        assertTrue(lensUiState.setCameraLens(CameraId.WIDE to 1.0f))
        assertEquals(1, closed.size)

        // Flipping from the wide lens goes to the front camera. Flipping back lands on the back
        // camera at 1.0, not on the wide lens.
        lensUiState.flipLens()
        assertEquals(CameraId.FRONT to 1.0f, lens.value)
        lensUiState.flipLens()
        assertEquals(CameraId.BACK to 1.0f, lens.value)
    }

    @Test
    fun thermalStatusFromTheSystemShowsAsWarning() {
        val activity = launchCamera()
        val warning = activity.systemStatusModel.isThermalWarning
        assertEquals(false, warning.current())
        shadowOf(activity.getSystemService(PowerManager::class.java))
            .setCurrentThermalStatus(PowerManager.THERMAL_STATUS_SEVERE)
        assertEquals(true, warning.current())
    }

    @Test
    fun sliderClosesAfterZoomStopsOrOnceOpened() {
        val activity = launchCamera()
        val lensUiState = activity.lensUiState
        val opened = lensUiState.zoomSliderOpened
        val slider = lensUiState.singleLensModels.getValue(CameraId.BACK to 1.0f)

        // With no zooming, an opened slider stays open through 2999 ms and closes at 3000 ms.
        slider.openSlider()
        idleFor(2999)
        assertEquals(true, opened.value)
        idleFor(1)
        assertEquals(false, opened.value)

        slider.openSlider()
        // After a zoom stops, the slider closes 1500 ms later, a shorter delay than the one for a
        // freshly opened slider.
        lensUiState.notifyZoomStart()
        assertEquals(true, lensUiState.isZooming.value)
        lensUiState.notifyZoomStop()
        idleFor(1499)
        assertEquals(true, opened.value)
        idleFor(1)
        assertEquals(false, opened.value)

        // In PRO_VIDEO, a zoom stop posts no close task at all.
        activity.cameraSettingsModel.capturingMode.value = CapturingMode.PRO_VIDEO
        lensUiState.notifyZoomStop()
        assertFalse(lensUiState.closeSliderHandler.hasCallbacks(lensUiState.closeSliderTask))
    }

    @Test
    fun zoomHintShowsWhileZoomingUnlessABottomHintCoversItInPortrait() {
        val activity = launchCamera()
        val visible = activity.lensUiState.zoomHintTextVisible
        // The hint shows while zooming and hides during a jump zoom. It also hides under a bottom
        // QR hint until the layout turns landscape, where it shows again.
        activity.lensUiState.onZoomStateChanged(true)
        assertEquals(true, visible.current())
        activity.lensUiState.isJumpZooming.value = true
        assertEquals(false, visible.current())
        activity.lensUiState.isJumpZooming.value = false
        activity.messageUiState.onHintTextShown(HintTextQrDetect(HintTextQrDetect.MessageType.QR_DETECT_RESULT_OTHER))
        assertEquals(false, visible.current())
        activity.systemStatusModel.onLayoutOrientationChanged(LayoutOrientation.LANDSCAPE)
        assertEquals(true, visible.current())
    }
}
