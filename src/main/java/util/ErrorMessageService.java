package util;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;
import android.widget.Toast;

/**
 * 出错提示服务：界面构建或处理数据时出了异常，各界面在 catch 里启动它，
 * 由它告诉用户出错了（界面本身可能已经显示不出来），然后自行结束。
 */
public class ErrorMessageService extends Service {

    private static final String TAG = "ErrorMessageService";

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.e(TAG, "程序出现异常");
        Toast.makeText(getApplicationContext(), "程序出现异常，请稍后重试", Toast.LENGTH_SHORT).show();
        stopSelf(startId);
        return START_NOT_STICKY;
    }
}
