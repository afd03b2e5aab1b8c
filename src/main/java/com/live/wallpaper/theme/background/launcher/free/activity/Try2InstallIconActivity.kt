/*
 * Pins a launcher shortcut with a custom icon, or works through a queue of icons. install() checks
 * permission and pin support, stores the request in companion fields and starts this activity.
 * onCreate reads those fields, starts the first install and registers a ShortcutReceiver listener;
 * each confirmed shortcut then triggers the next queued icon. Since the request lives in the
 * companion, only one is held at a time, and onDestroy unregisters the listener and resets that
 * state.
 */
package com.live.wallpaper.theme.background.launcher.free.activity

import com.ixvonix.lib.EventTracker
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.TypedValue
import android.widget.Toast
import androidx.core.content.pm.ShortcutManagerCompat
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import base.ActivityClickListener
import com.ixvonix.lib.BaseActivity
import base.BillingObserver
import o8.BillingViewModel
import com.bumptech.glide.Glide
import com.call.flash.theme.emoji.wallpaper.lock.screen.security.smooth.efficiency.color.phone.launcher.R
import com.live.wallpaper.theme.background.launcher.free.receiver.ShortcutReceiver
import databinding.ActivityTry2InstallIconBinding
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import icon.IconPack
import java.io.File
import permission.ShortcutPermissionHelper
import shortcut.ShortcutInstaller

class Try2InstallIconActivity : BaseActivity() {
    companion object {
        var pkgName: String = ""
        var appName: String = ""
        var iconFile: File? = null
        var iconName: String = ""
        var allowOverwrite: Boolean = false
        var pendingInstalls: MutableList<IconPack.Icon> = mutableListOf()

        /**
         * Returns 1 when the activity is launched and -1 when permission is missing or pinning is
         * unsupported or throws. On a missing permission it asks for it and shows a hint instead
         * of launching. The queue is cleared, so a launch through here handles only the single
         * given icon.
         */
        fun install(
            context: Context,
            pkgName: String,
            appName: String,
            iconFile: File?,
            allowOverwrite: Boolean = false
        ): Int {
            var success = ShortcutPermissionHelper.hasPermission(context)
            if (!success) {
                ShortcutPermissionHelper.requestPermission(context)
                Toast.makeText(context,R.string.permission_install_des, Toast.LENGTH_LONG).show()
            } else {
                try {
                    if (!ShortcutManagerCompat.isRequestPinShortcutSupported(context)) {
                        Toast.makeText(context, R.string.shortcut_error_not_support, Toast.LENGTH_LONG).show()
                        success = false
                    }
                } catch (t: Throwable) {
                    t.printStackTrace()
                    Toast.makeText(context, R.string.shortcut_error_exception, Toast.LENGTH_LONG)
                        .show()
                    success = false
                }
            }
            if (success) {
                Companion.pkgName = pkgName
                Companion.appName = appName
                Companion.iconFile = iconFile
                Companion.iconName = ""
                Companion.allowOverwrite = allowOverwrite
                pendingInstalls.clear()
                val intent = Intent(context, Try2InstallIconActivity::class.java)
                // NEW_TASK lets a non-activity context, such as the application, start the screen.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                context.startActivity(intent)
            }
            return if (!success) -1 else 1
        }
    }

    val installedFiles = mutableListOf<File>()

    /**
     * Posted on a view so the 150 ms delay runs on the main thread.
     */
    fun finishLater() {
        binding.logo.postDelayed({
            finish()
        }, 150)
    }


