/*
 * Builds the camera screen. onCreate loads the stored settings and creates the models and UI
 * states from them. It gives the lens state a stub camera operator and, only in a pro capturing
 * mode, adds the first-in dialog layer. The activity is also the message controller that the
 * message state calls back into: hints stay up for a set time and then fade, and dialogs report
 * their showing and hiding back to that state. System events reach the system status model through
 * a lifecycle observer, and onPause is passed on to the lens state and the system status model.
 */
package jp.co.draratro.mc.camera

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import jp.co.draratro.mc.camera.databinding.ProModeFirstInDialogBinding
import jp.co.draratro.mc.camera.device.StubCameraOperator
import jp.co.draratro.mc.camera.setting.CameraProSetting
import jp.co.draratro.mc.camera.setting.CommonSettings
import jp.co.draratro.mc.camera.util.isActivityPortrait
import jp.co.draratro.mc.camera.view.MessageController
import jp.co.draratro.mc.camera.view.hint.HintTextContent
import jp.co.draratro.mc.camera.view.messagedialog.DialogId
import jp.co.draratro.mc.camera.view.orientation.LayoutOrientation
import jp.co.draratro.mc.camera.view.uistate.BasicModeCommonUiState
import jp.co.draratro.mc.camera.view.uistate.LensUiState
import jp.co.draratro.mc.camera.view.uistate.MessageUiState
import jp.co.draratro.mc.camera.view.uistate.ProModeCommonUiState
import jp.co.draratro.mc.camera.view.uistate.ProModeFirstInDialogUiState
import jp.co.draratro.mc.camera.view.viewbinder.ProModeFirstInDialogViewBinder
import jp.co.draratro.mc.camera.view.viewmodel.CameraSettingsModel
import jp.co.draratro.mc.camera.view.viewmodel.CameraStatusModel
import jp.co.draratro.mc.camera.view.viewmodel.SystemStatusModel

/**
 * The camera screen: loads the stored settings and sets the screen's state, hints and, in a pro
 * mode, the pro-mode first-in dialog going.
 */
class CameraActivity : AppCompatActivity(), MessageController {
    /**
     * The models and UI states are readable from outside but assigned only here, in onCreate, so
     * reading one before onCreate throws as an uninitialized lateinit.
     */
    lateinit var cameraSettingsModel: CameraSettingsModel
        private set
    lateinit var cameraStatusModel: CameraStatusModel
        private set
    lateinit var systemStatusModel: SystemStatusModel
        private set
    lateinit var messageUiState: MessageUiState
        private set
    lateinit var basicModeCommonUiState: BasicModeCommonUiState
        private set
    lateinit var proModeCommonUiState: ProModeCommonUiState
        private set
    lateinit var lensUiState: LensUiState
        private set

    private lateinit var hint: View
    private var fadeOutHint: Runnable? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // load() runs before anything reads the settings, so the capturing mode and camera id come
        // from storage, or from each setting's default when nothing is stored.
        val setting = CameraProSetting.getInstance().apply { load() }
        cameraSettingsModel = CameraSettingsModel(setting[CommonSettings.CAPTURING_MODE], setting.currentCameraId)
        cameraStatusModel = CameraStatusModel()
        systemStatusModel = SystemStatusModel()
        // The message state is given this activity as its controller, so its requests come back to
        // showHintText and showDialog here.
        messageUiState = MessageUiState().also { it.messageController = this }
        basicModeCommonUiState = BasicModeCommonUiState()
        proModeCommonUiState = ProModeCommonUiState()
        // The lens state is built from the other models, so they must all exist before this call.
        lensUiState = LensUiState(
            basicModeCommonUiState, cameraStatusModel, cameraSettingsModel, messageUiState, systemStatusModel
        )
        // The operator gets the lens state it serves, which is why the operator is set after the
        // lens state is built.
        lensUiState.operator = StubCameraOperator(lensUiState, cameraStatusModel, cameraSettingsModel)

