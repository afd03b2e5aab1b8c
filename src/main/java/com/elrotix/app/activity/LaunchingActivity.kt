/*
 * Handles a tap on a push notification and routes the user onward, without setting any content
 * view of its own. onCreate reads the notification extras, cancels the shown notification, parses
 * the JSON payload into PushMsgContent and then picks an Intent. It first tries an explicit
 * activity class plus one extra taken from the payload; if that is absent or fails, it routes by
 * numeric target type. A null result falls back to IntentUtils.defaultIntent. A missing required
 * extra or an unparseable payload logs a "not_expected" event through reportUnexpected and
 * finishes without starting anything.
 */
package com.elrotix.app.activity

import android.app.Activity
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils

import bundles.BundleUtils

import com.google.gson.Gson
import com.elrotix.app.model.PushMsgContent

import intents.IntentUtils

import elrotix.ElroTixConfig

import com.ixvonix.lib.EventTracker

class LaunchingActivity : Activity() {

    /**
     * Logs a "push"/"not_expected" tech event whose "reason" is this activity's name plus the
     * given cause; onCreate calls it right before each early finish() so dropped pushes still show
     * up in tracking.
     */
    fun reportUnexpected(value: String) {
        val param = Bundle()
        param.putString("reason", "LaunchingActivity, $value")
        EventTracker.logEvent(applicationContext, "push", "not_expected", "tech", param)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Stays null until one of the routes below resolves a target; still being null at the end
        // selects the default intent.
        var intent: Intent? = null
        val extra = getIntent().extras
        if (extra == null) {
            reportUnexpected("extra not found")
            finish()
            return
        }
        // -1 marks an absent id. The notification is cancelled before any other check, so the tap
        // clears it even when a later check aborts.
        val noticeId = extra.getInt("NOTICE_ID", -1)
        if (noticeId != -1) {
            val noticeManager =
                    getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            noticeManager.cancel(noticeId)
        }
        // The message id is required even though it is only used afterwards as the "push_id"
        // string in the tracking bundle.
        val msgId = extra.getInt("push_msg_id", -1)
        if (msgId == -1) {
            reportUnexpected("msgId not found")
            finish()
            return
        }
        // The Elvis operator turns a null extra into "", so the single isEmpty test below covers
        // both an absent and an empty value.
        val contentString = extra.getString("push_msg_content") ?: ""
        val pushFromType = extra.getString("from_where") ?: ""
        if (TextUtils.isEmpty(contentString)) {
            reportUnexpected("contentString not found")
            finish()
            return
        }
        // The source is required too; later it only decides whether the event is logged and is
        // copied onto the launched intent.
        if (TextUtils.isEmpty(pushFromType)) {
            reportUnexpected("pushFromType not found")
            finish()
            return
        }
        // Malformed JSON throws inside Gson; the exception is printed and content stays null,
        // which ends in the same abort path as a missing payload.
        var content: PushMsgContent? = null
        try {
            content = Gson().fromJson(contentString, PushMsgContent::class.java)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        if (content == null) {
            reportUnexpected("content not found")
            finish()
            return
        }
        /*
        * Activity and intent which jump to a specific activity to show content.
        */
        var activityToLaunch: String?
        var activityIntentKey: String?
        var activityIntentValue: String?
        activityToLaunch = content.getPushMsgNotification()?.getActivityToLaunch()
        // All three values are null when the payload has no notification block.
        activityIntentKey = content.getPushMsgNotification()?.getActivityIntentKey()
        activityIntentValue = content.getPushMsgNotification()?.getActivityIntentValue()
        // The explicit route needs both a class name and a key; the value may be null or empty and
        // is stored as-is. Example: class "x.Y", key "id", value "42" gives an intent for x.Y with
        // extra id="42".
        if (!TextUtils.isEmpty(activityToLaunch) && !TextUtils.isEmpty(activityIntentKey)) {
            try {
                // Any exception while resolving the class is caught and resets intent to null, so
                // control drops into the target-type routing in the else branch.
                intent = IntentUtils.intentForClass(this, activityToLaunch!!)
                val bundle = Bundle()
                bundle.putString(activityIntentKey, activityIntentValue)
                intent!!.putExtras(bundle)
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            } catch (e: Exception) {
                intent = null
            }
        }

        /*
         * Track event for push activity start
         * event topic:"push"
         * event value:"source"
         * map param: "name" -> push name
         *            "push_target_type"->target type
         *            "push_target_value"->target value
         */
        if (intent != null) {
            // Tracking bundle for the explicit route; unlike the else branch, it records the
            // intent value under "push_target_package".
            val bundle = BundleUtils.stringBundle("push_target_package", activityIntentValue)
            bundle.putString("push_id", msgId.toString())
            val elroTixList = content.getElroTixList()
            // The first ElroTix entry's app name is stored as "name"; it is overwritten further
            // down when the target has theme info, so the theme name wins.
            if (elroTixList != null && elroTixList.size > 0 && elroTixList[0] != null) {
                val firstApp = elroTixList[0]
                val name = firstApp.getApp_name()
                bundle.putString("name", name)
            }
            if (content.getPushMsgNotification() != null) {
                bundle.putInt("push_style", content.getPushMsgNotification().getStyle())
            }
            if (content.getPushMsgNotification() != null && content.getPushMsgNotification()
                            .getTargetInfo() != null
            ) {
                val targetInfo = content.getPushMsgNotification().getTargetInfo()
                bundle.putString("push_target_type", targetInfo.getTargetType().toString())
                if (!TextUtils.isEmpty(targetInfo.getTargetValue())) {
                    bundle.putString("push_target_value", targetInfo.getTargetValue())
                }
                if (targetInfo.getTargetThemeInfo() != null) {
                    bundle.putString("name", targetInfo.getTargetThemeInfo().getThemeName())
                }
            }
            // Only server-sent pushes are logged; for other sources the bundle is built but
            // discarded.
            if ("from_server" == pushFromType) {
                EventTracker.logEvent(this, "push", "source", "tech", bundle)
            }
        } else {
            // targetType comes through safe calls, so it is null when the notification or its
            // target info is missing, and non-null only when both exist.
            val pushNotification = content.getPushMsgNotification()
            val elroTixInfo = content.getElroTixList()
            val targetType = pushNotification?.getTargetInfo()?.getTargetType()
            // Same tracking fields as the explicit route, minus "push_target_package".
            val bundle = Bundle()
            bundle.putString("push_id", msgId.toString())
            val elroTixList = content.getElroTixList()
            if (elroTixList != null && elroTixList.size > 0 && elroTixList[0] != null) {
                val firstApp = elroTixList[0]
                val name = firstApp.getApp_name()
                bundle.putString("name", name)
            }
            if (content.getPushMsgNotification() != null) {
                bundle.putInt("push_style", content.getPushMsgNotification().getStyle())
            }
            if (content.getPushMsgNotification() != null && content.getPushMsgNotification()
                            .getTargetInfo() != null
            ) {
                val targetInfo = content.getPushMsgNotification().getTargetInfo()
                bundle.putString("push_target_type", targetInfo.getTargetType().toString())
                if (!TextUtils.isEmpty(targetInfo.getTargetValue())) {
                    bundle.putString("push_target_value", targetInfo.getTargetValue())
                }
                if (targetInfo.getTargetThemeInfo() != null) {
                    bundle.putString("name", targetInfo.getTargetThemeInfo().getThemeName())
                }
            }
            if ("from_server" == pushFromType) {
                EventTracker.logEvent(this, "push", "source", "tech", bundle)
            }
            // Used to serialize the ElroTix list that is attached to the main and splash intents.
            val gson = Gson()
            // The labelled run block lets a branch stop early with return@resolve. Whatever intent
            // holds when the block ends is used, and null falls through to the default intent
            // further down.
            run resolve@{
                // Without a target type no route is chosen, so the default intent is used.
                if (targetType == null) return@resolve
                if (targetType == 6) {
                    // web page
                    intent = Intent(Intent.ACTION_VIEW)
                    intent.addCategory(Intent.CATEGORY_DEFAULT)
                    intent.addCategory(Intent.CATEGORY_BROWSABLE)
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                    // The target value is parsed as the page URI with no validation; NEW_TASK
                    // together with CLEAR_TASK starts the browser in a cleared task.
                    intent.setData(Uri.parse(pushNotification.getTargetInfo().getTargetValue()))
                } else if (targetType == 1) {
                    // The class set in ElroTixConfig takes precedence; otherwise a class name is
                    // read from the "alert_activity_main_class" string resource.
                    val mainActivityClass = ElroTixConfig.instance.mainActivityClass
                    if (mainActivityClass != null) {
                        intent = Intent(this, mainActivityClass)
                    } else if (TextUtils.isEmpty("")) {
                        // class name given by a string resource
                        try {
                            val identifier = resources.getIdentifier(
                                    "alert_activity_main_class", "string", packageName
                            )
                            // getIdentifier returns 0 when no such resource exists; intent is left
                            // null and the block exits, so the default intent is used and no
                            // ElroTix list is attached.
                            if (identifier == 0) {
                                IntentUtils.defaultIntent(this)
                                intent = null
                                return@resolve
                            }
                            intent = IntentUtils.intentForClass(this, getString(identifier))
                        } catch (e: Throwable) {
                            // Any Throwable from the lookup or class resolution is caught, not
                            // only Exception, and the default intent replaces the failed one.
                            intent = IntentUtils.defaultIntent(this)
                        }
                        if (intent == null) {
                            intent = IntentUtils.defaultIntent(this)
                        }
                    } else {
                        intent = IntentUtils.intentForClass(this, "")
                    }
                    if (intent == null) {
                        intent = IntentUtils.defaultIntent(this)
                    }
                    if (intent != null) {
                        // The payload's ElroTix list is serialized with gson and attached, so the
                        // main activity receives the apps from the push.
                        IntentUtils.attachElroTixList(
                                intent, IntentUtils.serializeElroTixList(gson, elroTixInfo)
                        )
                    }
                } else if (listOf(
                                25, 55, 56, 57, 58, 59, 60, 61, 70, 71, 72, 100, 101,
                                102, 103, 105, 107, 108, 109, 110, 111
                        ).contains(targetType)
                        || ElroTixConfig.instance.splashTargetTypes.contains(targetType)
                ) {
                    // shown by splash activity
                    val splashActivityClass = ElroTixConfig.instance.splashActivityClass
                    // Splash route for target types in the fixed list or in
                    // ElroTixConfig.splashTargetTypes. It resolves the class the same way as the
                    // main route, using "alert_activity_splash_class".
                    if (splashActivityClass != null) {
                        intent = Intent(this, splashActivityClass)
                    } else if (TextUtils.isEmpty("")) {
                        // class name given by a string resource
                        try {
                            val identifier = resources.getIdentifier(
                                    "alert_activity_splash_class", "string", packageName
                            )
                            if (identifier == 0) {
                                IntentUtils.defaultIntent(this)
                                intent = null
                                return@resolve
                            }
                            intent = IntentUtils.intentForClass(this, getString(identifier))
                        } catch (e: Throwable) {
                            intent = IntentUtils.defaultIntent(this)
                        }
                        if (intent == null) {
                            intent = IntentUtils.defaultIntent(this)
                        }
                    } else {
                        intent = IntentUtils.intentForClass(this, "")
                    }
                    if (intent == null) {
                        intent = IntentUtils.defaultIntent(this)
                    }
                    if (intent != null) {
                        IntentUtils.attachElroTixList(
                                intent, IntentUtils.serializeElroTixList(gson, elroTixInfo)
                        )
                    }
                    // Beyond the ElroTix list, the splash intent also carries the raw target type
                    // and value, plus the theme info when present.
                    if (intent != null) {
                        intent.putExtra("targetType", targetType)
                    }
                    // Non-null targetType implies pushNotification was non-null when targetType
                    // was read, which is why it is dereferenced without a check here.
                    val targetInfo = pushNotification.getTargetInfo()
                    if (targetInfo != null) {
                        if (intent != null) {
                            intent.putExtra("targetValue", targetInfo.getTargetValue())
                        }
                        if (targetInfo.getTargetThemeInfo() != null && intent != null) {
                            intent.putExtra("targetThemeInfo", targetInfo.getTargetThemeInfo())
                        }
                    }
                } else if (targetType == 7) {
                    // Google Play page
                    intent = Intent()
                    // setPackage limits the VIEW intent to the store app. A target type matched by
                    // no branch leaves intent null and ends in the default intent.
                    intent.setAction(Intent.ACTION_VIEW)
                    intent.setData(Uri.parse(pushNotification.getTargetInfo().getTargetValue()))
                    intent.setPackage("com.android.vending")
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
            }
        }
        // Fallback for every unresolved route; the default intent gets a null ElroTix list.
        if (intent == null) {
            intent = IntentUtils.defaultIntent(this)
            if (intent != null) {
                IntentUtils.attachElroTixList(intent, null)
            }
        }
        // pushFromType was already required to be non-empty above, so the launched activity
        // receives the push source under "extra_from_where".
        if (!TextUtils.isEmpty(pushFromType)) {
            intent!!.putExtra("extra_from_where", pushFromType)
        }
        // Finishing right after the start keeps this routing activity out of the back stack.
        startActivity(intent)
        finish()
    }
}
