package jp.co.draratro.mc.camera.view.uistate

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

class ProModeCommonUiState {
    /**
     * True while any Fn menu of the pro modes is open.
     */
    val fnMenuOpened = MutableLiveData(false)

    fun isAnyFnMenuOpened(): LiveData<Boolean> = fnMenuOpened
}
