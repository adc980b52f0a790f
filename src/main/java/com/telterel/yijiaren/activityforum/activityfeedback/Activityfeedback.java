/*
 * Shows the signed-in user's feedback entries in a pull-to-refresh grid, loaded page by page from
 * a web endpoint. Every reply lands in handler, which turns the JSON rows into PageBean objects,
 * appends them to the shared page list and ends whichever pull gesture is active. Pull-down clears
 * the list and fetches the first page again, and pull-up asks for rows after the last loaded Id.
 * Posting goes through ActivityFeedbackAdd and then a vote screen, and the list reloads when those
 * return. handler uses progressDialog and adapter, which initUI creates, so no reply should be
 * handled before initUI has run.
 */
package com.telterel.yijiaren.activityforum.activityfeedback;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telterel.yijiaren.R;
import com.telterel.yijiaren.activityforum.adapter.ForumPageAdapter;
import com.telterel.yijiaren.activityforum.bean.PageBean;
import com.telterel.yijiaren.base.MyApplication;
import com.telterel.yijiaren.base.activity.MyBaseActivity;
import com.telterel.yijiaren.base.view.pullrefreshview.PullToRefreshLayout;
import com.telterel.yijiaren.base.view.pullrefreshview.PullableGridView;
import com.telterel.yijiaren.changeCommunity.activity.CombineCommunityVoteActivity;

import java.util.ArrayList;

import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONArray;
import org.json.JSONObject;

import util.ErrorMessageService;

public class Activityfeedback extends MyBaseActivity implements View.OnClickListener{

    public static Activityfeedback forumPage;
    @ViewInject(id=R.id.lin_left)
    private LinearLayout back;
    @ViewInject(id=R.id.lin_right)
    private TextView right;
    @ViewInject(id=R.id.title_title)
    private TextView title;
    @ViewInject(id=R.id.pgv_gridview)
    private PullableGridView pgv_forum; //论坛主页

    @ViewInject(id=R.id.refresh_view)
    private PullToRefreshLayout rf_layout;
    @ViewInject(id=R.id.ll_no_data)
    private LinearLayout no_data;

    ForumPageAdapter adapter;
    /**
     * The one list the adapter wraps. Reloads clear it in place and never replace it, so the
     * adapter and the item click positions keep pointing at the same rows.
     */
    ArrayList<PageBean> page=new ArrayList<PageBean>();
    int i=0;
    private Dialog msgDialog;
    RelativeLayout load;
    private Dialog progressDialog;

    /**
     * The refresh and load-more listeners set these before a request. handler clears them in every
     * outcome (success, Result false, failed request, exception), so each gesture is finished
     * exactly once.
     */
    private boolean isRefresh = false; //是否下拉刷新
    private boolean isLoading = false; //是否上拉刷新


    public static final int ADD=2;//发表
    public static final int VOTE=3;//投票

