/*
 * Shows a confirmation dialog for a request and reports the button pressed to the host activity.
 * The request is kept in the fragment's arguments, and the pressed button is recorded by the click
 * handlers. Both are read back in onDismiss, which is the only place the result is reported.
 */
package jp.co.draratro.mc.camera.view.setting.fragment

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import jp.co.draratro.mc.camera.view.messagedialog.MessageDialogRequest

/**
 * Shows a request's message with OK and Cancel, and tells the host activity which was pressed
 * when it is dismissed (Cancel when neither was).
 */
class SettingMessageDialogFragment : DialogFragment() {
    interface OnMessageDialogDismissListener {
        fun onDismiss(request: MessageDialogRequest, what: Int)
    }

    /**
     * The request is read back from the arguments each time, so it is still there after the
     * fragment is recreated.
     */
    private val request
        get() = requireArguments().getSerializable(KEY_REQUEST) as MessageDialogRequest

    /**
     * The value stays Cancel unless a button is pressed, so back or a touch outside reports
     * Cancel.
     */
    private var which = DialogInterface.BUTTON_NEGATIVE

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext())
            .setMessage(request.message)
            .setPositiveButton(android.R.string.ok) { _, button -> which = button }
            .setNegativeButton(android.R.string.cancel) { _, button -> which = button }
            .create()

    /**
     * The base class dismisses first, and then the activity is told, if it implements the
     * listener.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        (activity as? OnMessageDialogDismissListener)?.onDismiss(request, which)
    }

    companion object {
        private const val KEY_REQUEST = "request"

        /**
         * Always create the fragment through this factory; the request getter requires the
         * arguments it sets.
         */
        fun newInstance(request: MessageDialogRequest) = SettingMessageDialogFragment().apply {
            arguments = Bundle().apply { putSerializable(KEY_REQUEST, request) }
        }
    }
}
