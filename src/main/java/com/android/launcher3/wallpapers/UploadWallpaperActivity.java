/*
 * Shows a picked image with a consent checkbox and uploads it for the logged-in user. createIntent
 * carries the image Uri in, and onCreate reads it before the views are set up. The upload button
 * is enabled only while the checkbox is ticked. A click goes through checkLoginAndSend, which
 * either sends right away or opens the login screen; onActivityResult repeats the check after a
 * successful login. sendWallpaper copies the image into a cache file on the worker handler and
 * hands it to WallpaperUploader, which ends in a thank-you dialog or an error toast; showProgress
 * swaps each new dialog in place of the previous one.
 */
package com.android.launcher3.wallpapers;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.android.launcher3.LauncherApplication;
import com.android.launcher3.auth.activities.LoginActivity;
import com.bumptech.glide.Glide;
import com.call.flash.theme.emoji.wallpaper.lock.screen.security.smooth.efficiency.color.phone.launcher.R;
import androidx.appcompat.app.ActionBar;
import com.ixvonix.lib.AccountManager2;
import androidx.appcompat.app.AlertDialog;
import com.ixvonix.lib.EventTracker;
import com.ixvonix.lib.BaseActivity;
import com.ixvonix.lib.WallpaperUploader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class UploadWallpaperActivity extends BaseActivity {

    /**
     * Key under which createIntent stores the image Uri and onCreate reads it back.
     */
    public static final String EXTRA_IMAGE_URI = "key_image_uri";
    /**
     * onActivityResult acts only on this request code, and only when the result is RESULT_OK.
     */
    public static final int REQUEST_CODE_LOGIN = 1001;

    /**
     * Holds whichever dialog showProgress last showed: first the sending progress dialog, then the
     * thank-you dialog that replaces it.
     */
    public Dialog progressDialog;

    public CheckBox agreeCheckBox;
    public TextView nameView;
    public TextView authorView;
    public Button uploadButton;
    /**
     * Stays null when the activity starts without the extra; sendWallpaper then returns before
     * showing any dialog.
     */
    public Uri imageUri;

    /**
     * Puts the Uri under EXTRA_IMAGE_URI, the only extra onCreate reads.
     */
    public static Intent createIntent(@NonNull Context context, @NonNull Uri imageUri) {
        Intent intent = new Intent(context, UploadWallpaperActivity.class);
        intent.putExtra(EXTRA_IMAGE_URI, imageUri);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_wallpaper);

        Intent intent = getIntent();
        if (intent != null) {
            // imageUri must be set before initViews runs, because initViews hands it to Glide for
            // the preview.
            imageUri = intent.getParcelableExtra(EXTRA_IMAGE_URI);
        }

        initViews();
        initData();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar's up arrow closes the screen; every other item is passed to the base
            // class.
            case android.R.id.home: {
                finish();
                return true;
            }
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private void initViews() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        if (null != toolbar) {
            setSupportActionBar(toolbar);
        }
        ActionBar actionBar = getSupportActionBar();
        if (null != actionBar) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
        }

        ImageView imageView = findViewById(R.id.iv_wallpaper);
        Glide.with(this).load(imageUri).centerCrop().into(imageView);

        agreeCheckBox = findViewById(R.id.cb_agree);
        // Each tick or untick re-evaluates whether upload is allowed.
        agreeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                updateUploadButton();
            }
        });

        nameView = findViewById(R.id.tv_name);
        authorView = findViewById(R.id.tv_author);

        uploadButton = findViewById(R.id.btn_upload);
        // Applies the checkbox's initial state at once, so the button starts disabled unless the
        // box starts checked. It must run after uploadButton is assigned, because
        // updateUploadButton uses it.
        updateUploadButton();
        uploadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkLoginAndSend();
                // The click is logged whether the send starts now or the login screen opens first.
                EventTracker.logEvent(LauncherApplication.getInstance(), getScreenName(), "upload", "click", null);
            }
        });
    }

    private void updateUploadButton() {
        if (agreeCheckBox.isChecked()) {
            setUploadEnabled(true);
        } else {
            setUploadEnabled(false);
        }
    }

    /**
     * Enabled, clickable and focusable change together, so a disabled button takes neither clicks
     * nor focus.
     */
    private void setUploadEnabled(boolean enabled) {
        uploadButton.setEnabled(enabled);
        uploadButton.setClickable(enabled);
        uploadButton.setFocusable(enabled);
    }

    private void initData() {

    }

    /**
     * Sends with the author and name views' current text when logged in. Otherwise it opens login
     * for a result, and onActivityResult calls this method again after a successful login.
     */
    private void checkLoginAndSend() {
        final AccountManager2 am = AccountManager2.getInstance();
        if (am.isLoggedIn(UploadWallpaperActivity.this)) {
            sendWallpaper(authorView.getText().toString(), nameView.getText().toString());
        } else {
            final Intent intent = LoginActivity.createIntent(UploadWallpaperActivity.this);
            // Passes this screen's name to the login screen as the start_from extra.
            intent.putExtra("start_from", getScreenName());
            startActivityForResult(intent, REQUEST_CODE_LOGIN);
        }
    }

    /**
     * The checks and the dialog run on the calling thread; only the copy and the upload start on
     * the worker handler.
     */
    private void sendWallpaper(@Nullable String author, @Nullable String name) {
        if (isFinishing()) {
            return;
        }
        String wallpaperName = name;
        // An empty name becomes "Unknown". The name is also the cache file's name, so two uploads
        // with the same name write to the same file.
        if (TextUtils.isEmpty(wallpaperName)) {
            wallpaperName = "Unknown";
        }
        final File cacheFile = new File(LauncherApplication.getInstance().getCacheDir(), wallpaperName);
        final AccountManager2 am = AccountManager2.getInstance();
        final String token = am.getToken(this, am.getCurrentAccount());

        // Without a token or an image the method returns quietly, before any dialog appears.
        if (TextUtils.isEmpty(token) || imageUri == null) {
            return;
        }
        ProgressDialog sendingDialog = new ProgressDialog(this);
        sendingDialog.setMessage(getString(R.string.sending));
        // The dialog can't be cancelled. It goes away only on the error paths or when the
        // thank-you dialog replaces it.
        sendingDialog.setCancelable(false);
        showProgress(sendingDialog);

        // Reading the content stream and writing the file block, so they run on the worker handler
        // instead of the UI thread.
        LauncherApplication.getWorkerHandler().post(new Runnable() {
            @Override
            public void run() {
                try {
                    // Copy the picked image into the cache file that gets uploaded
                    InputStream inputStream = getContentResolver().openInputStream(imageUri);
                    try {
                        final FileOutputStream fileOutputStream = new FileOutputStream(cacheFile);
                        try {
                            // Copies in 4096-byte chunks until read returns -1. Each write uses
                            // only len, so a final read of 100 bytes writes just those 100.
                            byte[] buf = new byte[1024 * 4];
                            int len = -1;
                            while ((len = inputStream.read(buf)) != -1) {
                                fileOutputStream.write(buf, 0, len);
                            }
                            fileOutputStream.flush();
                        } finally {
                            fileOutputStream.close();
                        }
                    } finally {
                        // The content stream is released as well, whether or not the copy succeeds.
                        inputStream.close();
                    }
                    // The upload starts only after both streams are closed, so the cache file is
                    // complete by then.
                    WallpaperUploader.getInstance()
                            .with(UploadWallpaperActivity.this)
                            .upload(token, author, cacheFile, new WallpaperUploader.UploadCallback() {
                                @Override
                                public void onSuccess() {
                                    // An activity that is already finishing gets no dialog.
                                    if (isFinishing()) {
                                        return;
                                    }
                                    // Tapping OK dismisses the dialog, and any dismissal finishes
                                    // the activity through supportFinishAfterTransition.
                                    AlertDialog doneDialog = new AlertDialog.Builder(UploadWallpaperActivity.this)
                                            .setTitle(R.string.thank_you)
                                            .setMessage(R.string.message_feedback_send)
                                            .setPositiveButton(com.obtetix.lib.cw.R.string.action_ok, new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialogInterface, int which) {
                                                    dialogInterface.dismiss();
                                                }
                                            })
                                            .setOnDismissListener(new DialogInterface.OnDismissListener() {
                                                @Override
                                                public void onDismiss(DialogInterface dialogInterface) {
                                                    supportFinishAfterTransition();
                                                }
                                            }).create();
                                    // showProgress dismisses the sending dialog and keeps this one
                                    // in progressDialog.
                                    showProgress(doneDialog);
                                }

                                @Override
                                public void onError(@NonNull Throwable e) {
                                    // Closes the sending dialog so the user can tap upload again
                                    // after the toast.
                                    dismissProgress();
                                    Toast.makeText(UploadWallpaperActivity.this, R.string.error_send_error, Toast.LENGTH_SHORT).show();
                                }
                            });
                } catch (Exception e) {
                    // A failure in opening, copying or starting the upload lands here on the
                    // worker thread. The dialog and toast are therefore posted back with
                    // runOnUiThread.
                    e.printStackTrace();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dismissProgress();
                            Toast.makeText(UploadWallpaperActivity.this, R.string.error_send_error, Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        });
    }

    /**
     * Does nothing when no dialog has been shown yet or the current one is already closed.
     */
    public void dismissProgress() {
        if (null != progressDialog && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Closes the previous dialog first, so each new dialog replaces the old one instead of
     * stacking on it.
     */
    public void showProgress(@NonNull Dialog dialog) {
        dismissProgress();
        progressDialog = dialog;
        progressDialog.show();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request code, or a cancelled login, is ignored; the user stays here and can
        // tap upload again.
        if (!(requestCode == REQUEST_CODE_LOGIN && resultCode == RESULT_OK)) {
            return;
        }
        final AccountManager2 am = AccountManager2.getInstance();
        // checkLoginAndSend tests the login state again instead of sending directly, so it reopens
        // login if the check still fails.
        if (am.isAccountValid(UploadWallpaperActivity.this, am.getCurrentAccount())) {
            checkLoginAndSend();
        }
    }

    @Nullable
    public String getTrackingCategory() {
        return null;
    }

    @Override
    @NonNull
    public String getScreenName() {
        // Used as the screen name in event logging and as the start_from value.
        return UploadWallpaperActivity.class.getSimpleName();
    }
}
