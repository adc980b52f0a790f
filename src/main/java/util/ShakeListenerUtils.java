package util;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.SystemClock;

/**
 * 摇一摇监听：注册到加速度传感器上（SensorManager.registerListener），
 * 检测到手机被摇动时回调 ICallback.sensorChange()。
 */
public class ShakeListenerUtils implements SensorEventListener {

    /** 加速度（去掉方向，含重力）超过重力的这个倍数算一次摇动；静止时约为 1 */
    private static final float SHAKE_THRESHOLD_GRAVITY = 1.8f;

    /** 一次摇动后这段时间（毫秒）内的读数不再回调，一次摇晃只开一次门、开一次界面 */
    private static final long SHAKE_INTERVAL_MS = 1500;

    private ICallback callback;
    private long lastShakeTime = -1;

    public ShakeListenerUtils(Context context) {
    }

    public void setCallback(ICallback callback) {
        this.callback = callback;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor != null && event.sensor.getType() != Sensor.TYPE_ACCELEROMETER) {
            return;
        }
        if (event.values == null || event.values.length < 3) {
            return;
        }
        float gX = event.values[0] / SensorManager.GRAVITY_EARTH;
        float gY = event.values[1] / SensorManager.GRAVITY_EARTH;
        float gZ = event.values[2] / SensorManager.GRAVITY_EARTH;
        double gForce = Math.sqrt(gX * gX + gY * gY + gZ * gZ);
        if (gForce < SHAKE_THRESHOLD_GRAVITY) {
            return;
        }
        long now = SystemClock.elapsedRealtime();
        if (lastShakeTime >= 0 && now - lastShakeTime < SHAKE_INTERVAL_MS) {
            return;
        }
        lastShakeTime = now;
        if (callback != null) {
            callback.sensorChange();
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    /**
     * 摇动回调
     */
    public interface ICallback {
        void sensorChange();
    }
}
