package jp.co.draratro.mc.camera.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.lifecycle.LifecycleOwner
import androidx.viewpager.widget.ViewPager
import jp.co.draratro.mc.camera.R
import jp.co.draratro.mc.camera.view.pager.PageIndicatorView
import jp.co.draratro.mc.camera.view.uistate.ProModeFirstInDialogUiState

/**
 * Written by hand: what the data-binding compiler would generate from layout pro_mode_first_in_dialog.
 * No served package generates bindings under Maven.
 */
class ProModeFirstInDialogBinding private constructor(val root: View) {
    val viewPager: ViewPager = root.findViewById(R.id.viewPager)
    val pageIndicator: PageIndicatorView = root.findViewById(R.id.pageIndicator)
    val prevButton: Button = root.findViewById(R.id.prevButton)
    val nextButton: Button = root.findViewById(R.id.nextButton)
    val overlay: View = root.findViewById(R.id.overlay)

    var lifecycleOwner: LifecycleOwner? = null

    /**
     * The root shows while the state's isFirstInDialogVisible is true, as the layout's binding
     * expression says; set lifecycleOwner first.
     */
    var proModeFirstInDialogUiState: ProModeFirstInDialogUiState? = null
        set(value) {
            field = value
            value?.isFirstInDialogVisible?.observe(lifecycleOwner!!) {
                root.visibility = if (it) View.VISIBLE else View.GONE
            }
        }

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ProModeFirstInDialogBinding {
            val root = inflater.inflate(R.layout.pro_mode_first_in_dialog, parent, false)
            if (attachToParent) {
                parent!!.addView(root)
            }
            return ProModeFirstInDialogBinding(root)
        }
    }
}
