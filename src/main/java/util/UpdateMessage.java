/*
 * Asks a remote endpoint whether a newer build of the app exists and, if so, offers the user a
 * dialog that starts a download service. checkUpdate sends the installed versionCode and app name
 * through FinalUitl, with the handler as the callback. For message code 0 the handler parses the
 * JSON reply, compares its "ver" with the installed code and stores the download URL in a field.
 * It then shows a dialog whose click listener starts UpdateService with that URL. The listener
 * reads the url and msgDialog fields, so it only works after the handler has filled them.
 */
package util;

import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.telterel.yijiaren.R;
import com.telterel.yijiaren.base.activity.MyBaseActivity;

import net.tsz.afinal.FinalHttp;

import org.json.JSONObject;

import util.bean.Version;

public class UpdateMessage {

    private Gson gson;
    private Context context;
    private FinalHttp http;
    private Dialog msgDialog;
    public FinalUitl finalUitl;

    private static String TAG = "UpdateMessage";
    private String appName = "";   //应用程序名称
    private String url;              //最新版本的下载地址
    String url2;
    long id;
    /**
     * 0 marks a manual check, which shows a toast when no update is found; any other value keeps
     * such checks silent.
     */
    private int auto;             //是否自动检测更新
    private Version version = null;   //最新版本信息
    DownloadManager downloadManager;

