/*
 * Lets the user build a photo widget in one of three sizes, with a horizontal list of chosen
 * images, a live preview and a selectable time mode. onCreate reads the size and an optional key
 * from the launching intent. A missing key marks a new widget and gets a generated key. onCreate
 * then wires the view models, observers and click handlers, each given the activity itself and a
 * number. A picked or cropped image comes back through onActivityResult, which fills the slot
 * recorded in editIndex and refreshes the preview. Saving runs on the IO dispatcher, and onDestroy
 * deletes the key's file for a new widget that was never saved.
 */
package com.live.wallpaper.theme.background.launcher.free.activity

import adapter.ImageDragAdapter
import adapter.SpacingItemDecoration
import com.ixvonix.lib.EventTracker
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.Toast
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import o8.BillingViewModel
import com.bumptech.glide.Glide
import com.call.flash.theme.emoji.wallpaper.lock.screen.security.smooth.efficiency.color.phone.launcher.R
import com.live.wallpaper.theme.background.launcher.free.model.TimeMode
import databinding.ActivityWidgetDiyBinding
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import storage.WallpaperFileResolver
import com.ixvonix.lib.BaseActivity
import ui.ImageAddCallback
import ui.ImageDeleteCallback
import ui.ImageListObserver
import ui.PreviewLoader
import ui.TabObserver
import ui.ThemeInstallClickListener
import ui.ThemeInstallClickListener2
import ui.ThemeInstallClickListener3
import ui.ThemeInstallClickListener4
import ui.ThemeInstallStateObserver
import ui.TimeIntervalClickListener
import ui.VipClickListener
import viewmodel.WidgetDiyViewModel
import viewmodel.WidgetDiyViewModelFactory

class WidgetDiyActivity : BaseActivity() {
    /**
     * This and the next three lateinit fields are assigned in onCreate, so no member may read them
     * before that.
     */
    lateinit var model: WidgetDiyViewModel
    lateinit var binding: ActivityWidgetDiyBinding
    lateinit var imageDragAdapter: ImageDragAdapter
    lateinit var previewView: ImageView
    /**
     * Set only after a save completes; together with isVip it picks the save button's look, and it
     * stops onDestroy from deleting the file.
     */
    var saved = false
    var isVip = false
    /**
     * Lowered locally by the cost of each completed save.
     */
    var coins = 0
    /**
     * Expected to be 1, 2 or 3; it picks which preview view is shown and targeted, and defaults to
     * 1 when the intent has no extra.
     */
    var widgetSize = 1
    /**
     * Starts at the first TimeMode entry, since DEFAULT_INDEX is 0.
     */
    var timeMode = TimeMode.entries[DEFAULT_INDEX]
        private set // written through setTimeMode, whose name its public setter would take
    /**
     * An empty key from the intent means a new widget; onCreate then replaces it with a generated
     * one.
     */
    var key = ""
    var isNew = true
    /**
     * Slot index the next picked image goes into; -1 means no slot is pending.
     */
    var editIndex = -1


