/*
 * Tracks recommendation badges for launcher icons and theme-center items, refreshing both from
 * remote config on a worker Handler and telling weakly held listeners when they change. The
 * constructor restores per-type badge configs and theme items from shared preferences.
 * scheduleRefresh then posts the icon and theme tasks; each reads remote JSON, persists it,
 * notifies listeners and reposts itself 60 to 119 minutes later. Icon badge state lives in two
 * static maps: sBadgeStates holds the config per BadgeType and sBadgeInfos holds the last info
 * sent to listeners. Listener registration, listener removal and clearBadge are posted to the same
 * handler, so they run in order with the tasks.
 */
package com.ixvonix.lib;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import android.content.ComponentName;
import android.content.SharedPreferences;
import android.os.Handler;
import android.text.TextUtils;

import com.android.launcher3.LauncherApplication;
import com.android.launcher3.kikawidget.AliasAppLockActivity;
import com.android.launcher3.kikawidget.AliasBatteryActivity;
import com.android.launcher3.kikawidget.AliasGameCenterActivity;
import com.android.launcher3.kikawidget.AliasJunkCleanerActivity;
import com.android.launcher3.kikawidget.AliasNotificationCleanerActivity;
import com.android.launcher3.settings.KikaSettingsActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class BadgeManager
{
    /**
     * Preference key for the JSON of all BadgeConfig values, rewritten after each icon task run
     * and each clearBadge.
     */
    public static final String KEY_ICON_BADGE = "icon_badge";

    /**
     * Preference key for the raw theme-item JSON last received; the key is removed when the remote
     * config is empty.
     */
    public static final String KEY_THEME_BADGE = "theme_center_item_badge";

    /**
     * The next refresh lies BASE_DELAY_MINUTES plus 0 to RANDOM_RANGE_MINUTES - 1 minutes ahead,
     * so 60 to 119 minutes with these values.
     */
    public static final int RANDOM_RANGE_MINUTES = 60;
    public static final int BASE_DELAY_MINUTES = 60;

    /**
     * Created lazily by getInstance under the class lock.
     */
    public static BadgeManager instance;

    /**
     * Listeners are held weakly, so a caller must keep its own strong reference. Cleared
     * references are pruned while icon badges or theme items are dispatched.
     */
    public final List<WeakReference<IconBadgeListener>> iconListeners = new ArrayList<>();
    public final List<WeakReference<ThemeItemListener>> themeListeners = new ArrayList<>();

    /**
     * One task instance is reused for every post, which lets handler.removeCallbacks find it and
     * lets its scheduled flag stop double posting.
     */
    public IconBadgeTask iconTask = new IconBadgeTask();

    public ThemeBadgeTask themeTask = new ThemeBadgeTask();

    /**
     * Due time of the next icon run. It is null until the first run, which makes scheduleIconTask
     * post immediately.
     */
    @Nullable
    public Calendar iconTime;

    /**
     * Same role as iconTime, for the theme task.
     */
    @Nullable
    public Calendar themeTime;

    /**
     * Config per BadgeType from preferences or the latest remote JSON, including whether the user
     * dismissed it. It is static, so every instance shares it.
     */
    @NonNull
    public static final Map<BadgeType, BadgeConfig> sBadgeStates = new HashMap<>();
    /**
     * Badge info last sent to icon listeners per type. It stays empty until the first icon task
     * run and is used to send only changed entries.
     */
    @NonNull
    public static final Map<BadgeType, IconBadge.Info> sBadgeInfos = new HashMap<>();

    /**
     * Theme items from the latest non-empty remote JSON or from preferences, replaced wholesale on
     * each parse.
     */
    public @NonNull List<ThemeItemBadge> themeItems = new ArrayList<>();

    /**
     * Worker handler that receives every task and every listener operation.
     */
    @NonNull
    public Handler handler;

    /**
     * Runnable with a flag recording whether it is posted and not yet run. The flag is set only
     * when post or postDelayed reports success.
     */
    public class BadgeTask implements Runnable
    {
        public boolean scheduled = false;

        public boolean isScheduled()
        {
            return scheduled;
        }

        public void markIdle()
        {
            scheduled = false;
        }

        public void markScheduled()
        {
            scheduled = true;
        }

        /**
         * Subclasses call this first, so the flag is clear before they reschedule themselves at
         * the end of their run. Otherwise the schedule method would return early and the refresh
         * loop would stop.
         */
        @Override
        public void run()
        {
            markIdle();
        }
    }

    /**
     * 获取Icon变化通知
     */
    public interface IconBadgeListener
    {
        /**
         * Receives only changed entries from the icon task, but the whole map on registration and
         * after clearBadge.
         */
        void onIconBadgesChanged(@NonNull Map<BadgeType, IconBadge.Info> badgeInfoMap);
    }

    /**
     * 获取主题中心item状态通知
     */
    public interface ThemeItemListener
    {
        /**
         * Receives the full current item list, including an empty list when the remote config
         * empties it.
         */
        void onThemeItemsChanged(@NonNull List<ThemeItemBadge> items);
    }

    /**
     * 指明各个function对应的badge id及组件
     */
    public enum BadgeType
    {
        //自家主题
        THEME(1, new ComponentName(LauncherApplication.getInstance(), "com.android.launcher3.themes.ThemeCenterActivity")),
        //壁纸
        WALLPAPER(2, new ComponentName(LauncherApplication.getInstance(), "com.android.launcher3.wallpapers.WallpaperCenterActivity")),
        //设置
        SETTINGS(3, new ComponentName(LauncherApplication.getInstance(), KikaSettingsActivity.class)),
        //电池
        BATTERY(5, new ComponentName(LauncherApplication.getInstance(), AliasBatteryActivity.class)),
        //清理
        JUNK_CLEANER(6, new ComponentName(LauncherApplication.getInstance(), AliasJunkCleanerActivity.class)),
        //锁应用
        APP_LOCK(7, new ComponentName(LauncherApplication.getInstance(), AliasAppLockActivity.class)),
        //通知栏清理
        NOTIFICATION_CLEANER(8, new ComponentName(LauncherApplication.getInstance(), AliasNotificationCleanerActivity.class)),
        //游戏中心
        GAME(9, new ComponentName(LauncherApplication.getInstance(), AliasGameCenterActivity.class)),
        //短信1
        SMS_1(10, UnreadMessageReminder.messagingComponents.size() > 0 ? UnreadMessageReminder.messagingComponents.get(0) : null),
        //短信2
        SMS_2(10, UnreadMessageReminder.messagingComponents.size() > 1 ? UnreadMessageReminder.messagingComponents.get(1) : null),
        //短信3
        SMS_3(10, UnreadMessageReminder.messagingComponents.size() > 2 ? UnreadMessageReminder.messagingComponents.get(2) : null),
        //短信4
        SMS_4(10, UnreadMessageReminder.messagingComponents.size() > 3 ? UnreadMessageReminder.messagingComponents.get(3) : null),
        //短信5
        SMS_5(10, UnreadMessageReminder.messagingComponents.size() > 4 ? UnreadMessageReminder.messagingComponents.get(4) : null);

        /**
         * Components are built from LauncherApplication.getInstance() when the enum first
         * initializes. SMS_1 to SMS_5 take the messaging components in order and are null past the
         * end of that list; for example, with two components SMS_3 to SMS_5 are null. All five SMS
         * types share badge id 10.
         */
        public ComponentName component;
        public int badgeId;

        BadgeType(int badgeId, ComponentName component)
        {
            this.badgeId = badgeId;
            this.component = component;
        }

        public static ComponentName componentOf(BadgeType type)
        {
            return type.component;
        }

        public ComponentName getComponent()
        {
            return component;
        }

        public int getBadgeId()
        {
            return badgeId;
        }
    }

    /**
     * Recomputes icon badges from the remote apps JSON, persists all configs, notifies listeners
     * of changed types and reschedules itself.
     */
    public class IconBadgeTask extends BadgeTask
    {
        @Override
        public void run()
        {
            super.run();

            String iconBadgeJson = RemoteConfigManager.getInstance().getBadgeForApps();

            Map<BadgeType, IconBadge.Info> currentBadgesToNotify = new HashMap<>();

            BadgeType[] badgeTypes = BadgeType.values();

            for (BadgeType badgeType : badgeTypes)
            {
                // snapshot is null when the JSON is empty or when parse returns null for this
                // type.
                BadgeConfig snapshot =
                        TextUtils.isEmpty(iconBadgeJson) ? null : BadgeConfig.parse(iconBadgeJson, badgeType);
                BadgeConfig state = sBadgeStates.get(badgeType);
                // A badge the user cleared stays cleared while the remote config sends the same
                // badge; a changed one shows again.
                if (snapshot != null && state != null && state.isDismissed()
                        && areBadgeInfosEqual(toBadgeInfo(state), toBadgeInfo(snapshot)))
                {
                    snapshot.dismiss();
                }
                // Without a snapshot, the stored state is passed as both arguments, so a type
                // missing from the remote JSON keeps its stored badge unless it was dismissed.
                // With neither snapshot nor state, the result is the empty info.
                IconBadge.Info targetInfo =
                        resolveBadge(state, snapshot == null ? state : snapshot);

                // Comparing with the last sent info keeps unchanged types out of the notification.
                // On the first run every stored value is null, so each type is sent once, even as
                // an empty info.
                IconBadge.Info lastInfo = sBadgeInfos.get(badgeType);
                if (!areBadgeInfosEqual(lastInfo, targetInfo))
                {
                    currentBadgesToNotify.put(badgeType, targetInfo);
                    sBadgeInfos.put(badgeType, targetInfo);
                }

                // Only a non-null snapshot replaces the stored state, so stored configs survive a
                // missing or empty remote JSON.
                if (snapshot != null)
                {
                    sBadgeStates.put(badgeType, snapshot);
                }
            }

            // All configs are written on every run, even when nothing changed.
            SharedPreferences preferences =
                    PreferenceHelper.getPreferences(LauncherApplication.getInstance());
            preferences.edit().putString(
                    KEY_ICON_BADGE, BadgeConfig.toJson(sBadgeStates.values())).apply();

            dispatchIconBadges(currentBadgesToNotify);
            // The next run time is set before scheduling. super.run cleared the flag, so
            // scheduleIconTask posts again with a delay of 60 to 119 minutes.
            iconTime = createRandomTimeValue();
            scheduleIconTask();
        }

        /**
         * 通知推荐角标
         */
        private void dispatchIconBadges(@NonNull Map<BadgeType, IconBadge.Info> badgeInfoMap)
        {
            // An empty map means no type changed, so no listener is called.
            if (badgeInfoMap.size() == 0)
            {
                return;
            }
            synchronized (iconListeners)
            {
                // Cleared references are collected and removed after the loop, because removing
                // from the list inside the for-each would throw ConcurrentModificationException.
                List<WeakReference<IconBadgeListener>> invalidRefs = new ArrayList<>();
                for (WeakReference<IconBadgeListener> reference : iconListeners)
                {
                    IconBadgeListener listener = reference.get();
                    if (listener == null)
                    {
                        invalidRefs.add(reference);
                        continue;
                    }
                    listener.onIconBadgesChanged(badgeInfoMap);
                }
                for (WeakReference invalidRef : invalidRefs)
                {
                    iconListeners.remove(invalidRef);
                }
            }
        }
    }

    /**
     * Refreshes theme-center items from remote JSON, keeps preferences in step and notifies theme
     * listeners.
     */
    public class ThemeBadgeTask extends BadgeTask
    {
        @Override
        public void run()
        {
            super.run();

            String themeBadgeJson = RemoteConfigManager.getInstance().getBadgeForThemeCenterItems();

            if (!TextUtils.isEmpty(themeBadgeJson))
            {
                SharedPreferences preferences = PreferenceHelper.getPreferences(LauncherApplication.getInstance());
                // Only non-empty JSON is stored. An empty config removes the stored items.
                preferences.edit().putString(KEY_THEME_BADGE, themeBadgeJson).apply();
                themeItems = ThemeItemBadge.parseList(themeBadgeJson);
            }
            else
            {
                PreferenceHelper.getPreferences(LauncherApplication.getInstance()).edit().remove(KEY_THEME_BADGE).apply();
                // dispatchThemeItems skips empty lists, so live listeners are told here, once,
                // when the items go from some to none. If the list was already empty, no listener
                // is called.
                if (!themeItems.isEmpty())
                {
                    themeItems.clear();
                    synchronized (themeListeners)
                    {
                        for (WeakReference<ThemeItemListener> reference : themeListeners)
                        {
                            ThemeItemListener listener = reference.get();
                            if (listener != null)
                            {
                                notifyThemeListener(listener);
                            }
                        }
                    }
                }
            }
            // With non-empty JSON, every listener hears the parsed list on each run, whether or
            // not it changed.
            dispatchThemeItems(themeItems);
            themeTime = createRandomTimeValue();
            scheduleThemeTask();
        }

        /**
         * 通知主题中心item状态
         */
        private void dispatchThemeItems(@NonNull List<ThemeItemBadge> badgeItems)
        {
            // Cleared theme listener references are pruned only on this path, the same way as icon
            // listener references.
            if (badgeItems.size() == 0)
            {
                return;
            }
            synchronized (themeListeners)
            {
                List<WeakReference<ThemeItemListener>> invalidRefs = new ArrayList<>();
                for (WeakReference<ThemeItemListener> reference : themeListeners)
                {
                    ThemeItemListener listener = reference.get();
                    if (listener == null)
                    {
                        invalidRefs.add(reference);
                        continue;
                    }
                    listener.onThemeItemsChanged(badgeItems);
                }

                for (WeakReference invalidRef : invalidRefs)
                {
                    themeListeners.remove(invalidRef);
                }
            }
        }
    }

    /**
     * The null check and the assignment run under the class lock, so concurrent first calls create
     * one instance.
     */
    public static BadgeManager getInstance()
    {
        synchronized (BadgeManager.class)
        {
            if (instance == null)
            {
                instance = new BadgeManager();
            }
        }
        return instance;
    }

    /** Keeps the launcher model's badge store (read by the settings page) in step with the icon badges. */
    private final IconBadgeListener modelBadgeListener = new IconBadgeListener()
    {
        @Override
        public void onIconBadgesChanged(@NonNull Map<BadgeType, IconBadge.Info> badgeInfoMap)
        {
            // Entries are keyed by component, so each changed type's info lands under its own
            // component in the model's store.
            BadgeData store = LauncherAppState.getInstance().getModel().getBadgeStore();
            for (Map.Entry<BadgeType, IconBadge.Info> entry : badgeInfoMap.entrySet())
            {
                store.setBadge(entry.getKey().getComponent(), entry.getValue());
            }
        }
    };

    /**
     * Field initializers run before this body, so modelBadgeListener already exists here. handler
     * must be set before addIconListener, which posts to it.
     */
    public BadgeManager()
    {
        handler = LauncherApplication.getWorkerHandler();
        // Restores configs and theme items before any task runs; sBadgeInfos stays empty until the
        // first icon task.
        initFromPreferences();
        addIconListener(modelBadgeListener);
    }

    /**
     * Example: nextInt(60) returning 15 gives a time 75 minutes from now; the full range is 60 to
     * 119 minutes.
     */
    private Calendar createRandomTimeValue()
    {
        Calendar calendar =
                Calendar.getInstance();
        Random random = new Random(System.currentTimeMillis());
        int randomInt = random.nextInt(RANDOM_RANGE_MINUTES);
        calendar.add(Calendar.MINUTE, BASE_DELAY_MINUTES + randomInt);

        return calendar;
    }

    private void initFromPreferences()
    {
        SharedPreferences preferences = PreferenceHelper.getPreferences(LauncherApplication.getInstance());
        loadIconBadges(preferences);
        loadThemeBadges(preferences);
    }

    /**
     * A non-empty stored string is parsed per type, falling back to BadgeConfig.createDefault when
     * parsing returns null. Absent or empty preferences use defaults for every type. A type whose
     * default is null is left out of sBadgeStates.
     */
    private void loadIconBadges(@NonNull SharedPreferences preferences)
    {
        String encodedBadgeState = preferences.getString(KEY_ICON_BADGE, null);
        if (!TextUtils.isEmpty(encodedBadgeState))
        {
            BadgeType[] validBadgeTypes = BadgeType.values();
            for (BadgeType badgeType : validBadgeTypes)
            {
                BadgeConfig state =
                        BadgeConfig.parse(encodedBadgeState, badgeType);
                if (state == null)
                {
                    // 出现异常，使用默认值
                    state = BadgeConfig.createDefault(badgeType);
                }
                if (state != null)
                {
                    sBadgeStates.put(badgeType, state);
                }
            }
        }
        else
        {
            //第一次进入，使用默认值
            BadgeType[] validBadgeTypes = BadgeType.values();
            for (BadgeType validBadgeType : validBadgeTypes)
            {
                BadgeConfig state =
                        BadgeConfig.createDefault(validBadgeType);
                if (state != null)
                {
                    sBadgeStates.put(validBadgeType, state);
                }
            }
        }
    }

    private void loadThemeBadges(@NonNull SharedPreferences preferences)
    {
        String encodedThemeBadges = preferences.getString(KEY_THEME_BADGE, null);
        // With nothing stored, themeItems keeps its initial empty list.
        if (!TextUtils.isEmpty(encodedThemeBadges))
        {
            themeItems = ThemeItemBadge.parseList(encodedThemeBadges);
        }
    }

    /**
     * Passes the shared sBadgeInfos map itself, so a new listener sees every type's last sent
     * info.
     */
    private void notifyIconListener(@NonNull IconBadgeListener listener)
    {
        listener.onIconBadgesChanged(sBadgeInfos);
    }

    private void notifyThemeListener(@NonNull ThemeItemListener listener)
    {
        listener.onThemeItemsChanged(themeItems);
    }

    /**
     * Example: iconTime 10:45 and now 10:00 give a delay of 2,700,000 ms, while a null or past
     * time posts at once. Returns early while the task is already posted, so it is never queued
     * twice.
     */
    private void scheduleIconTask()
    {
        if (iconTask.isScheduled())
        {
            return;
        }

        if (iconTime == null || iconTime.before(Calendar.getInstance()))
        {
            boolean success = handler.post(iconTask);
            if (success)
            {
                iconTask.markScheduled();
            }
        }
        else
        {
            long delay =
                    iconTime.getTimeInMillis() - Calendar.getInstance().getTimeInMillis();
            if (handler.postDelayed(iconTask, delay))
            {
                iconTask.markScheduled();
            }
        }
    }

    /**
     * Same logic as scheduleIconTask, for the theme task and themeTime.
     */
    private void scheduleThemeTask()
    {
        if (themeTask.isScheduled())
        {
            return;
        }

        if (themeTime == null || themeTime.before(Calendar.getInstance()))
        {
            boolean success = handler.post(themeTask);
            if (success)
            {
                themeTask.markScheduled();
            }
        }
        else
        {
            long delay =
                    themeTime.getTimeInMillis() - Calendar.getInstance().getTimeInMillis();
            if (handler.postDelayed(themeTask, delay))
            {
                themeTask.markScheduled();
            }
        }
    }

    /**
     * Removes a pending icon run and clears the flag, so a later scheduleRefresh can post again.
     */
    private void cancelIconTask()
    {
        if (!iconTask.isScheduled())
        {
            return;
        }

        handler.removeCallbacks(iconTask);
        iconTask.markIdle();
    }

    private void cancelThemeTask()
    {
        if (!themeTask.isScheduled())
        {
            return;
        }

        handler.removeCallbacks(themeTask);
        themeTask.markIdle();
    }

    /**
     * Null-safe comparison of style, text, count and icon id. Two nulls are equal and null never
     * equals non-null, so an empty info never equals null.
     */
    public static boolean areBadgeInfosEqual(@Nullable IconBadge.Info lhs, @Nullable IconBadge.Info rhs)
    {
        if (lhs == null && rhs == null)
        {
            return true;
        }
        else if (lhs != null && rhs != null)
        {
            return lhs.getStyle() == rhs.getStyle()
                    && TextUtils.equals(lhs.getText(), rhs.getText())
                    && lhs.getCount() == rhs.getCount()
                    && lhs.getIconId() == rhs.getIconId();
        }
        else
        {
            return false;
        }
    }

    /**
     * 当点击某个item的时候，调用此方法
     */
    public void onComponentClicked(@Nullable ComponentName itemComponent)
    {
        if (itemComponent == null)
        {
            return;
        }

        LauncherApplication application = LauncherApplication.getInstance();
        // 点击设置不消除角标
        if (itemComponent.equals(new ComponentName(application, KikaSettingsActivity.class)))
        {
            return;
        }

        // Clearing happens later on the worker handler, not within this call.
        clearBadge(itemComponent);
    }

    /**
     * 取消所有任务
     */
    public void cancelTasks()
    {
        // Only pending runs are removed. A run already executing has its flag cleared, so it is
        // not removed and still reschedules itself at its end.
        cancelIconTask();
        cancelThemeTask();
    }

    /**
     * 启动各个角标更新定时任务
     */
    public void scheduleRefresh()
    {
        // Repeated calls add no extra posts while a task is already scheduled.
        scheduleIconTask();
        scheduleThemeTask();

        // 消息通知总开关
        if (!UnreadMessageReminder.getInstance().isReminderEnabled(LauncherApplication.getInstance()))
        {
            // 消息提醒总开关关闭的时候，取消所有之前已经开启的消息通知的角标
            clearBadge(BadgeType.componentOf(BadgeType.SMS_1));
            clearBadge(BadgeType.componentOf(BadgeType.SMS_2));
            clearBadge(BadgeType.componentOf(BadgeType.SMS_3));
            clearBadge(BadgeType.componentOf(BadgeType.SMS_4));
            clearBadge(BadgeType.componentOf(BadgeType.SMS_5));
        }
    }

    /**
     * Registration and the initial full-state notification happen on the worker handler, after
     * anything posted earlier.
     */
    public void addIconListener(@NonNull final IconBadgeListener listener)
    {
        handler.post(new Runnable()
        {
            @Override
            public void run()
            {
                synchronized (iconListeners)
                {
                    iconListeners.add(new WeakReference<>(listener));
                }
                notifyIconListener(listener);
            }
        });
    }

    /**
     * Unlike addIconListener, the initial notification here runs while holding the themeListeners
     * lock.
     */
    public void addThemeListener(@NonNull final ThemeItemListener listener)
    {
        handler.post(new Runnable()
        {
            @Override
            public void run()
            {
                synchronized (themeListeners)
                {
                    themeListeners.add(new WeakReference<>(listener));
                    BadgeManager.this.notifyThemeListener(listener);
                }
            }
        });
    }

    /**
     * Matches by identity and removes only the first matching reference. Because it is posted, it
     * takes effect after registrations posted earlier.
     */
    public void removeIconListener(@NonNull final IconBadgeListener listener)
    {
        handler.post(new Runnable()
        {
            @Override
            public void run()
            {
                synchronized (iconListeners)
                {
                    WeakReference<IconBadgeListener> invalidRef = null;
                    IconBadgeListener iconListener;
                    for (WeakReference<IconBadgeListener> reference : iconListeners)
                    {
                        iconListener = reference.get();
                        if (iconListener != null && iconListener == listener)
                        {
                            invalidRef = reference;
                            break;
                        }
                    }
                    if (invalidRef != null)
                    {
                        iconListeners.remove(invalidRef);
                    }
                }
            }
        });

    }

    /**
     * Same identity-based removal as removeIconListener, for theme listeners.
     */
    public void removeThemeListener(@NonNull final ThemeItemListener listener)
    {
        handler.post(new Runnable()
        {
            @Override
            public void run()
            {
                synchronized (themeListeners)
                {
                    WeakReference<ThemeItemListener> invalidRef = null;
                    ThemeItemListener themeListener = null;
                    for (WeakReference<ThemeItemListener> reference : themeListeners)
                    {
                        themeListener = reference.get();
                        if (themeListener != null && themeListener == listener)
                        {
                            invalidRef = reference;
                            break;
                        }
                    }
                    if (invalidRef != null)
                    {
                        themeListeners.remove(invalidRef);
                    }
                }
            }
        });
    }

    /**
     * Dismisses the badge of the first BadgeType whose component equals componentName, sets its
     * info to empty, persists configs and notifies listeners. The icon task keeps that dismissal
     * while the remote config keeps sending the same badge.
     */
    public void clearBadge(@NonNull final ComponentName componentName)
    {
        handler.post(new Runnable()
        {
            @Override
            public void run()
            {
                // Before the first icon task run sBadgeInfos is empty, so nothing is cleared.
                if (sBadgeInfos.size() <= 0)
                {
                    return;
                }
                // Work is done on copies that then replace the static maps. The copies are
                // shallow, so the dismiss below also changes the BadgeConfig object held in
                // sBadgeStates.
                final Map<BadgeType, IconBadge.Info> currentBadges = new HashMap<>(sBadgeInfos);
                final Map<BadgeType, BadgeConfig> currentBadgeStates =
                        new HashMap<>(sBadgeStates);

                final SharedPreferences preferences = PreferenceHelper.getPreferences(LauncherApplication.getInstance());
                final SharedPreferences.Editor editor = preferences.edit();
                for (Map.Entry<BadgeType, IconBadge.Info> item : currentBadges.entrySet())
                {
                    if (item == null)
                    {
                        continue;
                    }
                    BadgeType itemType = item.getKey();
                    ComponentName itemComponent = itemType.getComponent();
                    // SMS类型在没有对应应用时组件为null
                    if (itemComponent != null && itemComponent.equals(componentName))
                    {
                        BadgeConfig state =
                                currentBadgeStates.get(itemType);
                        if (state != null)
                        {
                            state.dismiss();
                            currentBadgeStates.put(itemType, state);
                        }
                        IconBadge.Info emptyBadgeInfo = newEmptyBadgeInfo();
                        currentBadges.put(itemType, emptyBadgeInfo);

                        editor.putString(KEY_ICON_BADGE, BadgeConfig.toJson(currentBadgeStates.values()));

                        // Listeners receive a copy of every type's info, not just the cleared one.
                        final Map<BadgeType, IconBadge.Info> currentBadgesToNotify =
                                new HashMap<>(currentBadges);
                        IconBadgeListener iconListener;
                        synchronized (iconListeners)
                        {
                            for (WeakReference<IconBadgeListener> reference : iconListeners)
                            {
                                iconListener = reference == null ? null : reference.get();
                                if (iconListener != null)
                                {
                                    iconListener.onIconBadgesChanged(currentBadgesToNotify);
                                }
                            }
                        }
                        // Only the first matching type is cleared.
                        break;
                    }
                }

                // Reached whether or not a match was found. Without a match, the maps are
                // rewritten with equal contents and the editor holds no changes.
                synchronized (sBadgeInfos)
                {
                    sBadgeInfos.clear();
                    sBadgeInfos.putAll(currentBadges);
                }
                synchronized (sBadgeStates)
                {
                    sBadgeStates.clear();
                    sBadgeStates.putAll(currentBadgeStates);
                }

                editor.apply();
            }
        });
    }

    /**
     * Returns an empty info rather than null, for example when remote is absent and local is null
     * or dismissed.
     */
    @NonNull
    private IconBadge.Info resolveBadge(@Nullable BadgeConfig local,
                                        @Nullable BadgeConfig remote)
    {
        // When remote is present, local is ignored. The icon task has already carried a local
        // dismissal of the same badge over to remote.
        if (remote == null)
        {
            if (local != null && !local.isDismissed())
            {
                return toBadgeInfo(local);
            }
            return newEmptyBadgeInfo();
        }

        if (remote.isDismissed())
        {
            return newEmptyBadgeInfo();
        }

        return toBadgeInfo(remote);
    }

    /**
     * Copies text, style, count and icon id from the config into a new info.
     */
    @NonNull
    public static IconBadge.Info toBadgeInfo(@NonNull BadgeConfig state)
    {
        return new IconBadge.Info(state.getText(),
                state.getStyle(),
                state.getCount(),
                state.getIconId());
    }

    /**
     * The no-badge value: null text, style NONE, count 0 and icon id 0.
     */
    @NonNull
    public static IconBadge.Info newEmptyBadgeInfo()
    {
        return new IconBadge.Info(null,
                IconBadge.Style.NONE,
                0, 0);
    }
}