    public UpdateMessage(Context context) {
        super();
        this.context = context;
        appName = context.getResources().getString(R.string.app_name) ; //获取程序名字
        finalUitl = FinalUitl.getInstance(context);
        http = new FinalHttp();
        http.configTimeout(10000);
        gson = new Gson();
        downloadManager = (DownloadManager) context.getSystemService(context.DOWNLOAD_SERVICE);
    }
    /**
     * The request runs asynchronously; its result reaches the handler, which reads the auto value
     * stored here.
     */
    public void checkUpdate(int isAuto){
        this.auto = isAuto;
        finalUitl.getResponse(handler,"http://update-server.example/api/AppVersion/CheckAppVersion",
                new String[]{"appver="+ getVersionCode(context),
                        "appName="+ context.getResources().getString(R.string.AppName)});
    }
    /**
     * Built without a Looper, so it delivers on the thread that created this object; the toasts
     * and dialogs it shows need that to be the UI thread.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            try {
                switch (msg.what) {
                    // Only message code 0 is handled; any other code is ignored without feedback.
                    case 0:
                        Log.i("更新", msg.obj.toString());
                        // The reply is parsed twice, once for "Result" and once for "ResultData";
                        // a false Result is treated the same as "no newer version".
                        boolean result = new JSONObject(msg.obj.toString()).getBoolean("Result");
                        if (result) {
                            JSONObject update = new JSONObject(msg.obj.toString()).getJSONObject("ResultData");
                            String ver = update.getString("ver");
                            url = update.getString("Url");
                            String Description = update.getString("Description");
                            int code = getVersionCode(UpdateMessage.this.context);
                            // For example, a server ver of "12" against an installed 11 shows the
                            // dialog, while "11" counts as up to date; a non-numeric ver throws
                            // and ends in the catch below.
                            if(Integer.valueOf(ver)>code){
                                // An empty Description falls back to a generic prompt; the "1"
                                // argument keeps the cancel button visible in both branches.
                                if(!Description.equals("")){
                                    msgDialog = createMsgDialog(context, "更新提示", Description,
                                            "1", "更新", new onDialogClick1());
                                    msgDialog.show();
                                }else{
                                    msgDialog = MyBaseActivity.createMsgDialog(context, "更新提示", "发现新版本，是否更新！",
                                            "1", "更新", new onDialogClick1());
                                    msgDialog.show();
                                }
                            } else {
                                if (auto == 0) Toast.makeText(context, "没有发现可用更新", Toast.LENGTH_LONG).show();
                            }
                        } else {
                            if (auto == 0) Toast.makeText(context, "没有发现可用更新", Toast.LENGTH_LONG).show();
                        }
                        break;
                }
            } catch (Exception e) {
                // Any JSON, key or number error is only logged, so a manual check then gives the
                // user no message at all.
                Log.e(TAG, "check update failed", e);
            }
        }
    };
    /**
     * 获取软件版本号
     */
    private int getVersionCode(Context context) {
        // Stays 0 if the package named in resources is not found, which makes any positive server
        // version count as newer.
        int versionCode = 0;
        try {
            //获取软件版本号，对应AndroidManifest.xml下android:versionCode
            versionCode = context.getPackageManager().
                    getPackageInfo(context.getResources().getString(R.string.package_name), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    /**
     * 获取软件版本名称
     */
    private String getVersionName(Context context) {
        // Stays empty if the package named in resources is not found.
        String versionName = "";
        try {
            //获取软件版本名称，对应AndroidManifest.xml下android:versionName
            versionName = context.getPackageManager().
                    getPackageInfo(context.getResources().getString(R.string.package_name), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    /**
     * 弹出提示框
     * @param context
     * @param title      标题
     * @param msg        消息
     * @param isNo       是否有取消按钮
     * @param btnyes     确定按键名称
     * @param listen     监听
     * @return
     */
    public static Dialog createMsgDialog(Context context, String title, String msg, String isNo, String btnyes, View.OnClickListener listen){
        View v = LayoutInflater.from(context).inflate(R.layout.public_msg_dialog, null);
        final LinearLayout layout = (LinearLayout) v.findViewById(R.id.dialog_view);
        TextView tv_title = (TextView) v.findViewById(R.id.tv_title);
        TextView tv_content = (TextView) v.findViewById(R.id.tv_content);
        TextView tv_yes = (TextView) v.findViewById(R.id.tv_yes);
        LinearLayout btn_yes = (LinearLayout) v.findViewById(R.id.btn_yes);
        LinearLayout btn_no = (LinearLayout) v.findViewById(R.id.btn_no);
        View view = v.findViewById(R.id.v_view);

        // Only the exact string "0" hides the cancel button and its divider view; any other value
        // keeps them.
        if(isNo.equals("0")){
            view.setVisibility(View.GONE);
            btn_no.setVisibility(View.GONE);
        }

        tv_content.setGravity(Gravity.LEFT);
        tv_title.setText(title);
        tv_content.setText(msg);
        if (btnyes != null)
            tv_yes.setText(btnyes);
        // Not cancelable, so the back key does not close it; only a button listener can dismiss
        // it.
        final Dialog msgDialog = new Dialog(context, R.style.loading_dialog);
        msgDialog.setCancelable(false);
        msgDialog.setContentView(layout, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));

        // One listener serves both buttons and must tell them apart by view id; with no listener
        // and no cancel button, the yes button simply dismisses.
        if(listen!=null){
            btn_yes.setOnClickListener(listen);
            btn_no.setOnClickListener(listen);
        }else{
            if(isNo.equals("0")){
                btn_yes.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        msgDialog.dismiss();
                    }
                });
            }
        }

        return msgDialog;
    }

    /**
     * Handles both dialog buttons by id, using the url and msgDialog fields set by the handler.
     */
    private class onDialogClick1 implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_yes:
                    // The app name and download URL are passed to the service as extras under
                    // "Key_App_Name" and "Key_Down_Url".
                    Intent intent1 = new Intent(context, UpdateService.class);
                    intent1.putExtra("Key_App_Name", appName);
                    intent1.putExtra("Key_Down_Url", url);
                    context.startService(intent1);
                    Toast.makeText(context, "下载中，请稍后", Toast.LENGTH_LONG).show();
                    msgDialog.dismiss();
                    break;
                case R.id.btn_no:
                    msgDialog.dismiss();
                    Toast.makeText(context, "取消更新", Toast.LENGTH_LONG).show();
                    break;
            }
        }
    }
}
