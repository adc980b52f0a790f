/*
 * Declares an Application subclass that adds no behaviour of its own.
 */
package com.telterel.yijiaren.monitor.activity;

import android.app.Application;

public class HomecaApplication extends Application {
}
