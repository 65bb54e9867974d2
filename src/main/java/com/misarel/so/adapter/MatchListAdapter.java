/*
 * Shows a list of matches. Each row is drawn by a MatchItemView with one large cover, two star
 * thumbnails stacked beside it, and the image count, description and city. Rows are built once and
 * reused through MatchViewHolder tags. Every getView call rebinds the row and attaches a new
 * MatchItemClickListener for its position. The items list and the context are package-visible
 * because that listener reads them at click time.
 */
package com.misarel.so.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.misarel.so.LookApplication;
import com.misarel.so.R;
import com.misarel.so.api.model.ResponseMatchData;
import com.misarel.so.util.ImageUtil;
import com.misarel.so.util.ViewUtils;

import java.util.List;
import java.util.Random;

public final class MatchListAdapter extends BaseAdapter {
	Context context;
	List<ResponseMatchData.MatchItem> items = null;
	private Random random;
	int screenWidth = LookApplication.getScreenSize();

	public MatchListAdapter(Context context) {
		this.context = context;
		random = new Random();
	}

	/**
	 * With append and an existing list, the new items are added into the stored list, which is the
	 * list object passed in an earlier call. Otherwise the given list replaces it, even when that
	 * list is null. It does not notify observers itself.
	 */
	public final void updateItems(List<ResponseMatchData.MatchItem> items, boolean append) {
		if (append && this.items != null) {
			this.items.addAll(items);
		} else {
			this.items = items;
		}
	}

	public final int getCount() {
		// A null list counts as empty, so the list has no rows before the first update.
		return null == this.items ? 0 : this.items.size();
	}

	public final Object getItem(int position) {
		return null == this.items ? null : this.items.get(position);
	}

	public final long getItemId(int position) {
		return position;
	}

	public final View getView(int position, View convertView, ViewGroup parent) {
        MatchViewHolder holder;
        if (convertView == null) {
            holder = new MatchViewHolder();
            MatchItemView view = new MatchItemView(context);
            convertView = view.getContentView();
            holder.itemView = view;
            convertView.setTag(holder);
        } else {
            holder = (MatchViewHolder) convertView.getTag();
        }

        holder.itemView.bind(this.items.get(position));
        // A new listener on every bind keeps a recycled row from opening the match at the position
        // it showed before.
        convertView.setOnClickListener(new MatchItemClickListener(
        		this, position));
        return convertView;
    }
	
    final class MatchViewHolder {
        MatchItemView itemView;
    }
    
    /**
     * Inflating with this view as the root attaches the layout to it, so rootView and
     * getContentView return this MatchItemView itself.
     */
    public final class MatchItemView extends LinearLayout {
        private ResponseMatchData.MatchItem item;

        private View rootView;
        private ImageView image;
        private ImageView imageEtc1;
        private ImageView imageEtc2;
        private TextView countText;
        private TextView titleText;
        private TextView locationText;
        private Context context;

        private MatchItemView(Context context) {
            super(context, null);
            this.context = context;
            rootView = inflate(context, R.layout.layout_collocation_listview_item, this);

            image = (ImageView)rootView.findViewById(R.id.match_item_image);
            imageEtc1 = (ImageView)rootView.findViewById(R.id.match_item_imageetc1);
            imageEtc2 = (ImageView)rootView.findViewById(R.id.match_item_imageetc2);
            countText = (TextView)rootView.findViewById(R.id.match_item_count);
            titleText = (TextView)rootView.findViewById(R.id.match_item_title);
            locationText = (TextView)rootView.findViewById(R.id.match_item_location_text);
            
        }
        
         public final View getContentView() {
            return rootView;
        }
         
         /**
          * Takes an Object and casts it, so any argument that is not a MatchItem throws
          * ClassCastException.
          */
         public final void bind(Object item) {
                this.item = (ResponseMatchData.MatchItem)item;
                
                countText.setText(this.item.getImgs_num()+"套");
                titleText.setText(this.item.getDesc());
                locationText.setText(this.item.getCity());
                
                // Content width is the screen size minus 4dp on each side, split into thirds. For
                // example, with a screen of 1080 and dpToPx(4) = 12, the width is 1056 and each
                // third is 352. The main image is then 2*352+12 = 716 square, which equals the two
                // stacked 352 px thumbnails plus the 12 px gap between them.
                int waterWidth = LookApplication.getScreenSize() - ViewUtils.dpToPx(4.0F)*2;
                int aimageWidth = waterWidth/3;
                int aimageHeight = waterWidth/3;
                LinearLayout.LayoutParams imagepramas = new LayoutParams(aimageWidth*2 + ViewUtils.dpToPx(4.0F), aimageHeight*2+ViewUtils.dpToPx(4.0F));
                // The right margin leaves the same 4dp gap between the main image and the
                // thumbnail column.
                imagepramas.rightMargin = ViewUtils.dpToPx(4.0F);
                image.setLayoutParams(imagepramas);
                ImageUtil.displayImage(this.item.getImg_url(), image);
                
                LinearLayout.LayoutParams pramas = new LayoutParams(aimageWidth, aimageHeight);
                imageEtc1.setLayoutParams(pramas);
                // The match needs at least two stars. get(0) and get(1) throw
                // IndexOutOfBoundsException on a shorter list.
                ImageUtil.displayImage(this.item.getStars().get(0).getImg_url_thumb(), imageEtc1);
                
                LinearLayout.LayoutParams pramas2 = new LayoutParams(aimageWidth, aimageHeight);
                pramas2.topMargin = ViewUtils.dpToPx(4.0F);
                imageEtc2.setLayoutParams(pramas2);
                ImageUtil.displayImage(this.item.getStars().get(1).getImg_url_thumb(), imageEtc2);

            }
    }
}
