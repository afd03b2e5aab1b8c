package com.android.launcher3;

import kotlin.jvm.internal.Intrinsics;

import androidx.annotation.Nullable;
import org.jetbrains.annotations.NotNull;

import android.animation.AnimatorSet;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewDebug;

import com.android.launcher3.folder.Folder;
import com.call.flash.theme.emoji.wallpaper.lock.screen.security.smooth.efficiency.color.phone.launcher.R;
import com.ixvonix.lib.DragController;
import com.ixvonix.lib.DropAnimator;
import com.ixvonix.lib.DropTargetView;
import com.ixvonix.lib.FooterBarBase;
import kotlin.Metadata;

import java.util.HashMap;

@Metadata(bv = {1, 0, 3}, d1 = {"\0p\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\b\n\0\n\u0002\u0010\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u000b\n\u0002\b\u0006\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0004\n\u0002\u0018\u0002\n\u0002\b\u0006\n\u0002\u0018\u0002\n\u0002\b\u0006\n\u0002\u0018\u0002\n\u0002\b\b\n\u0002\u0018\u0002\n\u0002\b\u0006\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0007\u0018\u00002\u00020\u0001:\u0001DB\u001b\b\u0016\u0012\u0006\u0010=\u001a\u00020<\u0012\b\u0010?\u001a\u0004\u0018\u00010>\u00a2\u0006\u0004\b@\u0010AB#\b\u0016\u0012\u0006\u0010=\u001a\u00020<\u0012\b\u0010?\u001a\u0004\u0018\u00010>\u0012\u0006\u0010B\u001a\u00020\u0004\u00a2\u0006\u0004\b@\u0010CJ\u001d\u0010\u0007\u001a\u00020\u00062\u0006\u0010\u0003\u001a\u00020\u00022\u0006\u0010\u0005\u001a\u00020\u0004\u00a2\u0006\u0004\b\u0007\u0010\bJ'\u0010\u0007\u001a\u00020\u00062\u0006\u0010\u0003\u001a\u00020\u00022\u0006\u0010\u0005\u001a\u00020\u00042\b\u0010\n\u001a\u0004\u0018\u00010\t\u00a2\u0006\u0004\b\u0007\u0010\u000bJ\u0017\u0010\u000e\u001a\u00020\u00062\u0006\u0010\r\u001a\u00020\fH\u0016\u00a2\u0006\u0004\b\u000e\u0010\u000fJ\u000f\u0010\u0010\u001a\u00020\u0006H\u0016\u00a2\u0006\u0004\b\u0010\u0010\u0011J\u000f\u0010\u0012\u001a\u00020\u0006H\u0014\u00a2\u0006\u0004\b\u0012\u0010\u0011J\u0017\u0010\u0015\u001a\u00020\u00062\b\u0010\u0014\u001a\u0004\u0018\u00010\u0013\u00a2\u0006\u0004\b\u0015\u0010\u0016J#\u0010\u001b\u001a\u00020\u00062\b\u0010\u0018\u001a\u0004\u0018\u00010\u00172\b\u0010\u001a\u001a\u0004\u0018\u00010\u0019H\u0016\u00a2\u0006\u0004\b\u001b\u0010\u001cJ\u000f\u0010\u001d\u001a\u00020\u0006H\u0016\u00a2\u0006\u0004\b\u001d\u0010\u0011R\"\u0010\u001f\u001a\u00020\u001e8\u0006@\u0006X\u0086.\u00a2\u0006\u0012\n\u0004\b\u001f\u0010 \u001a\u0004\b!\u0010\"\"\u0004\b#\u0010$R\"\u0010&\u001a\u00020%8\u0006@\u0006X\u0086.\u00a2\u0006\u0012\n\u0004\b&\u0010'\u001a\u0004\b(\u0010)\"\u0004\b*\u0010+R\"\u0010-\u001a\u00020,8\u0006@\u0006X\u0086.\u00a2\u0006\u0012\n\u0004\b-\u0010.\u001a\u0004\b/\u00100\"\u0004\b1\u00102R\u0016\u00103\u001a\u00020\u00028\u0002@\u0002X\u0083\u000e\u00a2\u0006\u0006\n\u0004\b3\u00104R\"\u00106\u001a\u0002058\u0006@\u0006X\u0086.\u00a2\u0006\u0012\n\u0004\b6\u00107\u001a\u0004\b8\u00109\"\u0004\b:\u0010;\u00a8\u0006E"}, d2 = {"Lcom/android/launcher3/FolderHeaderDropTargetBar;", "Lcom/ixvonix/lib/dy;", "Lcom/android/launcher3/FolderHeaderDropTargetBar$HeaderDropTargetState;", "newState", "", "duration", "", "animateToState", "(Lcom/android/launcher3/FolderHeaderDropTargetBar$HeaderDropTargetState;I)V", "Landroid/animation/AnimatorSet;", "animation", "(Lcom/android/launcher3/FolderHeaderDropTargetBar$HeaderDropTargetState;ILandroid/animation/AnimatorSet;)V", "", "enable", "enableAccessibleDrag", "(Z)V", "hideDropTargets", "()V", "onFinishInflate", "Lcom/android/launcher3/folder/Folder;", "folder", "setFolder", "(Lcom/android/launcher3/folder/Folder;)V", "Lcom/android/launcher3/Launcher;", "launcher", "Lcom/android/launcher3/dragndrop/DragController;", "dragController", "setup", "(Lcom/android/launcher3/Launcher;Lcom/android/launcher3/dragndrop/DragController;)V", "showDropTargets", "Lcom/android/launcher3/FolderDeleteDropTarget;", "mDeleteDropTarget", "Lcom/android/launcher3/FolderDeleteDropTarget;", "getMDeleteDropTarget", "()Lcom/android/launcher3/FolderDeleteDropTarget;", "setMDeleteDropTarget", "(Lcom/android/launcher3/FolderDeleteDropTarget;)V", "Lcom/android/launcher3/DesktopDropTarget;", "mDesktopDropTarget", "Lcom/android/launcher3/DesktopDropTarget;", "getMDesktopDropTarget", "()Lcom/android/launcher3/DesktopDropTarget;", "setMDesktopDropTarget", "(Lcom/android/launcher3/DesktopDropTarget;)V", "Lcom/android/launcher3/FolderHideAppsDropTarge;", "mHideAppsDropTarget", "Lcom/android/launcher3/FolderHideAppsDropTarge;", "getMHideAppsDropTarget", "()Lcom/android/launcher3/FolderHideAppsDropTarge;", "setMHideAppsDropTarget", "(Lcom/android/launcher3/FolderHideAppsDropTarge;)V", "mState", "Lcom/android/launcher3/FolderHeaderDropTargetBar$HeaderDropTargetState;", "Lcom/android/launcher3/FolderUninstallDropTarget;", "mUninstallDropTarget", "Lcom/android/launcher3/FolderUninstallDropTarget;", "getMUninstallDropTarget", "()Lcom/android/launcher3/FolderUninstallDropTarget;", "setMUninstallDropTarget", "(Lcom/android/launcher3/FolderUninstallDropTarget;)V", "Landroid/content/Context;", "context", "Landroid/util/AttributeSet;", "attrs", "<init>", "(Landroid/content/Context;Landroid/util/AttributeSet;)V", "defaultStyleAttr", "(Landroid/content/Context;Landroid/util/AttributeSet;I)V", "HeaderDropTargetState", "Sample_Launcher_Android_Alpha_Release_PerCommit_sampleColorPhoneLauncherFormalVerRelease"}, k = 1, mv = {1, 1, 15}, pn = "", xi = 0, xs = "")
public final class FolderHeaderDropTargetBar extends FooterBarBase {
    @NotNull
    public FolderDeleteDropTarget mDeleteDropTarget;
    @NotNull
    public DesktopDropTarget mDesktopDropTarget;
    @NotNull
    public FolderUninstallDropTarget mUninstallDropTarget;
    @NotNull
    public FolderHideAppsDropTarge mHideAppsDropTarget;
    @ViewDebug.ExportedProperty(category = "launcher")
    public HeaderDropTargetState mState = HeaderDropTargetState.INVISIBLE;
    public HashMap viewCache;

