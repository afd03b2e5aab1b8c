package adapter

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** Puts [vertical] px above and below each item and [horizontal] px between items. */
class SpacingItemDecoration(private val vertical: Int, private val horizontal: Int) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.top = vertical
        outRect.bottom = vertical
        if (parent.getChildAdapterPosition(view) > 0) outRect.left = horizontal
    }
}
