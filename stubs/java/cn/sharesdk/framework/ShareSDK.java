// Stand-in for ShareSDK's entry class (a sign-in service): hands out the Platform of a name
// ("QQ", "Wechat"), whose sign-in answers the profile that the run gives (see Platform).
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {

    private ShareSDK() {
    }

    public static Platform getPlatform(Context context, String name) {
        return new Platform(name);
    }
}