    /**
     * arg1 equal to 1 marks a failed request. what equal to 0 carries the response text in obj.
     */
    private Handler handler=new Handler(){
        public void handleMessage(Message msg) {
            try {
                // On failure both gestures end with status 1, the same status the catch block
                // uses.
                if(msg.arg1==1){
                    if(progressDialog.isShowing()){
                        progressDialog.dismiss();
                    }
                    msgDialog=createMsgDialog(Activityfeedback.this, getResources().getString(R.string.hints),"网络请求失败，请检查网络", "0", null, null);
                    msgDialog.show();

                    if(isRefresh) {
                        isRefresh = false;
                        rf_layout.refreshFinish(1);
                    }

                    if(isLoading) {
                        isLoading = false;
                        rf_layout.loadmoreFinish(1);
                    }
                }
                switch (msg.what) {
                    case 0:
                        ArrayList<PageBean> pagelist = new ArrayList<PageBean>();
                        // The response must be a JSON object with a boolean Result and, when
                        // Result is true, a ResultData array. Any parse error goes to the catch
                        // below, which closes the loading dialog and ends any active gesture.
                        JSONObject result=new JSONObject(msg.obj.toString());
                        boolean	falg=result.getBoolean("Result");
                        Log.i("hanler1",msg.obj.toString()+"");
                        if (falg) {
                            // The empty view is shown early and then set again below once the new
                            // rows are counted. If a first load returns 0 rows it stays visible;
                            // if it returns 3 rows it is hidden.
                            if (page.size() == 0) {
                                no_data.setVisibility(View.VISIBLE);
                            }

                            if(isRefresh) {
                                isRefresh = false;
                                rf_layout.refreshFinish(0);
                            }

                            if(isLoading) {
                                isLoading = false;
                                rf_layout.loadmoreFinish(0);
                            }

                            // Dismissed before parsing, so a bad row below still leaves the dialog
                            // closed. That is why the catch block checks isShowing first.
                            progressDialog.dismiss();

                            // The response text is parsed a second time here to read the row
                            // array.
                            JSONArray listrepa = new JSONObject(msg.obj.toString()).getJSONArray("ResultData");
                            for (int index=0;index<listrepa.length(); index++) {
                                JSONObject jsonObject = listrepa.getJSONObject(index);
                                PageBean bean=new PageBean();
                                // getString throws when a key is missing, which sends the whole
                                // reply to the catch block. Rows are gathered in pagelist first,
                                // so a bad row adds nothing from that reply to page.
                                String id = jsonObject.getString("Id");
                                String imgsamll = jsonObject.getString("ImgSamll");
                                String content = jsonObject.getString("Content");
                                String commentCount = jsonObject.getString("CommentCount");
                                String publicDate = jsonObject.getString("PublicDate");
                                String publicUser = jsonObject.getString("PublicUser");
                                String publicUserID = jsonObject.getString("PublicUserID");
                                String publicUserImage = jsonObject.getString("PublicUserImage");
                                String title = jsonObject.getString("Title");

                                bean.setId(id);
                                bean.setTitle(title);
                                bean.setImgSamll(imgsamll);
                                bean.setContent(content);
                                bean.setCommentCount(commentCount);
                                bean.setPublicDate(publicDate);
                                bean.setPublicUser(publicUser);
                                bean.setPublicUserID(publicUserID);
                                bean.setPublicUserImage(publicUserImage);
                                pagelist.add(bean);
                            }

                            // New rows are appended. A refresh only replaces old rows because
                            // onRefresh cleared page before sending the request.
                            page.addAll(pagelist);

                            no_data.setVisibility(page.size() == 0 ? View.VISIBLE : View.GONE);

                            // The adapter is attached on the first successful response. It wraps
                            // the same page list, so new rows show after the notify.
                            if (pgv_forum.getAdapter() != adapter) {
                                pgv_forum.setAdapter(adapter);
                            }
                            adapter.notifyDataSetChanged();
                        } else {

                            // With Result false, load-more ends with status 2 and keeps the loaded
                            // rows. A first load or refresh shows the empty view instead.
                            if(isRefresh) {
                                isRefresh = false;
                                rf_layout.refreshFinish(0);
                            }

                            if(isLoading) {
                                isLoading = false;
                                rf_layout.loadmoreFinish(2);
                            } else {
                                no_data.setVisibility(View.VISIBLE);
                            }

                            progressDialog.dismiss();
                        }
                        break;
                }
            } catch (Exception e) {
                // The success path may already have dismissed the dialog before a parse error,
                // hence the check.
                if(progressDialog.isShowing()){
                    progressDialog.dismiss();
                }
                if(isRefresh) {
                    isRefresh = false;
                    rf_layout.refreshFinish(1);
                }
                if(isLoading) {
                    isLoading = false;
                    rf_layout.loadmoreFinish(1);
                }
            }
        }
    };

    @Override
    public View setContentView() {
        try{
            // Holds the most recently created instance until it is destroyed.
            forumPage=this;
            Intent i= getIntent();
        }
        catch (Exception e){

        }

        View view = LayoutInflater.from(this).inflate(R.layout.activity_forumpage, null);
        return view;
    }

