// Stand-in for ShareSDK's PlatformActionListener (a sign-in service): how a Platform answers a
// sign-in: the profile (onComplete, then Platform.getDb()) or a failure (onError).
package cn.sharesdk.framework;

import java.util.HashMap;

public interface PlatformActionListener {
    void onComplete(Platform platform, int action, HashMap<String, Object> res);

    void onError(Platform platform, int action, Throwable t);
}
