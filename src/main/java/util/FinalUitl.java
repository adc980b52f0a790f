package util;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/**
 * 网络请求工具：在 afinal 的 FinalHttp 之上发 GET / POST，把服务器返回的文本交给调用者的 Handler。
 *
 * 成功时：Message.what 为调用时给的 what，Message.obj 为返回的文本（String）。
 * 失败时：Message.what 同上，Message.arg1 = 1（各界面 handler 里的 "网络请求失败" 分支），
 * Message.obj 为 null（各 handler 只在 obj 不为 null 时才解析 JSON）。
 * 带 id 的形式另把 id 放进 Message 的 Bundle（键 "id"），带 index 的形式把 index 放进 arg2。
 * 回调由 FinalHttp 在主线程发出，所以 Handler 收到消息的顺序就是请求完成的顺序。
 */
public class FinalUitl {

    private static final String TAG = "FinalUitl";

    /** Message.arg1 的值：请求失败 */
    public static final int FAILURE = 1;

    private FinalHttp http;

    private FinalUitl() {
        http = new FinalHttp();
    }

    /**
     * 每次返回新的对象（各界面各自持有一个）；FinalHttp 的请求线程池是共用的，所以这样并不多占资源，
     * 也不会有一个静态对象把旧的主线程 Looper 留到下一次。
     */
    public static FinalUitl getInstance(Context context) {
        return new FinalUitl();
    }

    // ---------------------------------------------------------------- GET

    /** GET，what = 0；params 可以不给 */
    public void getResponse(Handler handler, String url, String... params) {
        getResponse(handler, 0, url, params);
    }

    /** GET，params 为 "key=value" 形式，可以不给，也可以逐个给出 */
    public void getResponse(Handler handler, int what, String url, String... params) {
        http.get(url, toAjaxParams(params), new TextCallBack(handler, what, 0, null));
    }

    /** 与 getResponse(handler, what, url, params) 相同（登录时用） */
    public void getResponse1(Handler handler, int what, String url, String[] params) {
        getResponse(handler, what, url, params);
    }

    /**
     * GET，结果消息另带 index（Message.arg2）和 id（Bundle 键 "id"），
     * 以便同时发出的多个请求（如多个订单）能区分各自的返回。
     */
    public void getResponse2(Handler handler, int what, int index, String id, String url, String[] params) {
        http.get(url, toAjaxParams(params), new TextCallBack(handler, what, index, id));
    }

    // ---------------------------------------------------------------- POST

    /** POST，what = 0 */
    public void postResponse(Handler handler, String url, AjaxParams params) {
        postResponse(handler, 0, url, params);
    }

    public void postResponse(Handler handler, int what, String url, AjaxParams params) {
        http.post(url, params, new TextCallBack(handler, what, 0, null));
    }

    /** POST，结果消息另带 id（Bundle 键 "id"） */
    public void postResponse(Handler handler, int what, String id, String url, AjaxParams params) {
        http.post(url, params, new TextCallBack(handler, what, 0, id));
    }

    // ---------------------------------------------------------------- 内部

    /**
     * "key=value" 数组转成 AjaxParams，在第一个 '=' 处分开（值里可以再有 '='）。
     * 没有 '=' 的项当作没有值的键。
     */
    private static AjaxParams toAjaxParams(String[] params) {
        AjaxParams ajaxParams = new AjaxParams();
        if (params == null) {
            return ajaxParams;
        }
        for (String param : params) {
            if (param == null) {
                continue;
            }
            int index = param.indexOf('=');
            if (index < 0) {
                ajaxParams.put(param, "");
            } else {
                ajaxParams.put(param.substring(0, index), param.substring(index + 1));
            }
        }
        return ajaxParams;
    }

    /** 把返回文本或失败转成给 Handler 的 Message */
    private static class TextCallBack extends AjaxCallBack<Object> {

        private final Handler handler;
        private final int what;
        private final int index;
        private final String id;

        TextCallBack(Handler handler, int what, int index, String id) {
            this.handler = handler;
            this.what = what;
            this.index = index;
            this.id = id;
        }

        @Override
        public void onSuccess(Object t) {
            Message msg = obtain();
            msg.obj = t == null ? null : t.toString();
            send(msg);
        }

        @Override
        public void onFailure(Throwable t, int errorNo, String strMsg) {
            Log.w(TAG, "请求失败 " + errorNo + " " + strMsg);
            Message msg = obtain();
            msg.arg1 = FAILURE;
            send(msg);
        }

        private Message obtain() {
            Message msg = Message.obtain();
            msg.what = what;
            msg.arg2 = index;
            if (id != null) {
                Bundle b = new Bundle();
                b.putString("id", id);
                msg.setData(b);
            }
            return msg;
        }

        private void send(Message msg) {
            if (handler != null) {
                handler.sendMessage(msg);
            }
        }
    }
}
