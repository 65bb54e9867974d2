/*
 * Shows match data as at most one row. The row is a MatchItemView holding a large cover image, two
 * star thumbnails, an image count and a description, and a tap opens ActivityMatch. getView reuses
 * rows through a ViewHolder stored as the view's tag. Image sizes derive from
 * LookApplication.getScreenSize, so the cover spans two thumbnail widths plus one gap.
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

public final class MatchAdapter extends BaseAdapter {

    private final boolean compact;
    Context context;
    private ResponseMatchData matchData;

    public MatchAdapter(Context context) {
        this(context, (byte) 0);
    }

    private MatchAdapter(Context context, byte flag) {
        this.context = context;
        compact = true;
    }

    public final void setMatchData(ResponseMatchData matchData) {
        this.matchData = matchData;
    }

    @Override
    public final int getCount() {
        // The count is 1 when there are any entries and 0 otherwise, so only element 0 of
        // getDataArr is ever shown; getView needs setMatchData to have been called.
        return (matchData != null) && (matchData.getDataArr().size() != 0) ? 1 : 0;
    }

    @Override
    public final Object getItem(int position) {
        return matchData.getDataArr().get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        if (this.matchData.getDataArr().size() == 0) {
            convertView = null;
        } else {
            ViewHolder holder;
            // A recycled row already carries its ViewHolder, so only new rows build a
            // MatchItemView.
            if (convertView == null) {
                holder = new ViewHolder();
                MatchItemView itemView = new MatchItemView(context, (byte) 0);
                convertView = itemView.getContentView();
                holder.itemView = itemView;
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.itemView.bind(matchData.getDataArr().get(position));
            // A new listener is attached on every bind, and it does not depend on the position.
            convertView.setOnClickListener(new MatchClickListener(this));
        }
        return convertView;
    }

    final class ViewHolder {

        MatchAdapter.MatchItemView itemView;
    }

    public final class MatchItemView extends LinearLayout {

        private ResponseMatchData.MatchItem matchItem;
        private TextView countText;
        private Context context;
        private ImageView mainImage;
        private View rootView;
        private TextView titleText;
        private ImageView thumbImage1;
        private ImageView thumbImage2;

        /**
         * Inflates the item layout into this view and keeps direct references to its five child
         * views; getScreenSize here also refreshes LookApplication's static width and height.
         */
        private MatchItemView(
                Context context) {
            super(context, null);
            this.context = context;
            View layoutView = inflate(context, R.layout.layout_home_match_item, this);
            this.rootView = layoutView;
            ImageView image0 = (ImageView) layoutView.findViewById(R.id.home_match_item_image);
            ImageView image1 = (ImageView) layoutView.findViewById(R.id.home_match_item_imageetc1);
            ImageView image2 = (ImageView) layoutView.findViewById(R.id.home_match_item_imageetc2);
            TextView countText = (TextView) layoutView.findViewById(R.id.home_match_item_count);
            TextView titleText = (TextView) layoutView.findViewById(R.id.home_match_item_title);
            this.mainImage = image0;
            this.thumbImage1 = image1;
            this.thumbImage2 = image2;
            this.countText = countText;
            this.titleText = titleText;
            LookApplication.getScreenSize();
            getResources().getDimension(R.dimen.waterfall_child_margin);
        }

        /**
         * The flag is ignored; MatchAdapter creates rows through this constructor.
         */
        public MatchItemView(
                Context context,
                byte flag) {
            this(context);
        }

        public final View getContentView() {
            return rootView;
        }

        /**
         * The object must be a ResponseMatchData.MatchItem with at least two stars, since stars 0
         * and 1 are both read. The count text is the image number followed by a fixed suffix
         * character.
         */
        public final void bind(Object entityObject) {
            matchItem = (ResponseMatchData.MatchItem) entityObject;
            TextView countText = this.countText;
            String countStr = String.valueOf(matchItem.getImgs_num()) + "\u5957";
            countText.setText(countStr);
            TextView titleView = this.titleText;
            String matchDesc = matchItem.getDesc();
            titleView.setText(matchDesc);
            // The screen's short side minus two 4dp gaps is split into three. With 1080 pixels and
            // 4dp as 12 pixels, lineWidth is (1080 - 24) / 3 = 352 and bigWidth is 12 + 2 * 352 =
            // 716.
            int lineWidth = (LookApplication.getScreenSize() - (ViewUtils.dpToPx(4.0F) * 2)) / 3;
            int bigWidth = ViewUtils.dpToPx(4.0F) + lineWidth * 2;
            LinearLayout.LayoutParams mainParams =
                    new LinearLayout.LayoutParams(bigWidth, bigWidth);
            // The cover's right margin and the second thumbnail's top margin make the two 4dp gaps
            // counted in the sizes above.
            mainParams.rightMargin = ViewUtils.dpToPx(4.0F);
            mainImage.setLayoutParams(mainParams);
            String starImgUrl = matchItem.getImg_url();
            ImageUtil.displayImage(starImgUrl, this.mainImage);
            LinearLayout.LayoutParams p2 =
                    new LinearLayout.LayoutParams(lineWidth, lineWidth);
            thumbImage1.setLayoutParams(p2);
            ResponseMatchData.StarItem starItem = matchItem.getStars().get(0);
            String starUrlThumb = starItem.getImg_url_thumb();
            ImageUtil.displayImage(starUrlThumb, this.thumbImage1);
            LinearLayout.LayoutParams p3 =
                    new LinearLayout.LayoutParams(lineWidth, lineWidth);
            p3.topMargin = ViewUtils.dpToPx(4.0F);
            thumbImage2.setLayoutParams(p3);
            ResponseMatchData.StarItem starItem2 = matchItem.getStars().get(1);
            String starUrlThumb2 = starItem2.getImg_url_thumb();
            ImageUtil.displayImage(starUrlThumb2, this.thumbImage2);
        }
    }
}
