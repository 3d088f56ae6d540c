/*
 * Exercises the memory-recall screen, which opens in save or recall mode according to an intent
 * extra, against the settings singleton. The helpers open the screen, pick slot 1, answer the save
 * dialog and read the stored mode and camera back. This lets each test save, overwrite the current
 * settings with prepareCameraSetting, recall and compare. The main looper is idled after clicks so
 * that posted work, such as showing the dialog, has run before anything is inspected.
 */
package jp.co.draratro.mc.camera

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.util.Pair
import android.view.KeyEvent
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import jp.co.draratro.mc.camera.device.CameraInfo.CameraId
import jp.co.draratro.mc.camera.setting.CameraProSetting
import jp.co.draratro.mc.camera.setting.CapturingMode
import jp.co.draratro.mc.camera.setting.CommonSettings
import jp.co.draratro.mc.camera.util.KeyEventTranslator
import jp.co.draratro.mc.camera.util.KeyEventTranslator.TranslatedKeyCode
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class MemoryRecallActivityTest {
    /**
     * This is a getter rather than a stored field, so each use calls getInstance again.
     */
    private val setting get() = CameraProSetting.getInstance()

    private fun open(isSave: Boolean): MemoryRecallActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), MemoryRecallActivity::class.java)
            .putExtra(MemoryRecallActivity.EXTRA_IS_SAVE_MEMORY_RECALL, isSave)
        return Robolectric.buildActivity(MemoryRecallActivity::class.java, intent).setup().get()
    }

    /** The fragment's layout: the title, then one button a slot. */
    private fun MemoryRecallActivity.slots() =
        findViewById<ViewGroup>(R.id.content_frame).getChildAt(0) as ViewGroup

    /**
     * Slot 1 is child 1 because child 0 is the title. The looper is idled once so the confirmation
     * dialog exists before it is fetched, and again so its button's work has run.
     */
    private fun MemoryRecallActivity.saveToSlot1(button: Int) {
        slots().getChildAt(1).performClick()
        idleFor(0)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(button).performClick()
        idleFor(0)
    }

    private fun current() = setting[CommonSettings.CAPTURING_MODE] to setting.currentCameraId

    @Test
    fun confirmedSaveIsRecalledLaterAndBackReportsOk() {
        launchCamera(CapturingMode.PRO_PHOTO, CameraId.FRONT)
        val save = open(isSave = true)
        assertEquals("Save settings to memory", (save.slots().getChildAt(0) as TextView).text)
        // The title plus three slots.
        assertEquals(1 + 3, save.slots().childCount)
        save.saveToSlot1(DialogInterface.BUTTON_POSITIVE)

        // The settings are moved elsewhere before recalling, so the check proves that slot 1
        // restored them.
        setting.prepareCameraSetting(Pair(CapturingMode.PHOTO, CameraId.BACK))
        val recall = open(isSave = false)
        assertEquals("Recall settings from memory", (recall.slots().getChildAt(0) as TextView).text)
        recall.slots().getChildAt(1).performClick()
        assertEquals(CapturingMode.PRO_PHOTO to CameraId.FRONT, current())

        // Back on the recall screen is expected to finish with RESULT_OK.
        recall.onBackPressed()
        assertEquals(Activity.RESULT_OK, shadowOf(recall).resultCode)
    }

    @Test
    fun cancelledSaveStoresNothingAndAnEmptySlotRecallsNothing() {
        launchCamera(CapturingMode.PRO_VIDEO, CameraId.BACK)
        // Declining the save dialog leaves slot 1 empty, so recalling it keeps the settings
        // prepared just before.
        open(isSave = true).saveToSlot1(DialogInterface.BUTTON_NEGATIVE)
        setting.prepareCameraSetting(Pair(CapturingMode.PHOTO, CameraId.FRONT))
        open(isSave = false).slots().getChildAt(1).performClick()
        assertEquals(CapturingMode.PHOTO to CameraId.FRONT, current())
    }

    @Test
    fun screenOffFinishesWithCanceledAndUnpreparedSettingsFinishAtOnce() {
        // With no camera launched first, the screen is expected to finish as soon as it opens.
        assertTrue(open(isSave = false).isFinishing)

        launchCamera()
        val activity = open(isSave = false)
        // The looper is idled so the screen-off broadcast is delivered. The screen then finishes
        // with RESULT_CANCELED.
        RuntimeEnvironment.getApplication().sendBroadcast(Intent(Intent.ACTION_SCREEN_OFF))
        idleFor(0)
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).resultCode)
    }

    @Test
    fun cameraKeysAreConsumedAndOthersAreNot() {
        // Each camera-related key code must translate to its TranslatedKeyCode and be consumed by
        // onKeyDown. KEYCODE_A, which is not in the map, must fall through with false.
        val keys = mapOf(
            KeyEvent.KEYCODE_FOCUS to TranslatedKeyCode.FOCUS,
            KeyEvent.KEYCODE_CAMERA to TranslatedKeyCode.SHUTTER,
            KeyEvent.KEYCODE_ZOOM_IN to TranslatedKeyCode.ZOOM_UP_KEY,
            KeyEvent.KEYCODE_ZOOM_OUT to TranslatedKeyCode.ZOOM_DOWN_KEY,
            KeyEvent.KEYCODE_VOLUME_DOWN to TranslatedKeyCode.FOCUS_AND_SHUTTER_DOWN_KEY,
            KeyEvent.KEYCODE_VOLUME_UP to TranslatedKeyCode.FOCUS_AND_SHUTTER_UP_KEY
        )
        launchCamera()
        val activity = open(isSave = false)
        keys.forEach { (keyCode, translated) ->
            assertEquals(translated, KeyEventTranslator.translateKeyCode(keyCode))
            assertTrue(activity.onKeyDown(keyCode, KeyEvent(KeyEvent.ACTION_DOWN, keyCode)))
        }
        assertFalse(activity.onKeyDown(KeyEvent.KEYCODE_A, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A)))
    }
}
