/*
 * Shows the photo albums held in PickerAlbum's shared mapper as a grid, one cell per album with a
 * cover thumbnail, a name and an image count. The constructor copies the mapper's values once, so
 * albums added to the mapper later appear only in a new adapter. getView inflates a cell only when
 * it gets no recycled view, sizes the cell's cover area and stores an AlbumViewHolder as the
 * view's tag. Every call then binds the album at that position through the holder.
 */
package com.misarel.so.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.misarel.so.LookApplication;
import com.misarel.so.R;
import com.misarel.so.api.model.PickerAlbum;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

public final class AlbumAdapter extends BaseAdapter {
	private ArrayList<PickerAlbum> albums;
	private Context context;
	
	public AlbumAdapter(Context context) {
		this.context = context;
		this.albums = new ArrayList();
		// Album order follows the mapper's entry iteration order. Positions in getBucketIdAt and
		// getView index into this copy.
		Iterator iterator = PickerAlbum.getMapper().entrySet().iterator();
        while (iterator.hasNext()) {
            this.albums.add((PickerAlbum) ((Map.Entry) iterator.next()).getValue());
        }
	}

	/**
	 * Turns a grid position into its album's bucket id. The position must be in 0..getCount()-1,
	 * or ArrayList throws IndexOutOfBoundsException.
	 */
	public final String getBucketIdAt(int position) {
		return this.albums.get(position).getBucketId();
	}

    public final int getCount() {
        return this.albums.size();
    }

    /**
     * Always returns null. Per-position album data comes from getBucketIdAt.
     */
    public final Object getItem(int position) {
        return null;
    }

    public final long getItemId(int position) {
        return position;
    }

    public final int getItemViewType(int position) {
        return 0;
    }

    public final View getView(int position, View convertView, ViewGroup parent) {
        AlbumAdapter.AlbumViewHolder holder;
        if (convertView == null) {
        	holder = new AlbumAdapter.AlbumViewHolder();
        	LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        	RelativeLayout relativeLayout = (RelativeLayout) layoutInflater.inflate(R.layout.view_picker_albumlist, null);
        	// The cover area is square: half the screen size value minus the gridview padding
        	// dimension. For example, 1080/2 - 20 = 520 px. The float from getDimension is
        	// truncated by the int cast.
        	int imageViewWidth = LookApplication.getScreenSize()/2 - (int)this.context.getResources().getDimension(R.dimen.pickeralbum_gridview_padding);
        	int imageViewHeight = LookApplication.getScreenSize()/2 - (int)this.context.getResources().getDimension(R.dimen.pickeralbum_gridview_padding);
        	RelativeLayout mainLayout = (RelativeLayout) relativeLayout.findViewById(R.id.view_albumlist_image_cover_layout);
        	mainLayout.setLayoutParams(new RelativeLayout.LayoutParams(imageViewWidth, imageViewHeight));
        	holder.setCoverView((ImageView) relativeLayout.findViewById(R.id.view_albumlist_image_cover));
        	holder.setNameView((TextView) relativeLayout.findViewById(R.id.view_albumlist_text_name));
        	holder.setCountView((TextView) relativeLayout.findViewById(R.id.view_albumlist_text_count));
        	// The tag lets a recycled view reach its holder in the else branch without repeating
        	// the findViewById lookups.
        	relativeLayout.setTag(holder);
        	convertView = relativeLayout;
        } else {
        	holder = (AlbumAdapter.AlbumViewHolder) convertView.getTag();
        }
        // Binding runs for new and recycled views alike, so a reused cell always shows the album
        // for its current position.
        holder.bind(this.albums.get(position));
        return convertView;
    }

    public final int getViewTypeCount() {
        return 1;
    }

    
    /**
     * Holds the three child views of one cell. It is an inner class so that bind can use the
     * adapter's context for the content resolver.
     */
    public final class AlbumViewHolder {
        private ImageView coverView;
        private TextView nameText;
        private TextView countText;

        public final void setCoverView(ImageView coverView) {
            this.coverView = coverView;
        }

        public final void setNameView(TextView nameText) {
            this.nameText = nameText;
        }

        public final void bind(PickerAlbum album) {
        	// The image id must be a decimal integer string, or Integer.valueOf throws
        	// NumberFormatException. The thumbnail is loaded synchronously on every bind.
        	Bitmap bitmap = MediaStore.Images.Thumbnails.getThumbnail(context.getContentResolver(), Integer.valueOf(album.getImageId()).intValue(), MediaStore.Images.Thumbnails.MINI_KIND, null);
        	this.coverView.setImageBitmap(bitmap);
        	this.nameText.setText(album.getBucketName());
        	this.countText.setText(String.valueOf(album.getCount()));
        }

        public final void setCountView(TextView countText) {
            this.countText = countText;
        }
    }
}