    public enum HeaderDropTargetState {
        INVISIBLE(0.0f),
        DROP_TARGET(1.0f);

        public final float alpha;

        HeaderDropTargetState(float alpha) {
            this.alpha = alpha;
        }

        public final float getAlpha() {
            return this.alpha;
        }
    }

    public FolderHeaderDropTargetBar(@NotNull Context context, @Nullable AttributeSet attributeSet) {
        this(context, attributeSet, 0);
        Intrinsics.checkNotNullParameter(context, "context");
    }

    @Override
    public void enableAccessibleDrag(boolean enable) {
        DropTargetView desktopTarget = this.mDesktopDropTarget;
        if (desktopTarget == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mDesktopDropTarget");
        }
        desktopTarget.enableAccessibleDrag(enable);
        DropTargetView deleteTarget = this.mDeleteDropTarget;
        if (deleteTarget == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mDeleteDropTarget");
        }
        deleteTarget.enableAccessibleDrag(enable);
        DropTargetView uninstallTarget = this.mUninstallDropTarget;
        if (uninstallTarget == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mUninstallDropTarget");
        }
        uninstallTarget.enableAccessibleDrag(enable);
        DropTargetView hideAppsTarget = this.mHideAppsDropTarget;
        if (hideAppsTarget == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mHideAppsDropTarget");
        }
        hideAppsTarget.enableAccessibleDrag(enable);
    }

