/*
 * Lists ringtones from RingtoneLoader, previews them with one MediaPlayer also handed to the
 * adapter, and sets a chosen one as the system ringtone. Selecting a row runs selectRingtone,
 * which downloads the file if needed (asking for storage permission first). It then calls
 * setRingtone, which on API 23 and later may first send the user to the write-settings screen.
 * Finally applyRingtone registers the file in MediaStore and makes it the default. Downloads,
 * permission answers and activity results arrive later, so pendingPosition and playingPosition
 * hold the rows in progress between these steps. On first opening, the current system ringtone's
 * path is saved so a toolbar item can restore it.
 */
package com.obtetix.lib.incall.ring;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.ixvonix.lib.InCallManager;
import com.ixvonix.lib.Logger;
import com.ixvonix.lib.PermissionUtils;
import com.ixvonix.lib.PrefUtils;
import com.ixvonix.lib.R;
import com.ixvonix.lib.RingtoneAdapter;
import com.ixvonix.lib.RingtoneDownloader;
import com.ixvonix.lib.RingtoneItem;
import com.ixvonix.lib.RingtoneLoader;
import com.ixvonix.lib.RingtoneViewHolder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class RingActivity extends AppCompatActivity {
    /**
     * onRequestPermissionsResult uses these codes to tell the storage-write request, which resumes
     * a download, from the storage-read request, which retries saving the default ringtone.
     */
    private static final int WRITE_PERMISSION_REQUEST_CODE = 1100;
    private static final int READ_PERMISSION_REQUEST_CODE = 1101;
    private RecyclerView ringRecyclerView;
    private View loadingView;
    private Toolbar toolbar;
    private RingtoneAdapter adapter;
    private MediaPlayer mediaPlayer;
    private GridLayoutManager layoutManager;
    /**
     * Passed to the adapter in initViews. loadRingtones changes it in place with clear and addAll,
     * then notifies the adapter.
     */
    private List<RingtoneItem> ringtones = new ArrayList<RingtoneItem>();
    /**
     * The row last started by playRingtone. It starts at 0, so the first play clears row 0's
     * flags.
     */
    private int playingPosition;
    /**
     * The row of the latest selection, read again after a download, a storage-permission answer
     * and the write-settings screen. applyRingtone records this row's key.
     */
    private int pendingPosition;
    /**
     * Set only when onStop paused playback, so onResume restarts only sound it paused itself.
     */
    private boolean pausedInStop;
    /**
     * Preference key holding the file path of the system ringtone found on first opening.
     */
    private final String defaultRingtoneKey = "DEFAULT_RINGTONE_KEY";
    private final int WRITE_SETTINGS_REQUEST_CODE = 12;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super .onCreate(savedInstanceState);

        setContentView(R.layout.activity_ring_layout);
        // initViews must run first, because loadRingtones and its callback use loadingView, the
        // adapter and the list given to it.
        initViews();
        setupPlaceholder();
        loadRingtones();
        // Passing true lets a SecurityException here trigger the storage-read request.
        ensureDefaultRingtone(true);
    }

    @Override
    public void finish() {
        // Stops preview sound as soon as the screen is closing; release still happens in
        // onDestroy.
        if (mediaPlayer != null) {
            mediaPlayer.stop();
        }
        super .finish();
    }

    @Override
    protected void finalize() throws Throwable {
        // Acts only when onDestroy has not already released the player and set the field to null.
        if (mediaPlayer != null) {
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super .finalize();
    }

    @Override
    protected void onDestroy() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super .onDestroy();
    }

    @Override
    protected void onStop() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            pausedInStop = true;
        }
        super .onStop();
    }

    @Override
    protected void onResume() {
        // Restarts the preview only if onStop paused it, leaving stopped or finished sounds
        // silent.
        if (mediaPlayer != null && pausedInStop) {
            pausedInStop = false;
            mediaPlayer.start();
        }
        super .onResume();
    }

    private void initViews() {
        ringRecyclerView = (RecyclerView) this.findViewById(R.id.ring_recycler_id);
        loadingView = this.findViewById(R.id.loading_status_view);
        toolbar = (Toolbar) findViewById(R.id.ringtone_tool_bar);
        // The same player object goes to the adapter, and playRingtone resets and reuses it for
        // every row.
        mediaPlayer = new MediaPlayer();
        adapter = new RingtoneAdapter(ringtones, listener, mediaPlayer);
        // One span makes the grid a single vertical column.
        layoutManager = new GridLayoutManager(this, 1, GridLayoutManager.VERTICAL, false);
        ringRecyclerView.setAdapter(adapter);
        ringRecyclerView.setHasFixedSize(true);
        ringRecyclerView.setLayoutManager(layoutManager);
        toolbar.inflateMenu(R.menu.ringtone_tool_bar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == R.id.set_default) {
                    // Restores the path saved by ensureDefaultRingtone; nothing happens while no
                    // path is stored.
                    String path = PrefUtils.getString(getApplicationContext(), "", defaultRingtoneKey);
                    if (!TextUtils.isEmpty(path)) {
                        applyRingtone(path);
                        // applyRingtone has just recorded the pending row's key, and this replaces
                        // it with a fixed key. This line and the refresh run even if applying
                        // threw, since applyRingtone swallows its exceptions.
                        InCallManager.getInstance().setRingtoneKey("bossabossa");
                        adapter.notifyDataSetChanged();
                    }
                }
                // Every menu click is reported as handled.
                return true;
            }
        });
    }

    // 默认铃声
    private void ensureDefaultRingtone(boolean request) {
        // Saves the current system ringtone only when nothing is stored yet, and stores the file
        // path behind the URI. Reading it can throw SecurityException without
        // storage permission.
        try {
            String defaultRingtone = PrefUtils.getString(RingActivity.this, "", defaultRingtoneKey);
            if (TextUtils.isEmpty(defaultRingtone)) {
                Uri uri = RingtoneManager.getActualDefaultRingtoneUri(
                        getApplicationContext(), RingtoneManager.TYPE_RINGTONE);
                if (uri != null && !TextUtils.isEmpty(uri.toString())) {
                    String path = getFilePath(uri);
                    if (!TextUtils.isEmpty(path)) {
                        PrefUtils.putString(RingActivity.this, path, defaultRingtoneKey);
                    }
                }
            }
        } catch (SecurityException e) {
            // The retry after a grant passes false, so a second SecurityException does not ask
            // again.
            if (request) {
                ActivityCompat.requestPermissions(
                        RingActivity.this,
                        new String[] { Manifest.permission.READ_EXTERNAL_STORAGE },
                        READ_PERMISSION_REQUEST_CODE);
            }
        }
    }

    /**
     * Non-content URIs, such as file URIs, already carry the path. For content URIs, the DATA
     * column of the first row is read. A missing cursor or an empty result gives null, which
     * ensureDefaultRingtone treats as nothing to store.
     */
    private String getFilePath(Uri uri) {
        if (!"content".equals(uri.getScheme())) {
            return uri.getPath();
        }
        Cursor cursor = getContentResolver().query(
                uri, new String[] { MediaStore.MediaColumns.DATA }, null, null, null);
        if (cursor == null) {
            return null;
        }
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            // Closing in finally releases the cursor whether moveToFirst or getString returns or
            // throws.
            cursor.close();
        }
    }

    private void loadRingtones() {
        loadingView.setVisibility(View.VISIBLE);
        RingtoneLoader.load(new RingtoneLoader.Callback() {
            @Override
            public void onLoaded(List<RingtoneItem> datas) {
                // A null or empty result leaves both the old list and the loading view in place;
                // only onError hides the view without data.
                if (datas != null && datas.size() > 0) {
                    ringtones.clear();
                    ringtones.addAll(datas);
                    adapter.notifyDataSetChanged();
                    loadingView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(String error) {
                loadingView.setVisibility(View.GONE);
                Toast.makeText(RingActivity.this, R.string.network_error, Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Clears the flags of the previously playing row and returns the shared player to idle. It
     * then points the player at the downloaded file if one exists, or else at the row's URL.
     * Preparation is asynchronous: the row shows preparing until onPrepared starts playback and
     * marks it playing. Example: with row 2 playing, tapping row 5 clears row 2's flags, sets
     * playingPosition to 5 and marks row 5 preparing.
     */
    private void playRingtone(final int position) {
        try {
            final long startTime = System.currentTimeMillis();
            if (playingPosition != position) {
                ringtones.get(playingPosition).setPlaying(false);
                ringtones.get(playingPosition).setPreparing(false);
                adapter.notifyDataSetChanged();
            }
            playingPosition = position;
            if (mediaPlayer != null) {
                // reset returns the player to the idle state, the only state in which
                // setDataSource is accepted.
                mediaPlayer.stop();
                mediaPlayer.reset();
            }
            if (RingtoneDownloader.getInstance().isDownloaded(ringtones.get(position).getKey())) {
                mediaPlayer.setDataSource(this, Uri.parse(RingtoneDownloader.getInstance().getFilePath(
                        ringtones.get(position).getKey())));
            } else {
                mediaPlayer.setDataSource(ringtones.get(position).getUrl());
            }
            // API 21 and later describe the audio with AudioAttributes; older releases select the
            // music stream instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                AudioAttributes attributes = new AudioAttributes.Builder().setContentType(
                        AudioAttributes.CONTENT_TYPE_MUSIC).build();
                mediaPlayer.setAudioAttributes(attributes);
            } else {
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            }

            mediaPlayer.prepareAsync();
            ringtones.get(position).setPreparing(true);
            adapter.notifyDataSetChanged();
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

                @Override
                public void onPrepared(MediaPlayer mp) {
                    mediaPlayer.start();
                    ringtones.get(position).setPreparing(false);
                    ringtones.get(position).setPlaying(true);
                    adapter.notifyDataSetChanged();
                    long now = System.currentTimeMillis();
                }
            });
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // Resetting on completion leaves the player idle, ready for the next
                    // playRingtone.
                    ringtones.get(position).setPlaying(false);
                    adapter.notifyDataSetChanged();
                    mediaPlayer.stop();
                    mediaPlayer.reset();
                }
            });
            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    // Returning false lets MediaPlayer go on to call the completion listener,
                    // which clears the playing flag and resets.
                    return false;
                }
            });

        } catch (Exception e) {
            // Any failure, such as an index out of range, a bad data source or a wrong player
            // state, is only logged. Flags already changed stay as they are.
            Logger.e("play error" + e.getMessage());
        }

    }

    /**
     * The player is always reset, which also cancels a preparation still running; the row loses
     * both flags.
     */
    private void stopRingtone(int position) {
        ringtones.get(position).setPlaying(false);
        ringtones.get(position).setPreparing(false);
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
            mediaPlayer.seekTo(0);
        }
        mediaPlayer.reset();
        adapter.notifyDataSetChanged();
    }

    /**
     * On success the row's flag is cleared and selectRingtone runs again for the same row. The
     * file now counts as downloaded, so that call goes straight to setRingtone. Progress is only
     * logged; failure clears the flag and shows a network error.
     */
    private void downloadRingtone(final int position) {
        RingtoneDownloader.getInstance().download(ringtones.get(position), new RingtoneDownloader.DownloadCallback() {
            @Override
            public void onSuccess(String url) {
                ringtones.get(position).setDownloading(false);
                adapter.notifyDataSetChanged();
                selectRingtone(position);
            }

            @Override
            public void onProgress(long currentBytes, long totalBytes, int percent) {
                Logger.e("download progress" + percent);
            }

            @Override
            public void onFailure(String error) {
                ringtones.get(position).setDownloading(false);
                adapter.notifyDataSetChanged();
                Toast.makeText(RingActivity.this, R.string.network_error, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void selectRingtone(int position) {
        // Changing the selection clears the downloading flag of the previously pending row.
        if (position != pendingPosition) {
            ringtones.get(pendingPosition).setDownloading(false);
            adapter.notifyDataSetChanged();
        }
        pendingPosition = position;
        String key = ringtones.get(position).getKey();
        // A file already on disk skips both the permission check and the download.
        if (RingtoneDownloader.getInstance().isDownloaded(key)) {
            setRingtone(RingtoneDownloader.getInstance().getFilePath(key));
            return;
        }
        // Example: selecting undownloaded row 3 with permission marks it downloading and starts
        // the download. On success, selectRingtone(3) runs again and now reaches setRingtone.
        if (PermissionUtils.hasStoragePermission(this)) {
            ringtones.get(position).setDownloading(true);
            adapter.notifyDataSetChanged();
            downloadRingtone(position);
        } else {
            // Without storage permission, the download is left to onRequestPermissionsResult,
            // which picks it up from pendingPosition.
            ActivityCompat.requestPermissions(
                    RingActivity.this,
                    new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
                    WRITE_PERMISSION_REQUEST_CODE);
        }
    }

    /**
     * From API 23, changing the default ringtone needs the user's write-settings grant. Once it
     * exists, onActivityResult applies the file of the picked row (pendingPosition).
     */
    public void setRingtone(String filePath) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (Settings.System.canWrite(this)) {
                applyRingtone(filePath);
            } else {
                try {
                    // Opens the system write-settings page for this package, and onActivityResult
                    // handles the return under WRITE_SETTINGS_REQUEST_CODE. Devices lacking that
                    // page get a toast instead.
                    Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS)
                            .setData(Uri.parse("package:" + getPackageName()));
                    startActivityForResult(intent, WRITE_SETTINGS_REQUEST_CODE);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(this, "Your device doesn't support to set ringtone.",
                            Toast.LENGTH_SHORT).show();
                }
            }
        } else {
            applyRingtone(filePath);
        }
    }

    /**
     * Describes the file as a ringtone, not as an alarm, music or notification. It removes any
     * MediaStore row already holding the same path, so reselecting does not add duplicates, then
     * inserts a new row and makes its URI the default ringtone. The key stored with InCallManager
     * comes from pendingPosition, not from the path. Any exception ends the method silently, so
     * the success toast shows only when every step has run.
     */
    public void applyRingtone(String path) {
        try {
            File sourceFile = new File(path);
            ContentValues contentValues = new ContentValues();
            contentValues.put(MediaStore.MediaColumns.DATA, sourceFile.getAbsolutePath());
            contentValues.put(MediaStore.MediaColumns.TITLE, sourceFile.getName());
            contentValues.put(MediaStore.MediaColumns.SIZE, sourceFile.length());
            contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");
            contentValues.put(MediaStore.Audio.Media.ARTIST, getString(R.string.app_name));
            contentValues.put(MediaStore.Audio.Media.IS_ALARM, false);
            contentValues.put(MediaStore.Audio.Media.IS_MUSIC, false);
            contentValues.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
            contentValues.put(MediaStore.Audio.Media.IS_RINGTONE, true);
            Uri soundUri = MediaStore.Audio.Media.getContentUriForPath(sourceFile.getAbsolutePath());
            getContentResolver().delete(
                    soundUri,
                    MediaStore.MediaColumns.DATA + "=?", new String[] { sourceFile.getAbsolutePath() });
            Uri newUri = getContentResolver().insert(soundUri, contentValues);
            RingtoneManager.setActualDefaultRingtoneUri(
                    getApplicationContext(), RingtoneManager.TYPE_RINGTONE, newUri);
            InCallManager.getInstance().setRingtoneKey(ringtones.get(pendingPosition).getKey());
            adapter.notifyDataSetChanged();
            Toast.makeText(RingActivity.this, R.string.set_success, Toast.LENGTH_SHORT).show();
        } catch (Exception e) {}
    }

    private RingtoneViewHolder.OnActionListener listener = new RingtoneViewHolder.OnActionListener() {
        @Override
        public void onPlayClick(int position) {
            playRingtone(position);
        }

        @Override
        public void onStopClick(int position) {
            stopRingtone(position);
        }

        @Override
        public void onSelectClick(int position) {
            // Rows with a non-empty restriction ignore select clicks; play and stop work for every
            // row.
            if (TextUtils.isEmpty(ringtones.get(position).getRestriction())) {
                selectRingtone(position);
            }
        }

    };

    private boolean canWriteSettings() {
        // Always true below API 23. From API 23 on, both the storage-write grant and the
        // write-settings grant are needed.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || (ContextCompat.checkSelfPermission(
                this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                && Settings.System.canWrite(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // canWrite is checked again rather than trusting the result code. The path is rebuilt from
        // pendingPosition, which selectRingtone set before setRingtone opened the settings page.
        if (requestCode == WRITE_SETTINGS_REQUEST_CODE
                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (Settings.System.canWrite(this)) {
                applyRingtone(RingtoneDownloader.getInstance().getFilePath(ringtones.get(pendingPosition).getKey()));
            }
        }
        super .onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
            @NonNull int[] grantResults) {
        if (requestCode == WRITE_PERMISSION_REQUEST_CODE) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                // When a denial comes with no rationale to show, a dialog offers the app settings.
                // Otherwise nothing happens, and selecting again asks anew.
                if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    new AlertDialog.Builder(this)
                            .setTitle(R.string.never_ask_permission_title)
                            .setMessage(R.string.never_ask_permission_msg)
                            .setIcon(R.mipmap.file_permission)
                            .setPositiveButton(R.string.never_ask_permission_granted,
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            openAppSettings(RingActivity.this);
                                        }
                                    })
                            .setNegativeButton(R.string.never_ask_permission_cancel,
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {

                                        }
                                    })
                            .create()
                            .show();
                }
            } else {
                // Runs only on a grant, resuming the selection saved in pendingPosition.
                ringtones.get(pendingPosition).setDownloading(true);
                adapter.notifyDataSetChanged();
                downloadRingtone(pendingPosition);
            }
        } else if (requestCode == READ_PERMISSION_REQUEST_CODE) {
            // A read grant retries saving the default ringtone.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                ensureDefaultRingtone(false);
            }
        }
        super .onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public void openAppSettings(final Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri = Uri.fromParts("package", context.getPackageName(), null);
        intent.setData(uri);

        // Request code 111 is not matched in onActivityResult, so returning from the settings page
        // triggers nothing here.
        startActivityForResult(intent, 111);
    }

    private void setupPlaceholder() {
    }

}
