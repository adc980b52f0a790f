/*
 * Fills each row of a list with one RepairBean: status text from the numeric state code, a date
 * and time-slot line, title, content and a remote image. The adapter keeps the caller's list
 * reference, so callers change that list and then call refresh to redraw. getView inflates a row
 * once, caches its views in a ViewHolder stored as the view's tag, and rebinds recycled rows from
 * it.
 */
package com.telterel.yijiaren.exampleRepair.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telterel.yijiaren.R;
import com.telterel.yijiaren.base.MyApplication;
import com.telterel.yijiaren.exampleRepair.bean.RepairBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

import util.MResource;

public class RepairAdater extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;//转化xml
    private List<RepairBean> list;//适配器的数据源
    /**
     * Rebuilt on every getView call and then handed to the image loader for that row.
     */
    DisplayImageOptions options;


    /**
     * The list is kept as given, not copied, so its size and contents drive getCount and getView.
     */
    public RepairAdater(Context context,List<RepairBean> list){
        this.context=context;

        inflater= LayoutInflater.from(context);//获取xml

        this.list= list;//适配器的数据源

    }
    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns null for every position, so a click handler that needs the bean reads it from
        // the caller's list by position.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int postion, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        if(convertView==null){
            holder=new ViewHolder();
            // Layout and view ids are looked up by resource name through MResource rather than
            // through R fields.
            convertView=inflater.inflate(MResource.getIdByName(context, "layout", "repair_adapter_item"), null);//加载布局
            holder.processing=(TextView)convertView.findViewById(MResource.getIdByName(context, "id", "processing"));//维修状态
            holder.thetime=(TextView)convertView.findViewById(MResource.getIdByName(context, "id", "thetime"));//时间
            holder.title=(TextView)convertView.findViewById(MResource.getIdByName(context, "id", "title"));//标题
            holder.message=(TextView)convertView.findViewById(MResource.getIdByName(context, "id", "message"));//内容
            holder.imageView1=(ImageView)convertView.findViewById(MResource.getIdByName(context, "id", "imageView1"));//图片

            // Storing the holder as the tag lets recycled rows skip the findViewById lookups and
            // take the else branch instead.
            convertView.setTag(holder);

        }else{
            holder=(ViewHolder)convertView.getTag();
        }

        RepairBean repairBean=list.get(postion);//获取item
        String stata=repairBean.getState();//状态
        // Two spaces separate the date from the slot: begin "09:00" and end "11:00" give "<date>
        // 09:00-11:00", and a null part prints as "null".
        String thetime=repairBean.getOrderDate()+"  "+repairBean.getOrderBeginTime()+"-"+repairBean.getOrderEndTime();//时间
        String title=repairBean.getTitle();//标题
        String message=repairBean.getContect();//内容
// Shows a placeholder while loading and zw for an empty or failing URL, caches in memory and on
// disk, honours EXIF orientation, stretches the image to the view and waits 100 ms before each
// load starts.
options = new DisplayImageOptions.Builder()
        .showImageOnLoading(R.drawable.chat_image_normal)
        .showImageForEmptyUri(R.drawable.zw)
        .showImageOnFail(R.drawable.zw)
        .cacheInMemory(true)
        .cacheOnDisc(true)
        .considerExifParams(true)
        .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
        .delayBeforeLoading(100)
        .build();



        String acceptedText="已受理";
        String processingText="已受理>处理中";
        String processedText="已受理>处理中>已处理";
        String feedbackText="已受理>工单反馈>已完成";
        String completedText="已受理>处理中>已处理>已完成";

        // State must be a decimal integer string. Anything else makes parseInt throw, and nothing
        // in this method catches it.
        int stateCode= Integer.parseInt(repairBean.getState());


        // Status text by code: 1 accepted, 10–98 processing, 90 feedback, 99 processed, 100
        // completed. Any other code shows empty status text.
        holder.processing.setText("");
        if(stateCode==1)
        {

            holder.processing.setText(acceptedText);

        }

        // Codes 90 and 99 fall inside this range, so their checks below must stay after this one
        // to replace the processing text. Code 90 ends as feedbackText and 99 as processedText.
        if(stateCode>=10&&stateCode<100)
        {

            holder.processing.setText(processingText);

        }


        if(stateCode==100)
        {

            holder.processing.setText(completedText);

        }


        if(stateCode==99)
        {

            holder.processing.setText(processedText);

        }
         if(stateCode==90)
            {

                holder.processing.setText(feedbackText);

            }

        holder.thetime.setText(thetime);
        holder.title.setText(title);
        holder.message.setText(message);

        MyApplication.Imageload(repairBean.getImageUrl(), holder.imageView1, options);

        return convertView;
    }


    /**
     * Call after changing the list passed to the constructor so the list redraws.
     */
    public void refresh(){
        notifyDataSetChanged();
    }
    /**
     * Holds the views found when a row is first inflated.
     */
    class ViewHolder{
        TextView processing;
        TextView complete;
        TextView processings;
        TextView completes;
        TextView acceptance;
        TextView thetime;
        TextView title;
        TextView message;
        ImageView imageView1;


    }
}