    @Override
    public void hideDropTargets() {
        animateToState(HeaderDropTargetState.INVISIBLE, 0);
    }

    @Override
    public void setup(@Nullable Launcher launcher, @Nullable DragController dragController) {
        if (dragController != null) {
            dragController.addDragListener(this);
            FolderDeleteDropTarget controllerDeleteTarget = this.mDeleteDropTarget;
            if (controllerDeleteTarget == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mDeleteDropTarget");
            }
            dragController.setDeleteDropTarget(controllerDeleteTarget);
            DesktopDropTarget desktopListener = this.mDesktopDropTarget;
            if (desktopListener == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mDesktopDropTarget");
            }
            dragController.addDragListener(desktopListener);
            FolderDeleteDropTarget deleteListener = this.mDeleteDropTarget;
            if (deleteListener == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mDeleteDropTarget");
            }
            dragController.addDragListener(deleteListener);
            FolderUninstallDropTarget uninstallListener = this.mUninstallDropTarget;
            if (uninstallListener == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mUninstallDropTarget");
            }
            dragController.addDragListener(uninstallListener);
            FolderHideAppsDropTarge hideAppsListener = this.mHideAppsDropTarget;
            if (hideAppsListener == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mHideAppsDropTarget");
            }
            dragController.addDragListener(hideAppsListener);
            DesktopDropTarget desktopDropTarget = this.mDesktopDropTarget;
            if (desktopDropTarget == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mDesktopDropTarget");
            }
            dragController.addDropTarget(desktopDropTarget);
            FolderDeleteDropTarget deleteDropTarget = this.mDeleteDropTarget;
            if (deleteDropTarget == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mDeleteDropTarget");
            }
            dragController.addDropTarget(deleteDropTarget);
            FolderUninstallDropTarget uninstallDropTarget = this.mUninstallDropTarget;
            if (uninstallDropTarget == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mUninstallDropTarget");
            }
            dragController.addDropTarget(uninstallDropTarget);
            FolderHideAppsDropTarge hideAppsDropTarget = this.mHideAppsDropTarget;
            if (hideAppsDropTarget == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mHideAppsDropTarget");
            }
            dragController.addDropTarget(hideAppsDropTarget);
            DropTargetView desktopView = this.mDesktopDropTarget;
            if (desktopView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mDesktopDropTarget");
            }
            desktopView.setLauncher(launcher);
            DropTargetView deleteView = this.mDeleteDropTarget;
            if (deleteView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mDeleteDropTarget");
            }
            deleteView.setLauncher(launcher);
            DropTargetView uninstallView = this.mUninstallDropTarget;
            if (uninstallView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mUninstallDropTarget");
            }
            uninstallView.setLauncher(launcher);
            DropTargetView hideAppsView = this.mHideAppsDropTarget;
            if (hideAppsView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mHideAppsDropTarget");
            }
            hideAppsView.setLauncher(launcher);
        }
    }

