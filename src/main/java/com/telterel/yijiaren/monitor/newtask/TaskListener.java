package com.telterel.yijiaren.monitor.newtask;

import android.os.Bundle;

/**
 * 后台任务(GenericTask)的进度回调，在主线程执行
 */
public interface TaskListener {

    void onPreExecute(GenericTask task);

    void onProgressUpdate(GenericTask task, Bundle param);

    void onPostExecute(GenericTask task, Bundle result);

    void onCancelled(GenericTask task, Bundle result);
}
