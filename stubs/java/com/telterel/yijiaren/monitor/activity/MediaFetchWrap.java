// Stand-in for the home camera's video SDK wrapper (MediaFetchWrap over the camera maker's native
// media library, a device): no camera answers here, so monitor() never shows a picture. It reports
// the SDK's connection error to the Callback, posted on the main looper, and no task progress (the
// "picture arrived" INFO=1 never comes). Snapshots, audio and pan/tilt do nothing. It takes the
// CameraInfo and TaskListener as plain objects so that it compiles while the monitor area is out.
package com.telterel.yijiaren.monitor.activity;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceView;

public class MediaFetchWrap {

    /** Messages of the SDK for the screen. */
    public interface Callback {
        void errMsg(String errorMsg);

        void infoMsg(String infoMsg);
    }

    /** The SDK's monitoring task, as the screen's TaskListener sees it. */
    public interface MonitorTask {
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Callback mCallback;
    private boolean monitoring;

    public MediaFetchWrap(Context context, Object cameraInfo, Object taskListener, SurfaceView window) {
    }

    public void setmCallback(Callback callback) {
        this.mCallback = callback;
    }

    /** Connects to the camera: none answers, so the error comes back and monitoring stays off. */
    public void monitor() {
        monitoring = false;
        mainHandler.post(() -> {
            if (mCallback != null) {
                mCallback.errMsg("no camera");
            }
        });
    }

    public boolean isMonitoring() {
        return monitoring;
    }

    public void release() {
        monitoring = false;
    }

    public void closeMediaFetch(boolean force) {
        monitoring = false;
    }

    public void snap(String path) {
    }

    public void startAudio() {
    }

    public void endAudio() {
    }

    public void ptzGo(int direction) {
    }

    public void ptzGoStop() {
    }
}