    companion object {
        const val DEFAULT_INDEX = 0
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        widgetSize = intent?.getIntExtra("com.call.flash.theme.emoji.wallpaper.lock.screen.security.smooth.efficiency.color.phone.launcher.widget.size", 1) ?: 1
        key = intent?.getStringExtra("key").orEmpty()
        isNew = key.isEmpty()
        if (isNew) {
            // For example, size 2 at a clock reading of 123 ms gives "Widget_DIY_2_123".
            key = "Widget_DIY_${widgetSize}_${System.currentTimeMillis()}"
        }
        imageDragAdapter = ImageDragAdapter()
        binding = ActivityWidgetDiyBinding.inflate(layoutInflater)
        setContentView(binding.root)
        val factory = WidgetDiyViewModelFactory(application)
        model = ViewModelProvider(this, factory)[WidgetDiyViewModel::class.java]
        EventTracker.logEvent(this, "theme", "A_Wi_Diy_onCreate", null, null)
        lifecycle.addObserver(binding.adView)
        val billModel = ViewModelProvider(this, BillingViewModel.Factory())[BillingViewModel::class.java]
        billModel.isVip.observe(this, TabObserver(this, 4))
        model.imagesLiveData.observe(this, ImageListObserver(this, 3))
        model.widgetSaveState.observe(this, ThemeInstallStateObserver(this, 7))
        binding.back.setOnClickListener(ThemeInstallClickListener4(this, 8))
        // Stays disabled until an image arrives or the time mode changes.
        binding.btnAction.isEnabled = false
        // Only the preview matching the size is visible; for size 2 that is preview2, which also
        // becomes previewView below.
        binding.preview1.visibility = if (widgetSize == 1) View.VISIBLE else View.GONE
        binding.preview2.visibility = if (widgetSize == 2) View.VISIBLE else View.GONE
        binding.preview3.visibility = if (widgetSize == 3) View.VISIBLE else View.GONE
        previewView = when (widgetSize) {
            1 -> binding.preview1
            2 -> binding.preview2
            else -> binding.preview3
        }
        binding.coinContainer.setOnClickListener(ThemeInstallClickListener3(this, 6))
        binding.ivList.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        // Converts 10sp to pixels and truncates; at a scaled density of 2 this gives 20 px between
        // list items.
        val spacing = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10f, resources.displayMetrics).toInt()
        binding.ivList.addItemDecoration(SpacingItemDecoration(0, spacing))
        binding.ivList.adapter = imageDragAdapter
        // The loader runs once the lifecycle has reached at least CREATED.
        lifecycleScope.launchWhenCreated(PreviewLoader(this))
        imageDragAdapter.onAddClick = ImageAddCallback(this)
        imageDragAdapter.onDeleteClick = ImageDeleteCallback(this)
        binding.btnVip.setOnClickListener(base.VipClickListener(this, 6))
        binding.btnAction.setOnClickListener(ThemeInstallClickListener2(this, 8))
        binding.choosePhoto.setOnClickListener(ThemeInstallClickListener(this, 6))
        binding.revert.setOnClickListener(TimeIntervalClickListener(this, 7))
        binding.timeInterval.setOnClickListener(VipClickListener(this, 6))
    }


    override fun onDestroy() {
        super.onDestroy()
        // An existing widget's file is never deleted here, and a new one keeps its file once
        // saved.
        if (isNew && !saved && key.isNotEmpty()) {
            WallpaperFileResolver.delete(WallpaperFileResolver.fileFor(this, key))
        }
    }


    fun saveWidget(cost: Int) {
        // Returns silently when the adapter gives no list; empty entries are dropped, so ["a", "",
        // "b"] becomes ["a", "b"].
        val paths = imageDragAdapter.currentImages()?.filter { it.isNotEmpty() } ?: return
        if (paths.isEmpty()) return
        // The model's save runs off the main thread, and all view and toast work is switched back
        // to Main.
        lifecycleScope.launch(Dispatchers.IO) {
            val saveResult = model.saveWidget(this@WidgetDiyActivity, key, widgetSize, timeMode.time, cost, paths)
            withContext(Dispatchers.Main) {
                when (saveResult) {
                    true -> {
                        // With 120 coins and a cost of 50, this leaves 70.
                        coins -= cost
                        saved = true
                        Toast.makeText(this@WidgetDiyActivity, R.string.save_widget_successful, Toast.LENGTH_SHORT).show()
                        EventTracker.logEvent(this@WidgetDiyActivity, "theme", "A_Wi_Diy_Save", null, null)
                    }
                    false -> {
                        coins -= cost
                        saved = true
                        Toast.makeText(this@WidgetDiyActivity, R.string.save_widget_successful, Toast.LENGTH_SHORT).show()
                        EventTracker.logEvent(this@WidgetDiyActivity, "theme", "A_Wi_Diy_Save", null, null)
                    }
                    else -> Toast.makeText(this@WidgetDiyActivity, R.string.save_fail, Toast.LENGTH_SHORT).show()
                }
                // After a completed save, saved is true, so updateSaveButton switches to the plain
                // label.
                binding.btnAction.isEnabled = true
                updateSaveButton()
            }
        }
    }


    /**
     * When neither saved nor VIP, the button shows the 50-coin price with a coin icon and the
     * unlock background; otherwise it shows the plain label with no icon.
     */
    fun updateSaveButton() {
        if (saved || isVip) {
            binding.tvAction.text = getString(R.string.save)
            binding.tvAction.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
            binding.btnAction.setBackgroundResource(R.drawable.bg_btn)
        } else {
            binding.tvAction.text = getString(R.string.save_n, 50)
            binding.tvAction.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_coins, 0)
            binding.btnAction.setBackgroundResource(R.drawable.bg_btn_unlock)
        }
    }


    @Suppress("DEPRECATION")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (resultCode) {
            RESULT_OK -> {
                val uri = data?.data
                if (uri != null) {
                    val index = editIndex
                    val path = uri.toString()
                    // Writes the image only for a valid slot; with editIndex at -1 the list is
                    // untouched, but the preview still shows the new image.
                    if (index >= 0 && index < imageDragAdapter.images.size) {
                        imageDragAdapter.images[index] = path
                        imageDragAdapter.notifyItemChanged(index)
                    }
                    // Cleared so a later result cannot overwrite the same slot.
                    editIndex = -1
                    updatePreview(uri.toString())
                    binding.btnAction.isEnabled = true
                }
            }

            // Non-OK codes other than 64 are ignored.
            64 -> {
                // the error message is read but not shown
                data?.getStringExtra("extra.error")
                Toast.makeText(this, R.string.crop_fail, Toast.LENGTH_SHORT).show()
            }
        }
    }


    fun updatePreview(path: String) {
        // Converts 14sp to a pixel corner radius, truncated like the list spacing.
        val radius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14f, resources.displayMetrics).toInt()
        // An empty path falls back to the first non-empty image in the adapter.
        val previewTarget = path.ifEmpty {
            imageDragAdapter.images.firstOrNull { it.isNotEmpty() }.orEmpty()
        }
        if (previewTarget.isNotEmpty()) {
            Glide.with(this)
                .load(Uri.parse(previewTarget))
                .transform(CenterCrop(), RoundedCorners(radius))
                .into(previewView)
        } else {
            // With no image at all, a bundled placeholder is drawn: the medium one for size 2 and
            // the large one for other sizes.
            val src = if (widgetSize == 2) R.drawable.widget_preview_medium else R.drawable.widget_preview_large
            Glide.with(this)
                .load(src)
                .transform(CenterCrop(), RoundedCorners(radius))
                .into(previewView)
        }
        // Shows the selected count against the adapter's maximum.
        binding.tvNum.text = getString(R.string.num_10, imageDragAdapter.selectedCount(), imageDragAdapter.maxCount())
    }


    fun setTimeMode(mode: TimeMode) {
        // Choosing the current mode again does nothing, so the label and button state are left
        // unchanged.
        if (timeMode == mode) return
        timeMode = mode
        binding.time.setText(mode.text)
        // Saving is enabled only when at least one image is selected.
        binding.btnAction.isEnabled = imageDragAdapter.selectedCount() > 0
    }
}
