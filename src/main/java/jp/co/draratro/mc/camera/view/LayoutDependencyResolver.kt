package jp.co.draratro.mc.camera.view

import android.content.Context

object LayoutDependencyResolver {
    /**
     * The navigation bar's height in pixels, 0 where the system gives none.
     */
    fun getNavigationBarMargin(context: Context): Int {
        val id = context.resources.getIdentifier("navigation_bar_height", "dimen", "android")
        return if (id != 0) context.resources.getDimensionPixelSize(id) else 0
    }
}
