/*
 * Lists topics as rows, each with a wide image, a title and a formatted audit time. Tapping a row
 * opens the topic's web page. setItems loads the data. getView reuses rows and, on each call, sets
 * a random background color behind the image, formats the time and attaches a
 * TopicItemClickListener.
 */
package com.misarel.so.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.misarel.so.LookApplication;
import com.misarel.so.R;
import com.misarel.so.api.model.TopicItem;
import com.misarel.so.util.ImageUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Random;

public final class TopicAdapter extends BaseAdapter{
	/**
	 * Formats times as month-day hour:minute in the default locale and time zone.
	 */
	private SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm");
	private Context context;
    private Random random;
    ArrayList<TopicItem> items;

    public TopicAdapter(Context context) {
        this.context = context;
        this.random = new Random();
        this.items = new ArrayList();
    }

    /**
     * Without append, the current items are cleared first. A null list leaves the items as they
     * are and only notifies observers.
     */
    public final void setItems(ArrayList<TopicItem> list, boolean append) {
        if (list != null) {
            if (!append)
            {
                if (this.items != null)
                    this.items.clear();
                notifyDataSetChanged();
            }
            this.items.addAll(list);
        }
        notifyDataSetChanged();
    }

    public final int getCount() {
        if (this.items != null)
            return this.items.size();
        return 0;
    }

    public final Object getItem(int position) {
        if ((this.items != null) && (this.items.get(position) != null))
            return this.items.get(position);
        return null;
    }

    public final long getItemId(int position) {
        return position;
    }

    public final View getView(int position, View convertView, ViewGroup parent) {
        TopicViewHolder holder;
        if (convertView == null) {
        	holder = new TopicViewHolder();
        	convertView = LayoutInflater.from(this.context).inflate(R.layout.layout_topic_itemview, null);
        	holder.image = ((ImageView)convertView.findViewById(R.id.topic_itemview_image));
        	holder.titleText = ((TextView)convertView.findViewById(R.id.topic_itemview_textname));
        	holder.countText = ((TextView)convertView.findViewById(R.id.topic_itemview_textcount));
            convertView.setTag(holder);
        } else {
            holder = (TopicViewHolder)convertView.getTag();
        }
        
        ImageView image = holder.image;
        float width = (float)LookApplication.getScreenSize();
        // The image height is 0.65625 of its width. For example, 1080 gives 708.
        float height = width*0.65625f;
        int itemWidth = (int) (width);
        int itemHeight = (int) (height);
        LinearLayout.LayoutParams pramas = new LinearLayout.LayoutParams(itemWidth, itemHeight);
        image.setLayoutParams(pramas);
        // A new random color is chosen on each bind: red falls in 30..237, and green and blue fall
        // in 32..239.
        int Cr = random.nextInt(208) + 30;
        int Cg = random.nextInt(208) + 32;
        int Cb = random.nextInt(208) + 32;
        holder.image.setBackgroundColor(Color.rgb(Cr, Cg, Cb));
        holder.titleText.setText(this.items.get(position).getTitle());
        // Dots are removed from the audit timestamp before it is parsed as epoch milliseconds, so
        // "1400000000.000" becomes "1400000000000". Any non-digit left over makes Long.parseLong
        // throw NumberFormatException.
        String timestamp = this.items.get(position).getAudit_ts().replace(".", "");
        holder.countText.setText(sdf.format(new Date(Long.parseLong(timestamp))));
        ImageUtil.displayImage(this.items.get(position).getUrl(), holder.image);
        convertView.setOnClickListener(new TopicItemClickListener(this, position));
        return convertView;
    }

    final class TopicViewHolder {
        public ImageView image;
        public TextView titleText;
        public TextView countText;
    }
}
