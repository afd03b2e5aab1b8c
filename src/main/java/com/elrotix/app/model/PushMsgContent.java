package com.elrotix.app.model;

import java.util.List;

/** The JSON of a push message (extra push_msg_content): the notification and the apps it names. */
public class PushMsgContent {
    private PushMsgNotification pushMsgNotification;
    private List<ElroTixInfo> elroTixList;

    public PushMsgNotification getPushMsgNotification() {
        return pushMsgNotification;
    }

    public List<ElroTixInfo> getElroTixList() {
        return elroTixList;
    }

    /** What the notification opens: an activity with one extra, or a target (type and value). */
    public static class PushMsgNotification {
        private String activityToLaunch;
        private String activityIntentKey;
        private String activityIntentValue;
        private int style;
        private TargetInfo targetInfo;

        public String getActivityToLaunch() {
            return activityToLaunch;
        }

        public String getActivityIntentKey() {
            return activityIntentKey;
        }

        public String getActivityIntentValue() {
            return activityIntentValue;
        }

        public int getStyle() {
            return style;
        }

        public TargetInfo getTargetInfo() {
            return targetInfo;
        }
    }

    /** Target type (6 web page, 1 main screen, 7 store page, splash types) and its value. */
    public static class TargetInfo {
        private int targetType;
        private String targetValue;
        private PushMsgTargetThemeInfo targetThemeInfo;

        public int getTargetType() {
            return targetType;
        }

        public String getTargetValue() {
            return targetValue;
        }

        public PushMsgTargetThemeInfo getTargetThemeInfo() {
            return targetThemeInfo;
        }
    }

    /** An app the message is about. */
    public static class ElroTixInfo {
        private String app_name;

        public String getApp_name() {
            return app_name;
        }
    }
}
