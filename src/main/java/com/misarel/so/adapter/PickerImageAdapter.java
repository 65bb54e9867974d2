/*
 * Shows the images of one album in a three-column grid where each cell can be checked. The album
 * is looked up once by id, and its image list backs the count, the cells and getSelectedImages.
 * Each getView attaches a PickerImageClickListener to the cell's image. That listener toggles the
 * selection and reports the new count through the optional OnSelectionChangeListener.
 */
package com.misarel.so.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.misarel.so.LookApplication;
import com.misarel.so.R;
import com.misarel.so.api.model.PickerAlbum;
import com.misarel.so.api.model.PickerImage;
import com.misarel.so.view.PickerImageView;

import java.util.ArrayList;

public final class PickerImageAdapter extends BaseAdapter {
	private Context context;
	PickerAlbum album;
	OnSelectionChangeListener selectionListener;


	public PickerImageAdapter(Context context, String albumId) {
		this.context = context;
		// Every other method dereferences album, so the id must name an album that PickerAlbum
		// knows.
		this.album = PickerAlbum.getAlbum(albumId);
	}

	/**
	 * Scans the image list in order and returns a new list of the checked images. The list is
	 * empty when nothing is checked.
	 */
	public final ArrayList<PickerImage> getSelectedImages() {
		ArrayList selectedImages = new ArrayList();
		for (int i = 0; i < this.album
				.getImageList().size(); i++) {
			PickerImage pickerImage = album.getImageList().get(i);
			if (pickerImage.isChecked()) {
				selectedImages.add(pickerImage);
			}
		}
		return selectedImages;
	}

	public final void setSelectionListener(
			OnSelectionChangeListener selectionListener) {
		this.selectionListener = selectionListener;
	}

	public final int getCount() {
		return this.album.getImageList().size();
	}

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
		PickerImageViewHolder holder;
		if (convertView == null) {
			holder = new PickerImageViewHolder();
			LayoutInflater layoutInflater = (LayoutInflater) this.context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			PickerImageView pickerImageView = (PickerImageView) layoutInflater
					.inflate(R.layout.fragment_picker_image, null);
			// Each cell is square, one third of the screen size value minus the padding dimension.
			// For example, 1080/3 - 6 = 354.
			int pickerImageWidth = LookApplication.getScreenSize()/3 - (int)this.context.getResources().getDimension(R.dimen.pickerimage_gridview_padding);
			int pickerImageHeight = LookApplication.getScreenSize()/3 - (int)this.context.getResources().getDimension(R.dimen.pickerimage_gridview_padding);
			pickerImageView.setLayoutParams(new AbsListView.LayoutParams(
					pickerImageWidth, pickerImageHeight));
			holder.setView(pickerImageView);
			pickerImageView.setTag(holder);
			convertView = pickerImageView;
		} else {
		    holder = (PickerImageViewHolder) convertView.getTag();
		}

		// The listener is replaced on every bind, so a tap on a recycled cell acts on its current
		// view and position.
		holder.getView().getImageView().setOnClickListener(new PickerImageClickListener(this, holder.getView(), position));
		holder.getView().bind(this.album.getImageList().get(position));
		return convertView;
	}

	public final int getViewTypeCount() {
		return 1;
	}

	public final class PickerImageViewHolder {
		private PickerImageView view;
		
		public final PickerImageView getView() {
			return this.view;
		}

		public final void setView(PickerImageView view) {
			this.view = view;
		}
	}
	
	/**
	 * Receives the album's selected count after each toggle that is kept.
	 */
	public static abstract interface OnSelectionChangeListener {
		public abstract void onSelectionChanged(int selectedCount);
	}
}
