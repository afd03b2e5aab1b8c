package adapter

import android.graphics.BitmapFactory
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.live.wallpaper.theme.background.launcher.free.activity.ThemeInstallActivity

/** Pages of a theme's preview pictures, one picture per page. */
class ThemePagerAdapter(private val activity: ThemeInstallActivity, key: String) :
    RecyclerView.Adapter<ThemePagerAdapter.Holder>() {
    private val previews = activity.model.previews(key)

    class Holder(val image: ImageView) : RecyclerView.ViewHolder(image)

    fun title(position: Int): String = previews.getOrNull(position)?.nameWithoutExtension ?: ""

    override fun getItemCount(): Int = previews.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(ImageView(activity).apply {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            scaleType = ImageView.ScaleType.FIT_CENTER
        })

    override fun onBindViewHolder(holder: Holder, position: Int) {
        holder.image.setImageBitmap(BitmapFactory.decodeFile(previews[position].absolutePath))
    }
}
