// Stand-in for ShareSDK's PlatformDb (a sign-in service): the signed-in user's profile as the
// Platform stand-in got it from the run (signin.uid, signin.name, signin.gender "m" or "f"); no
// picture.
package cn.sharesdk.framework;

public class PlatformDb {

    private String userId;
    private String userName;
    private String userGender;

    void set(String userId, String userName, String userGender) {
        this.userId = userId;
        this.userName = userName;
        this.userGender = userGender;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserIcon() {
        return "";
    }

    public String getUserGender() {
        return userGender;
    }
}
