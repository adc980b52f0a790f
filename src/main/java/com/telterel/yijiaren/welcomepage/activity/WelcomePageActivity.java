/*
 * Decides at launch whether to show the guide pages. When MyApplication reports the first-launch
 * value as "1", it goes straight to SplashActivity. Otherwise it builds one page per image in
 * pics, each with a close button, and shows them in a ViewPager. Pressing any close button stores
 * "1" under the firstAppNo string key in the ehomeSysInfo preferences, the value setContentView
 * compares against, and then opens SplashActivity.
 */
package com.telterel.yijiaren.welcomepage.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.telterel.yijiaren.R;
import com.telterel.yijiaren.base.ACache;
import com.telterel.yijiaren.base.MyApplication;
import com.telterel.yijiaren.base.activity.MyBaseActivity;
import com.telterel.yijiaren.welcomepage.adapter.ViewPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class WelcomePageActivity extends MyBaseActivity {
    /**
     * Value that marks the guide as already seen; setContentView also uses it as the log tag.
     */
    private String firstApp = "1";
    private ViewPager vp;
    private ViewPagerAdapter vpAdapter;
    private List<View> views;
    /**
     * The arrays have five slots while pics has four entries; the loop in initUI is bounded by
     * pics.length, so only the first four slots of each array are filled.
     */
    private ImageView[] image = new ImageView[5];
    private Button[] welcomeclose = new Button[5];
    private View[] view = new View[5];
    private ACache mCache;

    // 引导图片资源
    private static final int[] pics = new int[]{R.drawable.welcome1, R.drawable.welcome2,
            R.drawable.welcome3, R.drawable.welcomepagestart};
    private int currentIndex;
    View.OnClickListener listener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // 保存信息到preference
            SharedPreferences sharedPreferences = getSharedPreferences("ehomeSysInfo", 0);
            // 获取编辑器
            SharedPreferences.Editor editor = sharedPreferences.edit();
            // The key comes from the firstAppNo string resource; commit() writes synchronously, so
            // the flag is stored before SplashActivity starts.
            editor.putString(WelcomePageActivity.this.getResources().getString(R.string.firstAppNo), "1");
            editor.commit();
            // 显示加载欢迎界面，再进入登陆界面
            startActivity(new Intent(WelcomePageActivity.this, SplashActivity.class));
            // Finishing removes the guide from the back stack, so Back from the splash does not
            // reopen it.
            finish();
        }
    };

    @Override
    public View setContentView() {
        Log.i(firstApp, ((MyApplication) getApplication())
                .getFirstApp(WelcomePageActivity.this));
        // finish() below does not end this method, so the guide layout is still inflated and
        // returned even though the activity is already marked as finishing.
        if (((MyApplication) getApplication()).getFirstApp(
                WelcomePageActivity.this).equals(firstApp)) {
            startActivity(new Intent(WelcomePageActivity.this,
                    SplashActivity.class));
            finish();
        }
        return LayoutInflater.from(this).inflate(R.layout.activity_welcomepage, null);
    }

    @Override
    public void initUI() {
        // 实例化ArrayList对象
        views = new ArrayList<View>();
        LayoutInflater inflater = getLayoutInflater();
        for (int i = 0; i < pics.length; i++) {

            // Each page inflates its own copy of lead_a, so every close button gets the shared
            // listener and any of them ends the guide.
            view[i] = inflater.inflate(R.layout.lead_a, null);
            image[i] = (ImageView) view[i].findViewById(R.id.iv_image);
            welcomeclose[i] = (Button) view[i].findViewById(R.id.welcomeclose);
            welcomeclose[i].setOnClickListener(listener);
            // The picture is set as the background, so it is stretched to the ImageView's bounds.
            image[i].setBackgroundResource(pics[i]);
            views.add(view[i]);
        }
        // 实例化ViewPager对象
        vp = (ViewPager) findViewById(R.id.viewpager);
        vp.setAdapter(new MyViewPagerAdapter(views));
        vp.setCurrentItem(0);
        vp.setOnPageChangeListener(new MyOnPageChangeListener());
    }

    @Override
    public void initData() {

    }

    /**
     * 自定义ViewPagerAdapter
     *
     */
    public class MyViewPagerAdapter extends PagerAdapter {
        /**
         * Page views are all created up front; the adapter only attaches and detaches them and
         * never inflates anything.
         */
        private List<View> mListViews;

        public MyViewPagerAdapter(List<View> mListViews) {
            this.mListViews = mListViews;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Detaches the page view but keeps it in the list, so instantiateItem can add the same
            // object back later.
            container.removeView(mListViews.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Inserting at index 0 puts the page at the front of the container's children; the
            // view itself is returned as the page key, which isViewFromObject matches by identity.
            container.addView(mListViews.get(position), 0);
            return mListViews.get(position);
        }

        @Override
        public int getCount() {
            return mListViews.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }
    }

    /**
     * 页面切换监听
     *
     */
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {


        @Override
        public void onPageSelected(int position) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {


        }

        @Override
        public void onPageScrollStateChanged(int position) {
        }
    }

}