    @Override
    public void initUI() {
        try{
            // Shown here and dismissed by handler on every reply outcome.
            progressDialog=MyBaseActivity.createLoadingDialog(this, "loading");
            progressDialog.show();
            title.setText(getIntent().getStringExtra("menuName"));
            right.setText("发表");
            back.setOnClickListener(this);
            right.setOnClickListener(this);

            rf_layout.setOnRefreshListener(refreshListener);

            // The adapter wraps page itself. It is attached to the grid only when the first
            // successful reply arrives.
            adapter = new ForumPageAdapter(Activityfeedback.this, page);
            pgv_forum.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // position indexes page directly, which holds because the grid's adapter wraps
                    // that same list.
                    startActivity(new Intent(Activityfeedback.this, ActivityFeedbackContent.class)
                            .putExtra("FORUMID", page.get(position).getId())
                            .putExtra("forumna","意见反馈"));
                }
            });
        }
        catch(Exception e){

        }

    }

    @Override
    public void initData() {
        try{
            // StartID 0 asks for the first page. Pull-down refresh and the reloads after returning
            // from other screens all come through here.
            finalUitl.getResponse(handler, "http://feedback.example/api/Suggest/GetSuggestByUser", new String[]{"TypeID=" + 0, "StartID=" + 0, "HouseID=" + MyApplication.user.getHouseID(), "UserID=" + MyApplication.user.getUserID()});
        }
        catch(Exception e){

        }

    }

    @Override
    public void onClick(View v) {
        try{
            switch (v.getId()) {
                case R.id.lin_left: //返回
                    Activityfeedback.this.finish();
                    break;

                case R.id.lin_right: //发布
                    // The outcome comes back to onActivityResult under request code ADD.
                    startActivityForResult(
                            new Intent(this,
                                    ActivityFeedbackAdd.class),
                            ADD);
                    break;
                default:
                    break;
            }
        }
        catch(Exception e){
            // Any exception while handling the click starts ErrorMessageService rather than ending
            // the activity.
            Intent intent=new Intent(this,ErrorMessageService.class);
            startService(intent);
        }
    }

    /**
     * 下拉刷新
     */
    PullToRefreshLayout.OnRefreshListener refreshListener = new PullToRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
            // The request is asynchronous, so clearing first and calling adapter.refresh right
            // away empties the grid until handler appends the new first page.
            page.clear();
            isRefresh = true;
            initData();
            adapter.refresh();
        }

        @Override
        public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
            // For example, with 20 rows loaded and the last row's Id "57", the request carries
            // StartID=57.
            if(page.size() > 0) {
                // Paging is keyed on the Id of the last loaded row, sent as StartID. With an empty
                // list no request is made and load-more ends with nothing more.
                isLoading = true;
                finalUitl.getResponse(
                        handler,
                        "http://feedback.example/api/Suggest/GetSuggestByUser",
                        new String[]{
                                "TypeID=" + 0,
                                "StartID="+page.get(page.size()-1).getId(),
                                "HouseID=" + MyApplication.user.getHouseID(),
                                "UserID=" + MyApplication.user.getUserID()});
            } else {
                // Status 2 is the same one handler uses when load-more gets Result false.
                rf_layout.loadmoreFinish(2);
            }

        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case ADD:
                // A successful post opens the vote screen. A cancelled post reloads the list, and
                // any other result code leaves the list unchanged.
                if (resultCode == Activity.RESULT_OK) {
                    Intent intent = new Intent();
                    intent.setClass(this, CombineCommunityVoteActivity.class);
                    intent.putExtra("success", "1");
                    startActivityForResult(intent, VOTE);
                } else if(resultCode == Activity.RESULT_CANCELED) {
                    page.clear();
                    initData();
                    adapter.refresh();
                }
                break;
            // After the vote screen the list reloads and the thank-you dialog shows, whatever
            // result code it returned.
            case VOTE:
                page.clear();
                initData();
                adapter.refresh();
                msgDialog=createMsgDialog(Activityfeedback.this, "提示","感谢您的支持，为建设智慧小区点赞！", "0", null, null);
                msgDialog.show();
                break;
        }

    }

    @Override
    protected void onDestroy() {
        // Cleared only if it still refers to this instance, so destroying an older instance does
        // not wipe the reference to a newer one.
        if (forumPage == this) {
            forumPage = null;
        }
        super.onDestroy();
    }
}
