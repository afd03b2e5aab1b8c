/*
 * Screen for reporting a content item whose ID arrives as an intent extra. The user picks a reason
 * from a spinner and can add detail text. Send posts the user identifier, the ID, the reason with
 * whitespace stripped and the detail through the WallpaperUploader API. It also logs the English
 * form of the reason on the worker handler. A progress dialog shows while the request runs;
 * success replaces it with a thank-you dialog whose dismissal closes the screen, and failure shows
 * a toast. loadingDialog tracks the one dialog on screen at a time.
 */
package com.android.launcher3.ugc.activities;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.android.launcher3.LauncherApplication;
import com.call.flash.theme.emoji.wallpaper.lock.screen.security.smooth.efficiency.color.phone.launcher.R;
import com.ixvonix.lib.AccountManager2;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import com.ixvonix.lib.EventTracker;
import com.ixvonix.lib.BaseActivity;
import com.ixvonix.lib.EventParams;
import com.ixvonix.lib.WallpaperUploader;
import com.bralerix.request.Empty;

import java.util.Locale;

import org.json.JSONException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ReportActivity extends BaseActivity {

    /**
     * createIntent stores the content ID under this key, and onCreate reads it back into reportId.
     */
    public static final String EXTRA_KEY_ID = "KEY_ID";
    /**
     * Shared by the spinner listener, the drop-down highlight and the worker-thread logging. The
     * starting 0 matches the spinner's initial first item.
     */
    public int selectedReasonIndex = 0;
    /**
     * Stays null when the extra is absent, and then Send neither reports nor logs.
     */
    public String reportId;
    /**
     * At most one dialog is tracked: first the progress dialog, then the thank-you dialog that
     * replaces it.
     */
    public Dialog loadingDialog;

    public static Intent createIntent(@NonNull Context context, @NonNull String id) {
        Intent intent = new Intent(context, ReportActivity.class);
        intent.putExtra(EXTRA_KEY_ID, id);
        return intent;
    }

    @NonNull
    @Override
    public String getScreenName() {
        return "UgcReportActivity";
    }

    @Nullable
    public String getPageTag() {
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        if (intent != null && intent.hasExtra(EXTRA_KEY_ID)) {
            reportId = intent.getStringExtra(EXTRA_KEY_ID);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.wallpaper_status_bar_color));
        }
        setContentView(R.layout.activity_ugc_report);

        Toolbar topAppBar = findViewById(R.id.toolbar);
        if (topAppBar != null) {
            setSupportActionBar(topAppBar);
        }
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
        }

        final EditText detailEditText = findViewById(R.id.report_reason_detail);
        final Spinner reasonSpinner = findViewById(R.id.report_reason_spinner);
        View sendView = findViewById(R.id.send);

        if (reasonSpinner != null) {
            String[] reportReason = getResources().getStringArray(R.array.report_reason_ary);
            // The anonymous adapter colours the drop-down row at selectedReasonIndex and gives
            // every other row its original colours.
            ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this, R.layout.view_report_spinner_item, reportReason) {
                private ColorStateList defaultTextColors;

                @Override
                public View getDropDownView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
                    View dropDownView = super.getDropDownView(position, convertView, parent);
                    if (dropDownView instanceof TextView) {
                        TextView textView = (TextView) dropDownView;
                        // Default colours are captured once, from the first row built. Recycled
                        // row views may still carry the highlight colour and have to be reset to
                        // these.
                        if (defaultTextColors == null) {
                            defaultTextColors = textView.getTextColors();
                        }
                        if (position == selectedReasonIndex) {
                            textView.setTextColor(getResources().getColor(R.color.wallpaper_tab_bg_color));
                        } else {
                            textView.setTextColor(defaultTextColors);
                        }
                    }
                    return dropDownView;
                }
            };

            arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            reasonSpinner.setAdapter(arrayAdapter);
            reasonSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                    selectedReasonIndex = pos;
                }

                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
        }

        if (sendView != null) {
            sendView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AccountManager2 accountManager = AccountManager2.getInstance();
                    String uid = accountManager.getUserId();
                    String identifier = accountManager.getUserIdentifier(ReportActivity.this, uid);
                    String reason = "unknown";
                    if (reasonSpinner != null) {
                        // Whitespace is removed before sending, so a reason such as "Not working"
                        // goes out as "Notworking". It stays "unknown" only when the spinner is
                        // missing.
                        reason = reasonSpinner.getSelectedItem().toString().replaceAll("\\s+", "");
                    }

                    // With an empty user identifier or report ID, the click does nothing and the
                    // user gets no feedback.
                    if (!TextUtils.isEmpty(identifier) && !TextUtils.isEmpty(reportId)) {
                        sendReport(identifier, reportId, reason, detailEditText.getText().toString());
                        // Logging is posted to the worker handler and runs separately from the
                        // network request started above.
                        LauncherApplication.getWorkerHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                // The reason is logged in English whatever the UI locale is.
                                Context context = ReportActivity.this;
                                // The configuration is copied so that, from JELLY_BEAN_MR1 on,
                                // only the new context is English and the activity's resources
                                // keep the UI locale. On older versions the activity's own
                                // Resources are switched to English, and context stays the
                                // activity.
                                Configuration configuration = new Configuration(getResources().getConfiguration());
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                                    configuration.setLocale(Locale.ENGLISH);
                                    context = context.createConfigurationContext(configuration);
                                } else {
                                    configuration.locale = Locale.ENGLISH;
                                    getResources().updateConfiguration(configuration, getResources().getDisplayMetrics());
                                }

                                String[] reportReason = context.getResources().getStringArray(R.array.report_reason_ary);
                                // The index comes from the localized list, so it is checked
                                // against the English array before use.
                                if (selectedReasonIndex >= 0 && selectedReasonIndex < reportReason.length) {
                                    String englishReason = reportReason[selectedReasonIndex];
                                    EventParams.EventParamsBuilder params = new EventParams.EventParamsBuilder();
                                    params.put("reason", englishReason);
                                    EventTracker.logEvent(LauncherApplication.getInstance(), ReportActivity.this.getScreenName(), "report", "click", params.getBundle());
                                }
                            }
                        });
                    }
                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        // finish() runs after super, and through the override it sets RESULT_OK.
        super.onBackPressed();
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void finish() {
        // Every way of closing this screen reports RESULT_OK, whether or not a report was sent.
        setResult(RESULT_OK);
        super.finish();
    }

    /**
     * The reason is passed in as action and sent as the report's action argument. A JSONException
     * from building the API is caught and printed below.
     */
    private void sendReport(@NonNull String identifier, @NonNull String resourceId, @NonNull String action, @NonNull String detail) {
        try {
            ProgressDialog progressDialog = new ProgressDialog(this);
            progressDialog.setMessage(getString(R.string.sending));
            showLoadingDialog(progressDialog);
            Call<Empty> call = WallpaperUploader.getInstance().getApi(getApplicationContext()).report(resourceId, identifier, action, detail, null);
            call.enqueue(new Callback<Empty>() {
                @Override
                public void onResponse(Call<Empty> call, Response<Empty> response) {
                    // Once the activity is finishing, the response is ignored and no dialog or
                    // toast is shown.
                    if (isFinishing()) {
                        return;
                    }

                    dismissLoadingDialog();
                    // Retrofit calls onResponse for HTTP error codes too, so status is checked
                    // here. A 204 counts as success, while a 404 or 500 shows the error toast.
                    if (response.code() < 300) {
                        AlertDialog successDialog = new AlertDialog.Builder(ReportActivity.this)
                                .setTitle(R.string.thank_you)
                                .setMessage(R.string.message_feedback_send)
                                .setPositiveButton(com.obtetix.lib.cw.R.string.action_ok, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                })
                                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                                    @Override
                                    public void onDismiss(DialogInterface dialog) {
                                        // Any dismissal of the thank-you dialog, by OK or
                                        // otherwise, closes the screen.
                                        ReportActivity.this.supportFinishAfterTransition();
                                    }
                                })
                                .create();
                        // Going through showLoadingDialog closes the progress dialog and makes
                        // this dialog the tracked one.
                        showLoadingDialog(successDialog);
                    } else {
                        Toast.makeText(ReportActivity.this, R.string.error_send_error, Toast.LENGTH_LONG).show();
                    }
                }

                @Override
                public void onFailure(Call<Empty> call, Throwable t) {
                    dismissLoadingDialog();
                    Toast.makeText(ReportActivity.this, R.string.error_send_error, Toast.LENGTH_LONG).show();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears the field even when no dialog is showing, so calling it repeatedly is harmless.
     */
    public void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        loadingDialog = null;
    }

    /**
     * Dismisses any earlier dialog first, so only one tracked dialog is ever on screen.
     */
    public void showLoadingDialog(@NonNull Dialog dialog) {
        dismissLoadingDialog();
        loadingDialog = dialog;
        loadingDialog.show();
    }
}
