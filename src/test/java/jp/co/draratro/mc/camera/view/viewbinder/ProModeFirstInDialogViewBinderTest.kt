/*
 * Checks the pro-mode first-in dialog as the camera screen binds it. It covers page counts per
 * mode, the pager buttons and overlay, whether the dialog stays hidden after it is finished,
 * staying hidden in photo mode or with an Fn menu open, and the accessibility events TalkBack
 * receives. Some tests drive the activity controller step by step so that state can be set, or
 * delegates attached, before the screen resumes.
 */
package jp.co.draratro.mc.camera.view.viewbinder

import android.content.Context
import android.util.Pair
import android.view.View
import android.view.accessibility.AccessibilityEvent
import android.view.accessibility.AccessibilityManager
import android.widget.Button
import android.widget.ScrollView
import androidx.viewpager.widget.ViewPager
import jp.co.draratro.mc.camera.CameraActivity
import jp.co.draratro.mc.camera.R
import jp.co.draratro.mc.camera.device.CameraInfo.CameraId
import jp.co.draratro.mc.camera.launchCamera
import jp.co.draratro.mc.camera.idleFor
import jp.co.draratro.mc.camera.setting.CameraProSetting
import jp.co.draratro.mc.camera.setting.CapturingMode
import jp.co.draratro.mc.camera.view.pager.CameraPagerAdapter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ProModeFirstInDialogViewBinderTest {
    private fun CameraActivity.dialogVisibility() = findViewById<View>(R.id.pro_mode_first_in_dialog).visibility
    private val CameraActivity.pager get() = findViewById<ViewPager>(R.id.viewPager)
    private val CameraActivity.adapter get() = pager.adapter as CameraPagerAdapter
    private fun CameraActivity.next() = findViewById<Button>(R.id.nextButton)

    @Test
    fun proPhotoShowsThreePagesUntilReadAndStaysHiddenAfterARestart() {
        // PRO_PHOTO opens the dialog on the first of three pages, where the previous button is
        // hidden.
        val activity = launchCamera(CapturingMode.PRO_PHOTO)
        assertEquals(View.VISIBLE, activity.dialogVisibility())
        assertEquals(3, activity.adapter.count)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.prevButton).visibility)

        activity.next().performClick()
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.prevButton).visibility)
        // After one next, a click on the overlay is expected to reach the last page (index 2).
        // That page's next button reads Got it and closes the dialog.
        activity.findViewById<View>(R.id.overlay).performClick()
        assertEquals(2, activity.pager.currentItem)
        assertEquals("Got it", activity.next().text.toString())
        activity.next().performClick()
        assertEquals(View.GONE, activity.dialogVisibility())

        // A second launch finds the dialog gone, so finishing it is remembered.
        assertEquals(View.GONE, launchCamera(CapturingMode.PRO_PHOTO).dialogVisibility())
    }

    @Test
    fun proVideoShowsTwoPagesTheSecondWithTheImage() {
        val activity = launchCamera(CapturingMode.PRO_VIDEO)
        assertEquals(View.VISIBLE, activity.dialogVisibility())
        assertEquals(2, activity.adapter.count)
        // PRO_VIDEO has two pages, and only the second shows its image.
        assertEquals(View.GONE, activity.adapter.getPageView(0).findViewById<View>(R.id.image).visibility)
        assertEquals(View.VISIBLE, activity.adapter.getPageView(1).findViewById<View>(R.id.image).visibility)
    }

    @Test
    fun staysHiddenInPhotoOrWithAnFnMenuOpen() {
        // In PHOTO the dialog view is not in the layout at all.
        assertNull(launchCamera(CapturingMode.PHOTO).findViewById(R.id.pro_mode_first_in_dialog))

        CameraProSetting.getInstance().prepareCameraSetting(Pair(CapturingMode.PRO_PHOTO, CameraId.BACK))
        // The Fn-menu flag is set after create but before start, so the dialog's visibility is
        // decided with a menu already open.
        val controller = Robolectric.buildActivity(CameraActivity::class.java).create()
        controller.get().proModeCommonUiState.fnMenuOpened.value = true
        assertEquals(View.GONE, controller.start().resume().visible().get().dialogVisibility())
    }

    @Test
    fun talkBackGetsHoverEnterOnThePageThenFocusEvents() {
        val accessibilityManager = RuntimeEnvironment.getApplication()
            .getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager
        // Touch exploration is turned on before the activity is built, so the screen sees TalkBack
        // as active.
        shadowOf(accessibilityManager).setTouchExplorationEnabled(true)
        CameraProSetting.getInstance().prepareCameraSetting(Pair(CapturingMode.PRO_PHOTO, CameraId.BACK))
        val controller = Robolectric.buildActivity(CameraActivity::class.java).create().start()
        val activity = controller.get()
        val events = ArrayList<kotlin.Pair<Int, Int>>()
        // Delegates on each page's scroll view record the page and event type instead of sending
        // the event. They are attached after start and before postCreate and resume.
        for (page in 0 until activity.adapter.count) {
            activity.adapter.getPageView(page).findViewById<ScrollView>(R.id.scrollView).accessibilityDelegate =
                object : View.AccessibilityDelegate() {
                    override fun sendAccessibilityEvent(host: View, eventType: Int) {
                        events += page to eventType
                    }
                }
        }
        controller.postCreate(null).resume().visible()
        // After 100 ms, every event so far is a hover enter on page 0. After next, the latest
        // event is a focus on page 1.
        idleFor(100)
        assertEquals(0 to AccessibilityEvent.TYPE_VIEW_HOVER_ENTER, events.first())
        assertTrue(events.all { it == 0 to AccessibilityEvent.TYPE_VIEW_HOVER_ENTER })
        activity.next().performClick()
        assertEquals(1 to AccessibilityEvent.TYPE_VIEW_FOCUSED, events.last())
    }
}
