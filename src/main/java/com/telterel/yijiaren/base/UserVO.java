package com.telterel.yijiaren.base;

import java.io.Serializable;

/**
 * 用户信息（BaseActivity.userInfo 只声明了该类型的字段，未调用任何成员）
 */
public class UserVO implements Serializable {

    private static final long serialVersionUID = 1L;
}