        // The layout must be set before any findViewById, here and in showHintText.
        setContentView(R.layout.activity_camera)
        hint = findViewById(R.id.hint)
        // The pro-mode layer, with its first-in dialog, is built only in a pro mode.
        if (cameraSettingsModel.capturingMode.value!!.isPro) {
            // The layer is inflated into camera_root and attached to it at once.
            val binding = ProModeFirstInDialogBinding.inflate(layoutInflater, findViewById(R.id.camera_root), true)
            // The owner has to be set before the UI state, because the binding's setter observes
            // the state with this owner.
            binding.lifecycleOwner = this
            binding.proModeFirstInDialogUiState = ProModeFirstInDialogUiState()
            ProModeFirstInDialogViewBinder(binding, cameraSettingsModel, proModeCommonUiState)
        }

        // The notifier's listeners are added when this activity is created and removed when it is
        // destroyed.
        lifecycle.addObserver(SystemEventNotifier(this, systemStatusModel))
        // The starting orientation comes from the resource configuration: portrait if it says so,
        // otherwise landscape.
        systemStatusModel.onLayoutOrientationChanged(
            if (isActivityPortrait(this)) LayoutOrientation.PORTRAIT else LayoutOrientation.LANDSCAPE
        )
    }

    /**
     * super.onPause runs first, and then the lens state and the system status model are paused in
     * that order.
     */
    override fun onPause() {
        super.onPause()
        lensUiState.onPause()
        systemStatusModel.onPause()
    }

    /**
     * Replaces any shown hint; the hint fades out once its time is over.
     */
    override fun showHintText(content: HintTextContent) {
        // A running fade and a pending fade-out are cancelled first, so an earlier hint's timer
        // cannot hide this new one.
        hint.animate().cancel()
        hint.removeCallbacks(fadeOutHint)
        // The cast requires the hint's parent to be a FrameLayout. Only BOTTOM puts it at the
        // bottom; any other location puts it at the top.
        hint.layoutParams = (hint.layoutParams as FrameLayout.LayoutParams).apply {
            gravity = if (content.displayLocation == HintTextContent.DisplayLocation.BOTTOM) Gravity.BOTTOM else Gravity.TOP
        }
        findViewById<TextView>(R.id.hint_text).apply {
            text = content.messageString
            maxLines = content.messageLines
            gravity = content.messageGravity
            setOnClickListener(content.messageListener)
        }
        findViewById<ImageView>(R.id.hint_left_button).apply {
            setImageResource(content.leftButtonResourceId)
            setOnClickListener(content.leftButtonListener)
        }
        // Alpha is reset because a cancelled fade may have left the view partly transparent.
        hint.alpha = 1f
        hint.visibility = View.VISIBLE
        // The state is told the hint is shown before the timer is posted, and it hears
        // onHintTextHidden only once the fade has finished.
        messageUiState.onHintTextShown(content)
        // The hint stays for timedOutDuration milliseconds and then fades over fadeDuration
        // milliseconds. For example, 3000 and 500 start the fade at 3 s and hide the view at 3.5
        // s.
        fadeOutHint = Runnable {
            hint.animate().alpha(0f).setDuration(content.fadeDuration.toLong()).withEndAction {
                hint.visibility = View.GONE
                messageUiState.onHintTextHidden()
            }
        }.also { hint.postDelayed(it, content.timedOutDuration) }
    }

    /**
     * The dialog shows the id's enum name as its message with one OK button. Any dismissal reports
     * onDialogHidden to the message state.
     */
    override fun showDialog(dialogId: DialogId) {
        AlertDialog.Builder(this)
            .setMessage(dialogId.name)
            .setPositiveButton(android.R.string.ok, null)
            .setOnDismissListener { messageUiState.onDialogHidden() }
            .show()
        // onDialogShown is reported after show() returns.
        messageUiState.onDialogShown()
    }
}
