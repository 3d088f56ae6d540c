/*
 * Checks how the camera screen shows QR-detect hints and dialogs through messageUiState. It covers
 * the hint's text, bottom placement and timeout, which text source wins, and how the dialog-shown
 * flag handles invalid ids and quick hide-show sequences.
 */
package jp.co.draratro.mc.camera.view.hint

import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import jp.co.draratro.mc.camera.R
import jp.co.draratro.mc.camera.current
import jp.co.draratro.mc.camera.idleFor
import jp.co.draratro.mc.camera.launchCamera
import jp.co.draratro.mc.camera.view.hint.HintTextQrDetect.MessageType
import jp.co.draratro.mc.camera.view.messagedialog.DialogId
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class HintTextQrDetectTest {
    @Test
    fun urlHintShowsAtTheBottomUntilItTimesOut() {
        val activity = launchCamera()
        val hint = activity.findViewById<View>(R.id.hint)
        val bottomShown = activity.messageUiState.isBottomHintTextDisplayed
        // A URL hint shows the set string, sits at the bottom of the frame and marks a bottom hint
        // as displayed.
        activity.messageUiState.showHintText(HintTextQrDetect(MessageType.QR_DETECT_RESULT_URL).apply {
            setMessageString("https://example.com/")
        })
        assertEquals("https://example.com/", activity.findViewById<TextView>(R.id.hint_text).text.toString())
        assertEquals(Gravity.BOTTOM, (hint.layoutParams as FrameLayout.LayoutParams).gravity)
        assertEquals(View.VISIBLE, hint.visibility)
        assertEquals(true, bottomShown.current())

        // The wait of 8100 ms is expected to outlast the hint. After it, the hint is gone and the
        // bottom flag is false.
        idleFor(7000 + 1000 + 100)
        assertEquals(View.GONE, hint.visibility)
        assertEquals(false, bottomShown.current())
    }

    @Test
    fun resourceTextWinsOverASetStringAndNoTextShowsNothing() {
        val activity = launchCamera()
        val text = activity.findViewById<TextView>(R.id.hint_text)
        // For the OTHER type, the text comes from a string resource and the set string is ignored.
        // The WIFI type with no set string shows empty text.
        activity.messageUiState.showHintText(HintTextQrDetect(MessageType.QR_DETECT_RESULT_OTHER).apply {
            setMessageString("ignored")
        })
        assertEquals(activity.getString(R.string.camera_strings_qrcode_detect_text_notsupported_txt), text.text.toString())
        activity.messageUiState.showHintText(HintTextQrDetect(MessageType.QR_DETECT_RESULT_WIFI))
        assertEquals("", text.text.toString())
    }

    @Test
    fun invalidDialogShowsNothingAndAHideFollowedByAShowKeepsTheDialogShown() {
        val messageUiState = launchCamera().messageUiState
        // DLG_INVALID opens no dialog and leaves isDialogShown false.
        messageUiState.showDialog(DialogId.DLG_INVALID)
        assertNull(ShadowDialog.getLatestDialog())
        assertEquals(false, messageUiState.isDialogShown.value)

        // Shown, hidden, shown in a row must end as shown once the looper runs, so the later show
        // wins over the earlier hide. A single hide then clears the flag.
        messageUiState.onDialogShown()
        messageUiState.onDialogHidden()
        messageUiState.onDialogShown()
        idleFor(0)
        assertEquals(true, messageUiState.isDialogShown.value)
        messageUiState.onDialogHidden()
        idleFor(0)
        assertEquals(false, messageUiState.isDialogShown.value)
    }
}
