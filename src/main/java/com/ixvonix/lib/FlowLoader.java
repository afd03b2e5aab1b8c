/*
 * Builds the ordered list of startup flow steps from a JSON step table. loadSteps creates a fresh
 * loader, and buildSteps picks one of two tables: launcherFlow when NavBarUtils.isHuawei() is
 * true, otherwise defaultFlow. For each entry, createStep maps the task letter to a step object
 * and parseState turns the next_step text into a StepState. Entries whose step or state cannot be
 * built are dropped, and caller-supplied steps are appended after the table.
 */
package com.ixvonix.lib;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.text.TextUtils;

import com.android.launcher3.Launcher;
import com.android.launcher3.SetAsDefaultTipActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FlowLoader {

    /**
     * Key names and task letters. The table strings below are built from these fields, which works
     * only because Java runs instance initializers in textual order.
     */
    public String taskKey = "task";
    public String nextStepKey = "next_step";
    public String typeA = "A";
    public String typeB = "B";
    public String typeC = "C";
    public String typeD = "D";
    public String typeE = "E";
    public String typeF = "F";
    public String typeG = "G";

    /**
     * Five entries run in order: B (set-as-default prompt), C (try-again dialog), D (boost), E
     * (launcher startup step) and F (component start). Only the first entry carries next_step "2";
     * the rest carry "1".
     */
    public String defaultFlow = "[" +
            "{\"" + taskKey + "\":\"" + typeB + "\",\"" + nextStepKey + "\":\"2\"}," +
            "{\"" + taskKey + "\":\"" + typeC + "\",\"" + nextStepKey + "\":\"1\"}," +
            "{\"" + taskKey + "\":\"" + typeD + "\",\"" + nextStepKey + "\":\"1\"}," +
            "{\"" + taskKey + "\":\"" + typeE + "\",\"" + nextStepKey + "\":\"1\"}," +
            "{\"" + taskKey + "\":\"" + typeF + "\",\"" + nextStepKey + "\":\"1\"}" +
            "]";

    /**
     * Identical to defaultFlow except that the first task is G, which logs a start event instead
     * of sending the set-as-default prompt.
     */
    public String launcherFlow = "[" +
            "{\"" + taskKey + "\":\"" + typeG + "\",\"" + nextStepKey + "\":\"2\"}," +
            "{\"" + taskKey + "\":\"" + typeC + "\",\"" + nextStepKey + "\":\"1\"}," +
            "{\"" + taskKey + "\":\"" + typeD + "\",\"" + nextStepKey + "\":\"1\"}," +
            "{\"" + taskKey + "\":\"" + typeE + "\",\"" + nextStepKey + "\":\"1\"}," +
            "{\"" + taskKey + "\":\"" + typeF + "\",\"" + nextStepKey + "\":\"1\"}" +
            "]";

    private @NonNull String pickFlow() {
        if (NavBarUtils.isHuawei()) {
            return launcherFlow;
        }
        return defaultFlow;
    }

    /**
     * Returns null for a null letter, for any letter without a branch here, and when the D or E
     * builders find no Launcher. buildSteps silently skips these null steps.
     */
    private
    @Nullable
    FlowStep createStep(@NonNull Context context, @Nullable Activity activity, @Nullable String flowType) {
        FlowStep step = null;
        if (typeC.equals(flowType)) {
            step = createDialogStep(activity, flowType);
        } else if (typeB.equals(flowType)) {
            step = createDefaultStep(context, flowType);
        } else if (typeD.equals(flowType)) {
            step = createBoostStep(activity, flowType);
        } else if (typeE.equals(flowType)) {
            step = createLauncherStep(activity, flowType);
        } else if (typeF.equals(flowType)) {
            step = createServiceStep(flowType);
        } else if (typeG.equals(flowType)) {
            step = createStartStep(context, flowType);
        }
        return step;
    }

    /**
     * Null or empty text gives null. Non-numeric text such as "x" also gives null, because the
     * parse exception is swallowed. Text "2" is passed on as fromValue(2).
     */
    private
    @Nullable
    FlowStep.StepState parseState(@Nullable String stepState) {
        if (TextUtils.isEmpty(stepState)) {
            return null;
        }
        int state;
        try {
            state = Integer.parseInt(stepState);
        } catch (Exception ignored) {
            return null;
        }
        return FlowStep.StepState.fromValue(state);
    }

    /**
     * Starts AppComponents and always reports true from perform.
     */
    private @NonNull FlowStep createServiceStep(@NonNull final String id) {
        return new FlowStep(stepName(id)) {
            @Override
            public boolean perform() {
                AppComponents.getInstance().start();
                return true;
            }
        };
    }

    /**
     * Builds the step only when the activity is a Launcher; a null or non-Launcher activity yields
     * null, so the step is dropped.
     */
    private
    @Nullable
    FlowStep createLauncherStep(@Nullable Activity activity, @NonNull final String id) {
        Launcher launcher = null;
        if (activity != null && activity instanceof Launcher) {
            launcher = (Launcher) activity;
        }
        if (launcher == null) {
            return null;
        }
        final Launcher targetLauncher = launcher;
        return new FlowStep(stepName(id)) {
            @Override
            public boolean perform() {
                targetLauncher.runStartupStep();
                return true;
            }
        };
    }

    /**
     * When this launcher is already the default home, perform replaces the configured next state
     * with Continue. Otherwise it only logs "start". Either way perform returns true.
     */
    private @NonNull FlowStep createStartStep(@NonNull final Context context, @NonNull final String id) {
        return new FlowStep(stepName(id)) {
            @Override
            public boolean perform() {
                if (DefaultLauncherHelper2.isDefaultHomeSet(context,
                        new ComponentName(context, Launcher.class))) {
                    setNextState(StepState.Continue);
                    return true;
                }
                Analytics2.logEvent(context, "start");
                return true;
            }
        };
    }

    /**
     * When this launcher is not yet the default home, perform sends an immutable PendingIntent to
     * SetAsDefaultTipActivity, tagged with a source string. Android 12 and later require an
     * explicit mutability flag on a PendingIntent.
     */
    private @NonNull FlowStep createDefaultStep(@NonNull final Context context, @NonNull final String id) {
        return new FlowStep(stepName(id)) {
            @Override
            public boolean perform() {
                if (DefaultLauncherHelper2.isDefaultHomeSet(context, new ComponentName(context, Launcher.class))) {
                    setNextState(StepState.Continue);
                    return true;
                } else {
                    PendingIntent pi = PendingIntent.getActivity(context, 10100, SetAsDefaultTipActivity.builder().setSource("set_as_default_start_up_flow").buildIntent(context), PendingIntent.FLAG_IMMUTABLE);
                    try {
                        pi.send();
                    } catch (Exception ignored) {
                    }
                    // Runs even if send() threw, because the exception is swallowed, so the launch
                    // source is recorded whether or not the tip screen opened.
                    DefaultLauncherHelper2.saveLaunchSource(context, "set_as_default_start_up_flow");
                }
                return true;
            }
        };
    }

    @Nullable
    private FlowStep createBoostStep(@Nullable Activity activity, @NonNull String id) {
        Launcher launcher = null;
        if (activity != null && activity instanceof Launcher) {
            launcher = (Launcher) activity;
        }
        if (launcher == null) {
            return null;
        }
        return new LauncherStep(this, stepName(id), activity, launcher);
    }

    /**
     * Always created, even with a null activity; DialogStep then completes at once.
     */
    @NonNull
    private FlowStep createDialogStep(@Nullable Activity activity, @NonNull String id) {
        return new DialogStep(this, stepName(id), activity);
    }

    private void logError(@NonNull RuntimeException e) {
    }

    /**
     * Every step built by this loader is therefore given a null name.
     */
    @Nullable
    private String stepName(@Nullable String type) {
        return null;
    }

    /**
     * currentActivity is used to build the steps. resumeActivity is attached only to steps whose
     * configured state is WaitUntilActivityResume.
     */
    @NonNull
    public static List<FlowStep> loadSteps(@NonNull Context context, @Nullable Activity resumeActivity, @Nullable Activity currentActivity, @Nullable FlowStep... appendedSteps) {
        return new FlowLoader().buildSteps(context, resumeActivity, currentActivity, appendedSteps);
    }


    @NonNull
    private List<FlowStep> buildSteps(@NonNull Context context, @Nullable Activity resumeActivity, @Nullable Activity currentActivity, @Nullable FlowStep... appendedSteps) {
        String steps = pickFlow();
        List<FlowStep> stepList = new ArrayList<>();
        try {
            JSONArray stepsArray = new JSONArray(steps);
            int total = stepsArray.length();
            // Counts table entries, not kept steps. If the last entry is dropped, no kept step is
            // switched to Continue.
            int lastStepIndex = total - 1;
            for (int m = 0; m < total; m++) {
                JSONObject task = stepsArray.getJSONObject(m);
                String flowType = task.getString(taskKey);
                String nextStepText = task.getString(nextStepKey);
                FlowStep currentStep = createStep(context, currentActivity, flowType);
                FlowStep.StepState nextState = parseState(nextStepText);
                if (currentStep != null && nextState != null) {
                    if (nextState.equals(FlowStep.StepState.WaitUntilActivityResume)) {
                        currentStep.setResumeActivity(resumeActivity);
                    }
                    currentStep.setNextState(nextState);
                    // the last configured step continues into the appended steps
                    if (m == lastStepIndex && null != appendedSteps && appendedSteps.length > 0) {
                        // Overrides the state set just above. For example, F's "1" becomes
                        // Continue when one or more steps are appended, but keeps its table value
                        // when appendedSteps is null or empty.
                        currentStep.setNextState(FlowStep.StepState.Continue);
                    }
                    stepList.add(currentStep);
                }
            }
        } catch (JSONException e) {
        }
        // Runs even after a JSONException, so the appended steps follow whatever was parsed before
        // the failure. Null elements in appendedSteps are added as they are.
        if (null != appendedSteps) {
            Collections.addAll(stepList, appendedSteps);
        }

        return stepList;
    }

}
