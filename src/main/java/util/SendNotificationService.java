package util;

import android.app.Service;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import com.telterel.yijiaren.base.MyApplication;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;

/**
 * 新消息提醒服务：首页启动它后，向服务器取本小区的投票列表（第一页，最新的在前），
 * 数出用户上次查看投票（ActivityVote 把看到的第一条 Id 记在本地库 notics1.notic）之后新增的条数，
 * 以广播 "com.notic.notic"（extra "notic" 为条数）通知首页，由首页显示角标并发系统通知。
 * 每次启动查一次，查完结束自己。
 */
public class SendNotificationService extends Service {

    private static final String TAG = "SendNotificationService";

    /** 投票列表，与 ActivityVote 首次加载的请求相同 */
    private static final String VOTE_LIST_URL = "http://yjrzs.example/api/Notice/GetForums";

    /** 首页的广播接收者监听的 action 和 extra */
    public static final String ACTION_NOTIC = "com.notic.notic";
    public static final String EXTRA_NOTIC = "notic";

    /** SQLdb 所用的本地库（changeCommunity.DBHelper.DB_NAME，表 notics1 在其中） */
    private static final String DB_NAME = "choosecity.db";

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String houseID = MyApplication.user.getHouseID();
        if (houseID == null || houseID.length() == 0) {
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        // what 带上 startId，答复到达时只结束这一次启动
        FinalUitl.getInstance(this).getResponse(handler, startId, VOTE_LIST_URL,
                new String[]{"TypeID=0", "StartID=0", "HouseID=" + houseID});
        return START_NOT_STICKY;
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                if (msg.arg1 != FinalUitl.FAILURE && msg.obj != null) {
                    JSONObject json = new JSONObject(msg.obj.toString());
                    if (json.getBoolean("Result")) {
                        JSONArray list = json.getJSONArray("ResultData");
                        int count = countNew(list, readLastVoteId(MyApplication.user.getHouseID()));
                        Intent notic = new Intent(ACTION_NOTIC);
                        notic.setPackage(getPackageName());
                        notic.putExtra(EXTRA_NOTIC, String.valueOf(count));
                        sendBroadcast(notic);
                    }
                }
            } catch (Exception e) {
                Log.w(TAG, "取新投票失败: " + e);
            }
            stopSelf(msg.what);
        }
    };

    /**
     * 列表最新的在前：数到上次看到的那一条为止；上次看到的不在这一页（或从没看过）时整页都算新的
     */
    private static int countNew(JSONArray list, String lastId) throws Exception {
        int count = 0;
        for (int i = 0; i < list.length(); i++) {
            String id = list.getJSONObject(i).getString("Id");
            if (id.equals(lastId)) {
                break;
            }
            count++;
        }
        return count;
    }

    /**
     * 本地库里这个房屋上次看到的投票 Id；库、表或记录不存在时为 null
     */
    private String readLastVoteId(String houseID) {
        File file = getDatabasePath(DB_NAME);
        if (houseID == null || !file.exists()) {
            return null;
        }
        SQLiteDatabase db = null;
        Cursor c = null;
        try {
            db = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY);
            c = db.rawQuery("select notic from notics1 where houseID=?", new String[]{houseID});
            return c.moveToFirst() ? c.getString(0) : null;
        } catch (Exception e) {
            // 还没有 notics1 表
            return null;
        } finally {
            if (c != null) {
                c.close();
            }
            if (db != null) {
                db.close();
            }
        }
    }
}
