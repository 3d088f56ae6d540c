package jp.co.draratro.mc.camera.view.memoryrecall.viewmodel

import androidx.lifecycle.ViewModel

class MemoryRecallViewModel : ViewModel() {
    /**
     * True: the screen saves the current settings to a slot; false: it recalls a slot.
     */
    var isSaveMemoryRecall = false
        private set

    fun setSaveMemoryRecall(isSave: Boolean) {
        isSaveMemoryRecall = isSave
    }
}
