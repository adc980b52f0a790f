// Stand-in for ShareSDK's Platform (a sign-in service: QQ or WeChat). showUser(null) answers, posted
// on the main looper, the profile that the run gives by the system properties signin.uid,
// signin.name and signin.gender (PlatformDb); without signin.uid it fails as when the QQ or WeChat
// client is not installed (onError). No built-in identity, no network.
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public class Platform {

    /** The action that showUser reports. */
    public static final int ACTION_USER_INFOR = 8;

    private final String name;
    private final PlatformDb db = new PlatformDb();
    private PlatformActionListener listener;

    Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public PlatformDb getDb() {
        return db;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /** Signs in and reads the user's profile (account null: the signed-in user's own). */
    public void showUser(String account) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener == null) {
                return;
            }
            String uid = System.getProperty("signin.uid", "");
            if (uid.isEmpty()) {
                listener.onError(this, ACTION_USER_INFOR, new IllegalStateException(name + " client not installed"));
                return;
            }
            db.set(uid, System.getProperty("signin.name", ""), System.getProperty("signin.gender", ""));
            listener.onComplete(this, ACTION_USER_INFOR, new HashMap<String, Object>());
        });
    }
}
