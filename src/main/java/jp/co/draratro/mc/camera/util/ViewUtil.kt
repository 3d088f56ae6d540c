package jp.co.draratro.mc.camera.util

import android.app.Activity
import android.content.res.Configuration
import android.view.View
import android.view.ViewGroup
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

/**
 * Applies [block] to the view's margin layout params and sets them back, so the view lays out again.
 */
fun View.adjustMargin(block: ViewGroup.MarginLayoutParams.() -> Unit) {
    layoutParams = (layoutParams as ViewGroup.MarginLayoutParams).apply(block)
}

fun isActivityPortrait(activity: Activity) =
    activity.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT

fun setNavigationBarVisibility(activity: Activity, visible: Boolean) {
    val controller = WindowCompat.getInsetsController(activity.window, activity.window.decorView)
    if (visible) {
        controller.show(WindowInsetsCompat.Type.navigationBars())
    } else {
        controller.hide(WindowInsetsCompat.Type.navigationBars())
    }
}

/**
 * Hands out a MutableLiveData read-only.
 */
fun <T> MutableLiveData<T>.asLiveData(): LiveData<T> = this
