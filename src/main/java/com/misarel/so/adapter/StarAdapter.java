/*
 * Lists the stars of one match. Each row has a full-width image whose height follows the star's
 * aspect ratio, a numbered title and a description. setStars supplies the list. getView reuses
 * rows through StarViewHolder tags and attaches a StarItemClickListener carrying the row's star
 * id.
 */
package com.misarel.so.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.misarel.so.LookApplication;
import com.misarel.so.R;
import com.misarel.so.api.model.ResponseMatchData;
import com.misarel.so.util.ImageUtil;

import java.util.List;

public final class StarAdapter extends BaseAdapter {
	private List<ResponseMatchData.StarItem> stars;
	Context context;

	public StarAdapter(Context context) {
		this.context = context;
	}

	/**
	 * Keeps the match's star list as given and does not notify observers. The items argument must
	 * not be null.
	 */
	public final void setStars(ResponseMatchData.MatchItem items) {
		this.stars = items.getStars();

	}

	public final int getCount() {
		// A null list counts as empty.
		return this.stars == null ? 0 : this.stars.size();
	}

	public final Object getItem(int position) {
		return this.stars == null ? null : this.stars.get(position);
	}

	public final long getItemId(int position) {
		return position;
	}

	public final View getView(int position, View convertView, ViewGroup parent) {
        StarViewHolder holder;
        if (convertView == null) {
            holder = new StarViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.match_detail_item, null);
            holder.image = (ImageView) convertView.findViewById(R.id.match_detail_item_image);
            holder.titleText = (TextView) convertView.findViewById(R.id.match_detail_text_title);
            holder.descText = (TextView) convertView.findViewById(R.id.match_detail_image_dec);
            holder.descLayout = (RelativeLayout) convertView.findViewById(R.id.match_detail_image_dec_rl);
            convertView.setTag(holder);
        } else {
            holder = (StarViewHolder) convertView.getTag();
        }
        ResponseMatchData.StarItem item = stars.get(position);
        ImageView image = holder.image;
        Resources liResources = context.getResources();
        // Fallback height, used unless the star has both a positive width and a positive height.
        int defaultHeight = liResources.getDimensionPixelOffset(R.dimen.waterfall_img_size);
        int waterWidth = LookApplication.getScreenSize();
        float floatW = (float)item.getWidth();
        float floatH = (float)item.getHeight();
        // For example, a star 800 wide and 1200 high on a screen of 1080 gets a height of 1620 px.
        // A zero or negative dimension keeps the waterfall_img_size height.
        float height2 = defaultHeight;
        if (floatW > 0.0 && floatH > 0.0) {
            // scale the image height to the full screen width
            height2 = floatH / floatW * waterWidth;
        }
        LinearLayout.LayoutParams pramas = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int)height2);
        image.setLayoutParams(pramas);
        ImageUtil.displayImage(this.stars.get(position).getImg_url(), holder.image);
        // The title number is the position counted from one.
        holder.titleText.setText("搭配方案NO."+(position+1));
        // The description is prefixed with eight spaces.
        holder.descText.setText("        "+this.stars.get(position).getDesc());
        int starId = this.stars.get(position).getStar_id();
        // The listener carries the star id rather than the position, so the id is fixed when the
        // row is bound.
        convertView.setOnClickListener(new StarItemClickListener(this, starId));
        return convertView;
    }
	
    final class StarViewHolder {
    	ImageView image;
    	TextView titleText;
    	TextView descText;
    	RelativeLayout descLayout;
    }
}
