/*
 * Lists the memory slots as buttons and, depending on the view model's flag, either saves to a
 * slot or recalls from it. Saving goes through a confirmation dialog: the slot number travels as
 * the request code, and onDismiss writes the current capturing mode and camera id under that
 * slot's keys when OK was pressed. Recalling reads both names back and hands them to the shared
 * settings, which store them as current.
 */
package jp.co.draratro.mc.camera.view.memoryrecall.fragment

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.util.Pair
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import jp.co.draratro.mc.camera.R
import jp.co.draratro.mc.camera.device.CameraInfo.CameraId
import jp.co.draratro.mc.camera.setting.CameraProSetting
import jp.co.draratro.mc.camera.setting.CapturingMode
import jp.co.draratro.mc.camera.setting.CommonSettings
import jp.co.draratro.mc.camera.view.memoryrecall.viewmodel.MemoryRecallViewModel
import jp.co.draratro.mc.camera.view.messagedialog.MessageDialogRequest
import jp.co.draratro.mc.camera.view.setting.fragment.SettingMessageDialogFragment
import jp.co.draratro.mc.camera.view.viewmodel.getViewModelProvider

/**
 * Shows one button a memory slot. Saving stores the current capturing mode and camera id in the
 * slot once confirmed; recalling makes a saved slot's pair the current one.
 */
class MemoryRecallFragment : Fragment(R.layout.fragment_memory_recall),
    SettingMessageDialogFragment.OnMessageDialogDismissListener {

    /**
     * Read from the activity's view-model provider on each access, so the fragment sees whatever
     * the activity last set.
     */
    private val isSaveMemoryRecall
        get() = requireActivity().getViewModelProvider().get(MemoryRecallViewModel::class.java).isSaveMemoryRecall

    /**
     * Slots live in their own preferences file, apart from the current settings.
     */
    private val slots
        get() = requireContext().getSharedPreferences("memory_recall", Context.MODE_PRIVATE)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<TextView>(R.id.memory_recall_title).setText(
            if (isSaveMemoryRecall) R.string.memory_recall_save_title else R.string.memory_recall_recall_title
        )
        // Slots are numbered from 1 to SLOT_COUNT, and each button is appended to the root after
        // the title.
        for (slot in 1..SLOT_COUNT) {
            (view as LinearLayout).addView(Button(requireContext()).apply {
                text = getString(R.string.memory_recall_slot, slot)
                // The flag is read at click time, not when the button is built.
                setOnClickListener { if (isSaveMemoryRecall) confirmSave(slot) else recall(slot) }
            })
        }
    }

    private fun confirmSave(slot: Int) {
        // The slot number is the request code, so onDismiss can tell which slot to save without
        // keeping any state here.
        val request = MessageDialogRequest(slot, getString(R.string.memory_recall_save_confirm, slot))
        SettingMessageDialogFragment.newInstance(request).show(parentFragmentManager, null)
    }

    /**
     * A slot never saved recalls nothing.
     */
    private fun recall(slot: Int) {
        // If either name is missing, the method returns before anything changes, so a half-written
        // slot recalls nothing.
        val capturingMode = slots.getString(slotKey(slot, CommonSettings.CAPTURING_MODE), null) ?: return
        // valueOf throws if a stored name matches no constant of the enum.
        val cameraId = slots.getString(slotKey(slot, CommonSettings.CAMERA_ID), null) ?: return
        CameraProSetting.getInstance().prepareCameraSetting(
            Pair(CapturingMode.valueOf(capturingMode), CameraId.valueOf(cameraId))
        )
    }

    /**
     * Only OK saves. Cancel, or a dismissal without any button, leaves the slot as it was.
     */
    override fun onDismiss(request: MessageDialogRequest, what: Int) {
        if (what != DialogInterface.BUTTON_POSITIVE) {
            return
        }
        val setting = CameraProSetting.getInstance()
        // Names are written under the slot's keys, for example 2_capturing_mode and 2_camera_id
        // for slot 2.
        slots.edit()
            .putString(slotKey(request.requestCode, CommonSettings.CAPTURING_MODE), setting[CommonSettings.CAPTURING_MODE].name)
            .putString(slotKey(request.requestCode, CommonSettings.CAMERA_ID), setting.currentCameraId.name)
            .apply()
    }

    /**
     * A slot keeps each setting under the setting's own key, prefixed with the slot number.
     */
    private fun slotKey(slot: Int, setting: CommonSettings<*>) = "${slot}_${setting.key}"

    /**
     * Three slots, numbered 1 to 3 on screen and in the keys.
     */
    companion object {
        const val SLOT_COUNT = 3
    }
}
