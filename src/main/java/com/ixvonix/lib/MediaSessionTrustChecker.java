/*
 * Media-session trust check for API 28 and above, the level where
 * MediaSessionManager.RemoteUserInfo exists. A caller's package, pid and uid are wrapped in a
 * MediaCaller holding a RemoteUserInfo. isTrusted passes that object to the platform's
 * MediaSessionManager to decide whether the caller may control media.
 */
package com.ixvonix.lib;

import androidx.core.util.ObjectsCompat;

import androidx.annotation.RequiresApi;

import android.content.Context;
import android.media.session.MediaSessionManager;

@RequiresApi(28)
public class MediaSessionTrustChecker extends MediaSessionImplApi21 {
    public MediaSessionTrustChecker(Context context) {
        super(context);
        // "media_session" is the value of Context.MEDIA_SESSION_SERVICE. The field is assigned
        // only after super returns, so the superclass constructor sees it as null.
        sessionManager = (MediaSessionManager) context.getSystemService("media_session");
    }

    public MediaSessionManager sessionManager;

    public static final class MediaCaller implements MediaSessionManagerCompat.UserInfoImpl {
        public MediaCaller(String packageName, int pid, int uid) {
            this.remoteUserInfo = new MediaSessionManager.RemoteUserInfo(packageName, pid, uid);
        }

        public MediaCaller(final MediaSessionManager.RemoteUserInfo remoteUserInfo) {
            this.remoteUserInfo = remoteUserInfo;
        }

        public final android.media.session.MediaSessionManager.RemoteUserInfo remoteUserInfo;

        @Override
        public String getPackageName() {
            return remoteUserInfo.getPackageName();
        }
        @Override
        public int getUid() {
            return remoteUserInfo.getUid();
        }
        @Override
        public int getPid() {
            return remoteUserInfo.getPid();
        }

        /**
         * Equality and hashCode both delegate to the wrapped RemoteUserInfo, keeping the two
         * consistent so a MediaCaller can serve as a hash key.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof MediaCaller)) return false;
            final MediaCaller that = (MediaCaller) o;
            return this.remoteUserInfo.equals(that.remoteUserInfo);
        }

        @Override
        public int hashCode() {
            return ObjectsCompat.hash(remoteUserInfo);
        }
    }

    /**
     * Any UserInfoImpl that is not a MediaCaller is reported untrusted (false) without querying
     * the platform.
     */
    @Override
    public boolean isTrusted(MediaSessionManagerCompat.UserInfoImpl controller) {
        boolean rv = false;
        if (controller instanceof MediaCaller) {
            rv = sessionManager.isTrustedForMediaControl(((MediaCaller) controller).remoteUserInfo);
        }
        return rv;
    }
}
