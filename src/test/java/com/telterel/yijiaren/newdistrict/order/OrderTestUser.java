package com.telterel.yijiaren.newdistrict.order;

import com.telterel.yijiaren.TestUser;
import com.telterel.yijiaren.base.bean.User;

/** The shared seed user, with the area the order screens read. */
final class OrderTestUser {
    private OrderTestUser() { }

    static User login() {
        User u = TestUser.login();
        u.setAreaID("440305");
        return u;
    }
}
