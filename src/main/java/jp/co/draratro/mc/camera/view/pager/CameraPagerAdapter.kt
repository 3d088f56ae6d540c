package jp.co.draratro.mc.camera.view.pager

import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter

/**
 * Pages over the given views, copied so later changes to the list do not reach the pager.
 */
class CameraPagerAdapter(pages: List<View>) : PagerAdapter() {
    private val pages = pages.toList()

    fun getPageView(position: Int) = pages[position]

    override fun getCount() = pages.size

    override fun isViewFromObject(view: View, obj: Any) = view === obj

    override fun instantiateItem(container: ViewGroup, position: Int): Any =
        pages[position].also { container.addView(it) }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
    }
}
