/*
 * Text view that draws the page dots. Both setters store their value and redraw, so they can be
 * called in either order.
 */
package jp.co.draratro.mc.camera.view.pager

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView

/**
 * Shows one dot a page, the current one filled.
 */
class PageIndicatorView(context: Context, attrs: AttributeSet?) : TextView(context, attrs) {
    private var currentIndex = 0
    private var totalIndex = 0

    fun setCurrentIndex(index: Int) {
        currentIndex = index
        update()
    }

    fun setTotalIndex(total: Int) {
        totalIndex = total
        update()
    }

    private fun update() {
        // For example, total 3 and current 1 give "○ ● ○" with the description "2 / 3". A total of
        // 0 gives empty text.
        text = (0 until totalIndex).joinToString(" ") { if (it == currentIndex) "●" else "○" }
        contentDescription = "${currentIndex + 1} / $totalIndex"
    }
}
