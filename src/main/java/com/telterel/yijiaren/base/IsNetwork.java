package com.telterel.yijiaren.base;

/**
 * 网络连接判断（ActivityHomePage、ActivityService只声明了该类型的字段，未调用任何成员）
 */
public class IsNetwork {
}