    @Override
    public void showDropTargets() {
        animateToState(HeaderDropTargetState.DROP_TARGET, 175);
    }

    public final void setMDeleteDropTarget(@NotNull FolderDeleteDropTarget folderDeleteDropTarget) {
        Intrinsics.checkNotNullParameter(folderDeleteDropTarget, "<set-?>");
        this.mDeleteDropTarget = folderDeleteDropTarget;
    }

    public final void setMDesktopDropTarget(@NotNull DesktopDropTarget desktopDropTarget) {
        Intrinsics.checkNotNullParameter(desktopDropTarget, "<set-?>");
        this.mDesktopDropTarget = desktopDropTarget;
    }

    public final void setMHideAppsDropTarget(@NotNull FolderHideAppsDropTarge folderHideAppsDropTarge) {
        Intrinsics.checkNotNullParameter(folderHideAppsDropTarge, "<set-?>");
        this.mHideAppsDropTarget = folderHideAppsDropTarge;
    }

    public final void setMUninstallDropTarget(@NotNull FolderUninstallDropTarget folderUninstallDropTarget) {
        Intrinsics.checkNotNullParameter(folderUninstallDropTarget, "<set-?>");
        this.mUninstallDropTarget = folderUninstallDropTarget;
    }

    @NotNull
    public final FolderDeleteDropTarget getMDeleteDropTarget() {
        FolderDeleteDropTarget folderDeleteDropTarget = this.mDeleteDropTarget;
        if (folderDeleteDropTarget == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mDeleteDropTarget");
        }
        return folderDeleteDropTarget;
    }

    @NotNull
    public final DesktopDropTarget getMDesktopDropTarget() {
        DesktopDropTarget desktopDropTarget = this.mDesktopDropTarget;
        if (desktopDropTarget == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mDesktopDropTarget");
        }
        return desktopDropTarget;
    }

    @NotNull
    public final FolderHideAppsDropTarge getMHideAppsDropTarget() {
        FolderHideAppsDropTarge folderHideAppsDropTarge = this.mHideAppsDropTarget;
        if (folderHideAppsDropTarge == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mHideAppsDropTarget");
        }
        return folderHideAppsDropTarge;
    }

    @NotNull
    public final FolderUninstallDropTarget getMUninstallDropTarget() {
        FolderUninstallDropTarget folderUninstallDropTarget = this.mUninstallDropTarget;
        if (folderUninstallDropTarget == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mUninstallDropTarget");
        }
        return folderUninstallDropTarget;
    }

    public final void animateToState(@NotNull HeaderDropTargetState newState, int duration) {
        Intrinsics.checkNotNullParameter(newState, "newState");
        animateToState(newState, duration, null);
    }

