package com.telterel.yijiaren.monitor.newtask;

import android.os.AsyncTask;
import android.os.Bundle;

/**
 * 后台任务：在后台线程执行 _doInBackground，把开始、进度、结果、取消交给 TaskListener
 */
public abstract class GenericTask extends AsyncTask<Bundle, Bundle, Bundle> {

    private TaskListener listener;

    public void setListener(TaskListener listener) {
        this.listener = listener;
    }

    protected abstract Bundle _doInBackground(Bundle... params);

    /** 后台线程中报告进度，例如 INFO=1 表示已有画面 */
    public void publish(Bundle param) {
        publishProgress(param);
    }

    @Override
    protected Bundle doInBackground(Bundle... params) {
        return _doInBackground(params);
    }

    @Override
    protected void onPreExecute() {
        if (listener != null) {
            listener.onPreExecute(this);
        }
    }

    @Override
    protected void onProgressUpdate(Bundle... values) {
        if (listener != null && values.length > 0) {
            listener.onProgressUpdate(this, values[0]);
        }
    }

    @Override
    protected void onPostExecute(Bundle result) {
        if (listener != null) {
            listener.onPostExecute(this, result);
        }
    }

    @Override
    protected void onCancelled(Bundle result) {
        if (listener != null) {
            listener.onCancelled(this, result);
        }
    }
}