    /**
     * Each icon's file is loaded using iconName; icons whose file is null are skipped. Every
     * install allows overwriting. The first non-zero result stops the loop, which leaves later
     * icons queued for the next receiver callback. An empty queue or all-zero results return 0.
     */
    fun installPending():Int {
        var ret = 0
        pendingInstalls.forEachIndexed { index, icon ->
            val file = icon.loadFile(this, iconName)
            if (file != null) {
                installedFiles.add(file)
                ret = ShortcutInstaller.installShortcut(
                    this,
                    icon.pkgName,
                    icon.label(this),
                    file,
                    true
                )
                if(ret != 0) {
                    if(index>=0) {
                        // Drops the entries handled so far, including the current one. For
                        // example, with 4 queued and a non-zero result at index 1, 2 are removed
                        // and 2 remain.
                        repeat(index + 1) {
                            pendingInstalls.removeFirstOrNull()
                        }
                    }
                    // forEachIndexed is inline, so this returns from installPending itself, not
                    // just the lambda.
                    return ret
                }
            }
        }
        pendingInstalls.clear()
        return ret
    }

    lateinit var binding: ActivityTry2InstallIconBinding
    /**
     * Replaced in onCreate by 14 sp in pixels. At a scaled density of 3.0 that gives 42.
     */
    var logoCornerRadius: Int = 30
    val statusListener = InstallStatusListener()

    inner class InstallStatusListener : ShortcutReceiver.ShortcutListener {

        override fun onShortcutAdded() {
            // Success is shown only when nothing is queued or every remaining icon installs with
            // 0. A non-zero result keeps the loading view until the next callback.
            if (pendingInstalls.isEmpty() || installPending() == 0) {
                Toast.makeText(this@Try2InstallIconActivity, R.string.shortcut_install_success, Toast.LENGTH_LONG)
                    .show()
                binding.loading.isVisible = false
                binding.status.setText(R.string.install_successfully)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityTry2InstallIconBinding.inflate(layoutInflater)
        setContentView(binding.root)
        logoCornerRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14F, resources.displayMetrics).toInt()
        binding.back.setOnClickListener { finish() }
        binding.close.setOnClickListener(ActivityClickListener(this, 6))
        // Registered before any install starts so that a confirmation arriving right away is not
        // missed.
        ShortcutReceiver.setListener(statusListener)
        val file = iconFile
        if (file != null) {
            Glide.with(this)
                .asDrawable()
                .load(file)
                .transform(CenterCrop(), RoundedCorners(logoCornerRadius))
                .into(binding.logo)
            // The code treats -1 as failure and 0 as immediately done. Any other value leaves the
            // loading view until the receiver reports the shortcut.
            val result = ShortcutInstaller.installShortcut(this, pkgName, appName, file, allowOverwrite)
            if (result == -1) {
                binding.loading.isVisible = false
                binding.status.setText(R.string.shortcut_install_failed)
            } else if (result == 0) {
                binding.loading.isGone = true
                binding.status.setText(R.string.shortcut_update_success)
            }
        } else if (file == null && pendingInstalls.isNotEmpty()) {
            Glide.with(this).load(R.drawable.ic_icon).into(binding.logo)
            // The activity closes 150 ms later unless an install is still waiting for the user.
            val result = installPending()
            if (result == 0 || result == -1) finishLater()
            if (result == 0) {
                binding.loading.isGone = true
                binding.status.setText(R.string.shortcut_update_success)
                Toast.makeText(this, R.string.shortcut_update_success, Toast.LENGTH_LONG).show()
            }
        } else {
            // No icon and no queue means nothing to install. The listener is cleared before
            // finishing.
            ShortcutReceiver.setListener(null)
            finish()
        }
        EventTracker.logEvent(this, "theme", "A_Try2InstallI_onCreate", null, null)
        lifecycle.addObserver(binding.adView)
        val billingViewModel = ViewModelProvider(
            this,
            BillingViewModel.BillingViewModelFactory()
        )[BillingViewModel::class.java]
        billingViewModel.prices().observe(this, BillingObserver(this, 2))
        binding.tips.text = getString(
            R.string.tips_uninstall,
            getString(R.string.app_name)
        )
    }

    override fun onDestroy() {
        // Clears the shared request so a later launch cannot reuse a stale icon or queue, and so
        // the receiver no longer calls back into a destroyed activity.
        ShortcutReceiver.setListener(null)
        pkgName = ""
        appName = ""
        iconFile = null
        allowOverwrite = false
        pendingInstalls.clear()
        super.onDestroy()
    }
}