    public final void animateToState(@NotNull HeaderDropTargetState newState, int duration, @Nullable AnimatorSet animatorSet) {
        Intrinsics.checkNotNullParameter(newState, "newState");
        if (this.mState != newState) {
            this.mState = newState;
            resetAnimation(duration);
            if (duration > 0) {
                setupAnimation(this.mDropTargetBar, this.mState.getAlpha(), FooterBarBase.DEFAULT_INTERPOLATOR);
            } else {
                View view = this.mDropTargetBar;
                Intrinsics.checkNotNullExpressionValue(view, "mDropTargetBar");
                view.setAlpha(this.mState.getAlpha());
                DropAnimator.updateVisibility(this.mDropTargetBar, this.mAccessibilityEnabled);
            }
            if (duration > 0) {
                if (animatorSet != null) {
                    animatorSet.play(this.mDropTargetBarAnim);
                } else {
                    this.mDropTargetBarAnim.start();
                }
            }
        }
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        View desktopTargetView = findViewById(R.id.desktop_target_text);
        Intrinsics.checkNotNullExpressionValue(desktopTargetView, "findViewById(R.id.desktop_target_text)");
        this.mDesktopDropTarget = (DesktopDropTarget) desktopTargetView;
        View deleteTargetView = findViewById(R.id.delete_target_texta);
        Intrinsics.checkNotNullExpressionValue(deleteTargetView, "findViewById(R.id.delete_target_texta)");
        this.mDeleteDropTarget = (FolderDeleteDropTarget) deleteTargetView;
        View uninstallTargetView = findViewById(R.id.uninstall_target_texta);
        Intrinsics.checkNotNullExpressionValue(uninstallTargetView, "findViewById(R.id.uninstall_target_texta)");
        this.mUninstallDropTarget = (FolderUninstallDropTarget) uninstallTargetView;
        View hideAppsTargetView = findViewById(R.id.hide_apps_target_text);
        Intrinsics.checkNotNullExpressionValue(hideAppsTargetView, "findViewById(R.id.hide_apps_target_text)");
        this.mHideAppsDropTarget = (FolderHideAppsDropTarge) hideAppsTargetView;
        DropTargetView desktopTarget = this.mDesktopDropTarget;
        if (desktopTarget == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mDesktopDropTarget");
        }
        desktopTarget.setDropTargetBar(this);
        DropTargetView deleteTarget = this.mDeleteDropTarget;
        if (deleteTarget == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mDeleteDropTarget");
        }
        deleteTarget.setDropTargetBar(this);
        DropTargetView uninstallTarget = this.mUninstallDropTarget;
        if (uninstallTarget == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mUninstallDropTarget");
        }
        uninstallTarget.setDropTargetBar(this);
        DropTargetView hideAppsTarget = this.mHideAppsDropTarget;
        if (hideAppsTarget == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mHideAppsDropTarget");
        }
        hideAppsTarget.setDropTargetBar(this);
    }

    public final void setFolder(@Nullable Folder folder) {
        DesktopDropTarget desktopDropTarget = this.mDesktopDropTarget;
        if (desktopDropTarget == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mDesktopDropTarget");
        }
        desktopDropTarget.setAttachedParent(folder);
        FolderDeleteDropTarget folderDeleteDropTarget = this.mDeleteDropTarget;
        if (folderDeleteDropTarget == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mDeleteDropTarget");
        }
        folderDeleteDropTarget.setAttachedParent(folder);
        FolderUninstallDropTarget folderUninstallDropTarget = this.mUninstallDropTarget;
        if (folderUninstallDropTarget == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mUninstallDropTarget");
        }
        folderUninstallDropTarget.setAttachedParent(folder);
        FolderHideAppsDropTarge folderHideAppsDropTarge = this.mHideAppsDropTarget;
        if (folderHideAppsDropTarge == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mHideAppsDropTarget");
        }
        folderHideAppsDropTarge.setAttachedParent(folder);
    }

    public FolderHeaderDropTargetBar(@NotNull Context context, @Nullable AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        Intrinsics.checkNotNullParameter(context, "context");
    }

    public void clearViewCache() {
        HashMap hashMap = this.viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    public View findCachedViewById(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(id));
        if (view == null) {
            view = findViewById(id);
            this.viewCache.put(Integer.valueOf(id), view);
        }
        return view;
    }
}
