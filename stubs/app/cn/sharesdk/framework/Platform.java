// Stand-in for ShareSDK's cn.sharesdk.framework.Platform. No third-party service is reached:
// showUser signs in with a local account of this stand-in's own (a stable user id per platform,
// a fresh token) and share reports completion; both answer later, on the main thread, through
// the PlatformActionListener.
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.UUID;

public abstract class Platform {
    public static final int ACTION_USER_INFOR = 8;
    public static final int ACTION_SHARE = 9;

    private final PlatformDb mDb = new PlatformDb();
    private PlatformActionListener mListener;

    public abstract String getName();

    public PlatformDb getDb() {
        return mDb;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        mListener = listener;
    }

    /** There is no platform client app here, so SSO does not apply. */
    public void SSOSetting(boolean disable) {
    }

    public void removeAccount() {
        mDb.clear();
    }

    /** Signs in with the local account and reports its user info (null: the signed-in user). */
    public void showUser(String account) {
        // The account argument is ignored here. In ShareSDK, a non-null account asks for that
        // user's info instead of the signed-in user's.
        String name = getName();
        mDb.fill(name, "local_" + name.toLowerCase() + "_user", name + " user", "m",
                "", UUID.randomUUID().toString(), "");
        final HashMap<String, Object> res = new HashMap<>();
        res.put("userId", mDb.getUserId());
        res.put("nickname", mDb.getUserName());
        res.put("gender", mDb.getUserGender());
        complete(ACTION_USER_INFOR, res);
    }

    public void share(ShareParams params) {
        complete(ACTION_SHARE, new HashMap<String, Object>());
    }

    private void complete(final int action, final HashMap<String, Object> res) {
        final PlatformActionListener listener = mListener;
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(Platform.this, action, res);
            }
        });
    }

    /** What a share carries; nothing is sent anywhere, so the stand-in keeps none of it. */
    public static class ShareParams {
        public void setTitle(String title) {
        }

        public void setTitleUrl(String titleUrl) {
        }

        public void setText(String text) {
        }

        public void setImagePath(String imagePath) {
        }

        public void setUrl(String url) {
        }

        public void setSite(String site) {
        }

        public void setSiteUrl(String siteUrl) {
        }
    }
}
