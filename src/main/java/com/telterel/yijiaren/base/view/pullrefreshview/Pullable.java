/*
 * Two yes-or-no checks an implementer answers to allow pulling down or pulling up.
 */
package com.telterel.yijiaren.base.view.pullrefreshview;

public interface Pullable
{
    //设置是否可以下拉刷新
    boolean canPullDown();

    //设置是否可以上拉加载
    boolean canPullUp();

}
