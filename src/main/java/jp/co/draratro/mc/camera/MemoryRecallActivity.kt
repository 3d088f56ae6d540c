/*
 * Hosts the memory recall screen by placing a MemoryRecallFragment in content_frame once the
 * shared camera settings are ready, and closes at once when they are not. The activity reports
 * RESULT_CANCELED unless the user leaves with back, which switches the result to RESULT_OK. The
 * launch extra is passed to MemoryRecallViewModel before the fragment is added. A screen-off
 * receiver is created in onCreate, registered in onResume and released in onDestroy, and it
 * finishes the activity when the screen goes off. Message dialog dismissals are passed on to the
 * fragment by its tag.
 */
package jp.co.draratro.mc.camera

import android.content.Intent
import android.os.Bundle
import android.util.Pair
import android.view.KeyEvent
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import jp.co.draratro.mc.camera.setting.CameraProSetting
import jp.co.draratro.mc.camera.setting.CommonSettings
import jp.co.draratro.mc.camera.util.CamLog
import jp.co.draratro.mc.camera.util.KeyEventTranslator
import jp.co.draratro.mc.camera.util.adjustMargin
import jp.co.draratro.mc.camera.util.isActivityPortrait
import jp.co.draratro.mc.camera.util.setNavigationBarVisibility
import jp.co.draratro.mc.camera.view.LayoutDependencyResolver
import jp.co.draratro.mc.camera.view.memoryrecall.fragment.MemoryRecallFragment
import jp.co.draratro.mc.camera.view.memoryrecall.viewmodel.MemoryRecallViewModel
import jp.co.draratro.mc.camera.view.messagedialog.MessageDialogRequest
import jp.co.draratro.mc.camera.view.setting.fragment.SettingMessageDialogFragment
import jp.co.draratro.mc.camera.view.viewmodel.getViewModelProvider

class MemoryRecallActivity : AppCompatActivity(), SettingMessageDialogFragment.OnMessageDialogDismissListener {
    companion object {
        /**
         * Boolean extra read in onCreate and handed to the view model; when it is absent the value
         * is false.
         */
        const val EXTRA_IS_SAVE_MEMORY_RECALL = "isSaveMemoryRecall"
    }

    /**
     * Stays null if onCreate returns early, so the calls in onResume and onDestroy then do
     * nothing.
     */
    private var mScreenOffReceiver: ScreenOffReceiver? = null

    /**
     * Inner class so it can reach the activity's lock-screen flags and finish().
     */
    inner class ScreenOffReceiver : ScreenOffReceiverBase() {
        override fun onScreenOff() {
            if (CamLog.DEBUG) {
                CamLog.d("invoked")
            }
            setShowWhenLocked(false)
            setTurnScreenOn(false)
            // Prevents a second finish() when the screen goes off while the activity is already
            // closing.
            if (!isFinishing && !isDestroyed) {
                finish()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        if (CamLog.DEBUG) {
            CamLog.d("onCreate E")
        }
        super.onCreate(savedInstanceState)
        // Returns before any layout, result or receiver is set up.
        if (!CameraProSetting.getInstance().isPrepared) {
            finish()
            return
        }

        setContentView(R.layout.activity_memory_recall)
        if (isActivityPortrait(this)) {
            findViewById<View>(R.id.content_frame)?.adjustMargin {
                // In portrait the bottom margin is twice the navigation bar margin, for example 48
                // px gives 96 px.
                bottomMargin = LayoutDependencyResolver.getNavigationBarMargin(this@MemoryRecallActivity) * 2
            }
        }

        // Set the activity result code as default.
        setResult(RESULT_CANCELED, Intent())

        val setting = CameraProSetting.getInstance()
        // Prepares the settings for the stored capturing mode and the current camera id.
        setting.prepareCameraSetting(Pair(setting[CommonSettings.CAPTURING_MODE], setting.currentCameraId))
        setNavigationBarVisibility(this, isActivityPortrait(this))
        mrViewModel.setSaveMemoryRecall(intent.getBooleanExtra(EXTRA_IS_SAVE_MEMORY_RECALL, false))

        setupFragment()
        mScreenOffReceiver = ScreenOffReceiver()

        if (CamLog.DEBUG) {
            CamLog.d("onCreate X")
        }
    }

    override fun onResume() {
        super.onResume()
        mScreenOffReceiver?.registerTo(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        mScreenOffReceiver?.let {
            it.unregisterFrom(this)
            mScreenOffReceiver = null
        }
    }

    private fun setupFragment() {
        val fragmentManager = supportFragmentManager

        // After recreation the fragment manager already holds the restored fragment, so a second
        // one is not added.
        if (fragmentManager.findFragmentById(R.id.content_frame) == null) {
            val fragmentTransaction = fragmentManager.beginTransaction()
            fragmentTransaction.add(R.id.content_frame, MemoryRecallFragment(), "MemoryRecallFragment")
            // commitNow attaches the fragment before onCreate returns, so the tag lookup in
            // onDismiss can find it.
            fragmentTransaction.commitNow()
        }
    }

    override fun onBackPressed() {
        if (CamLog.DEBUG) {
            CamLog.d("onBackPressed E")
        }
        // Set before super so that the finish started by back carries RESULT_OK.
        setResult(RESULT_OK, Intent())
        super.onBackPressed()
        if (CamLog.DEBUG) {
            CamLog.d("onBackPressed X")
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        val code = KeyEventTranslator.translateKeyCode(keyCode)
        // The camera's focus, shutter and zoom keys are consumed so they get no default handling
        // here, and every other key goes to super.
        return when (code) {
            KeyEventTranslator.TranslatedKeyCode.FOCUS,
            KeyEventTranslator.TranslatedKeyCode.SHUTTER,
            KeyEventTranslator.TranslatedKeyCode.FOCUS_AND_SHUTTER_DOWN_KEY,
            KeyEventTranslator.TranslatedKeyCode.FOCUS_AND_SHUTTER_UP_KEY,
            KeyEventTranslator.TranslatedKeyCode.ZOOM_UP_KEY,
            KeyEventTranslator.TranslatedKeyCode.ZOOM_DOWN_KEY -> {
                // Consume these keys here.
                true
            }
            else -> super.onKeyDown(keyCode, event)
        }
    }

    override fun onDismiss(request: MessageDialogRequest, what: Int) {
        // The tag must match the one used in setupFragment; if no fragment is found or it is not a
        // listener, the dismissal is dropped.
        val fragment = supportFragmentManager.findFragmentByTag("MemoryRecallFragment")
        (fragment as? SettingMessageDialogFragment.OnMessageDialogDismissListener)?.onDismiss(request, what)
    }

    private val mrViewModel
        get() = getViewModelProvider().get(MemoryRecallViewModel::class.java)
}
