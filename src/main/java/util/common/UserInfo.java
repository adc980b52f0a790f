package util.common;

/**
 * 当前登录用户的全局信息
 */
public class UserInfo {

    /** 登录手机号（BaseActivity.readPhone 从 SharedPreferences 读出后放在这里） */
    public static String photoNum = "";
}
