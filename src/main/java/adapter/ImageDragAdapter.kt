package adapter

import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.call.flash.theme.emoji.wallpaper.lock.screen.security.smooth.efficiency.color.phone.launcher.R
import java.util.Collections

/**
 * The picked photos of a DIY widget in a row: [maxCount] slots, filled ones first (an empty string
 * is a free slot). Shows the filled photos, each with a delete mark, then one add cell while a
 * slot is free. A long press drags a photo to another place.
 */
class ImageDragAdapter : RecyclerView.Adapter<ImageDragAdapter.Holder>() {
    /** Called with the slot index a new photo goes to. */
    var onAddClick: ((Int) -> Unit)? = null

    /** Called with the index of the photo to remove. */
    var onDeleteClick: ((Int) -> Unit)? = null

    val images: MutableList<String> = MutableList(MAX_COUNT) { "" }

    fun maxCount(): Int = MAX_COUNT

    fun selectedCount(): Int = images.count { it.isNotEmpty() }

    /** The photos in their order. */
    fun currentImages(): List<String> = images.filter { it.isNotEmpty() }

    /** Puts [list] into the slots (at most [maxCount]) and frees the rest. */
    fun setImages(list: List<String>) {
        val filled = list.filter { it.isNotEmpty() }.take(MAX_COUNT)
        for (i in 0 until MAX_COUNT) images[i] = filled.getOrElse(i) { "" }
        notifyDataSetChanged()
    }

    /** Removes the photo at [index]; the later ones move up. */
    fun remove(index: Int) {
        if (index !in images.indices) return
        images.removeAt(index)
        images.add("")
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = minOf(selectedCount() + 1, MAX_COUNT)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_widget_diy_image, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val path = images[position]
        val filled = path.isNotEmpty()
        holder.add.visibility = if (filled) View.GONE else View.VISIBLE
        holder.delete.visibility = if (filled) View.VISIBLE else View.GONE
        holder.image.visibility = if (filled) View.VISIBLE else View.GONE
        if (filled) Glide.with(holder.image).load(Uri.parse(path)).transform(CenterCrop()).into(holder.image)
        holder.itemView.setOnClickListener {
            if (!filled) onAddClick?.invoke(holder.bindingAdapterPosition)
        }
        holder.delete.setOnClickListener { onDeleteClick?.invoke(holder.bindingAdapterPosition) }
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        ItemTouchHelper(object : ItemTouchHelper.SimpleCallback(ItemTouchHelper.START or ItemTouchHelper.END, 0) {
            override fun onMove(rv: RecyclerView, from: RecyclerView.ViewHolder, to: RecyclerView.ViewHolder): Boolean {
                val fromPosition = from.bindingAdapterPosition
                val toPosition = to.bindingAdapterPosition
                if (fromPosition !in 0 until selectedCount() || toPosition !in 0 until selectedCount()) return false
                Collections.swap(images, fromPosition, toPosition)
                notifyItemMoved(fromPosition, toPosition)
                return true
            }

            override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {}
        }).attachToRecyclerView(recyclerView)
    }

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val image: ImageView = view.requireViewById<ImageView>(R.id.image)
        val delete: View = view.requireViewById<View>(R.id.delete)
        val add: View = view.requireViewById<View>(R.id.add)
    }

    companion object {
        const val MAX_COUNT = 10
    }
}
