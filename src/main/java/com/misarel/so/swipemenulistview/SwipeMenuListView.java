/*
 * Lets each list row slide left to reveal a row of buttons built by the SwipeMenuCreator.
 * setAdapter wraps the caller's adapter in MenuAdapter, which puts every row view inside a
 * SwipeRow whose menu sits just past its right edge. onInterceptTouchEvent records where a touch
 * starts and which row it lands on. Once a drag turns horizontal beyond the touch slop, the list
 * takes over the events, and onTouchEvent moves that row and snaps it open or shut on release.
 * openRow holds the one open row and is cleared whenever that row closes or is recycled.
 */
package com.misarel.so.swipemenulistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

import java.util.List;

/**
 * ListView whose rows slide left to reveal a menu made by the SwipeMenuCreator. A menu button tap
 * reports (row position in the adapter, button index); the row closes unless the listener returns
 * true. Touching another row closes the open one.
 */
public class SwipeMenuListView extends ListView {

	public interface OnMenuItemClickListener {
		boolean onMenuItemClick(int position, int index);
	}

	/**
	 * The distance in pixels a finger must travel before a drag can count as a swipe.
	 */
	private final int touchSlop;
	private SwipeMenuCreator menuCreator;
	private OnMenuItemClickListener menuItemClickListener;
	private float downX;
	private float downY;
	/**
	 * This is the row's offset when the touch began, so a drag on an open row continues from
	 * -menuWidth rather than from 0.
	 */
	private float startOffset;
	private boolean swiping;
	/**
	 * Null when the touch lands on a header, a footer or empty space, and then no swipe can start.
	 */
	private SwipeRow touchRow;
	private SwipeRow openRow;

	public SwipeMenuListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setMenuCreator(SwipeMenuCreator menuCreator) {
		this.menuCreator = menuCreator;
	}

	public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
		menuItemClickListener = listener;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// A null adapter is passed through unwrapped.
		super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			downX = ev.getX();
			downY = ev.getY();
			swiping = false;
			// Subtracting the first visible position turns an adapter position into a child index.
			// An INVALID_POSITION result gives a negative index, for which getChildAt returns
			// null.
			View child = getChildAt(pointToPosition((int) downX, (int) downY) - getFirstVisiblePosition());
			touchRow = child instanceof SwipeRow ? (SwipeRow) child : null;
			if (openRow != null && openRow != touchRow) {
				openRow.setOffset(0);
				openRow = null;
			}
			startOffset = touchRow == null ? 0 : touchRow.getOffset();
		} else if (ev.getAction() == MotionEvent.ACTION_MOVE && startSwipe(ev)) {
			// Returning true takes the rest of the gesture away from the child views once a
			// horizontal swipe starts.
			return true;
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		int action = ev.getAction();
		// If no child took the down event, later moves come straight here without interception, so
		// the swipe check runs again here.
		if (action == MotionEvent.ACTION_MOVE && !swiping && startSwipe(ev)) {
			// The list drops its own press or scroll once a row swipe starts.
			MotionEvent cancel = MotionEvent.obtain(ev);
			cancel.setAction(MotionEvent.ACTION_CANCEL);
			super.onTouchEvent(cancel);
			cancel.recycle();
		}
		if (!swiping) {
			return super.onTouchEvent(ev);
		}
		if (action == MotionEvent.ACTION_MOVE) {
			// The row follows the finger from its starting offset. With menuWidth 200, an open row
			// at -200 dragged 50 right goes to -150, and setOffset clamps anything beyond the
			// range.
			touchRow.setOffset(startOffset + ev.getX() - downX);
		} else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			// Past half the menu width it opens fully, otherwise it closes.
			boolean open = touchRow.getOffset() < -touchRow.menuWidth / 2.0F;
			// With menuWidth 200, a release at -120 passes -100 and opens to -200, while a release
			// at -80 closes to 0.
			touchRow.setOffset(open ? -touchRow.menuWidth : 0);
			openRow = open ? touchRow : null;
			swiping = false;
		}
		return true;
	}

	private boolean startSwipe(MotionEvent ev) {
		float dx = Math.abs(ev.getX() - downX);
		// A swipe needs a row under the touch and a horizontal move larger than both the slop and
		// the vertical move, so mostly vertical drags keep scrolling the list.
		if (!swiping && touchRow != null && dx > touchSlop && dx > Math.abs(ev.getY() - downY)) {
			swiping = true;
		}
		return swiping;
	}

	/**
	 * A row: the adapter's view over its menu, which waits beyond the right edge.
	 */
	private final class SwipeRow extends FrameLayout implements View.OnClickListener {

		private final LinearLayout menuView;
		View content;
		/**
		 * The adapter position reported to the listener. It is refreshed each time MenuAdapter
		 * hands out this row.
		 */
		int position;
		/**
		 * The sum of the button widths, which is also the farthest the content can slide left.
		 */
		int menuWidth;

		SwipeRow(View content) {
			super(SwipeMenuListView.this.getContext());
			menuView = new LinearLayout(getContext());
			// A fresh menu is built for each new row, so the creator runs once per created row,
			// not once per bind. Without a creator the menu is empty and menuWidth is 0.
			SwipeMenu menu = new SwipeMenu();
			if (menuCreator != null) {
				menuCreator.create(menu);
			}
			List<SwipeMenuItem> items = menu.getMenuItems();
			for (int i = 0; i < items.size(); i++) {
				SwipeMenuItem item = items.get(i);
				TextView button = new TextView(getContext());
				button.setText(item.getTitle());
				button.setGravity(Gravity.CENTER);
				button.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.getTitleSize());
				button.setTextColor(item.getTitleColor());
				button.setBackgroundDrawable(item.getBackground());
				// The button's index is kept as its tag so onClick can report which button was
				// tapped.
				button.setTag(i);
				button.setOnClickListener(this);
				menuView.addView(button, new LinearLayout.LayoutParams(item.getWidth(), LayoutParams.MATCH_PARENT));
				menuWidth += item.getWidth();
			}
			// The menu is pinned to the right, and setOffset shifts it by menuWidth to keep it
			// hidden beyond the edge.
			addView(menuView, new LayoutParams(menuWidth, LayoutParams.MATCH_PARENT, Gravity.RIGHT));
			setContent(content);
		}

		void setContent(View view) {
			if (content != null) {
				removeView(content);
			}
			content = view;
			ViewGroup.LayoutParams params = view.getLayoutParams();
			addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, params == null ? LayoutParams.WRAP_CONTENT : params.height));
			setOffset(0);
		}

		void setOffset(float offset) {
			// The offset is clamped to between -menuWidth and 0. With menuWidth 200, -250 becomes
			// -200, the menu moves from +200 (hidden) to 0 (fully shown), and getOffset reads it
			// back from the content.
			offset = Math.max(-menuWidth, Math.min(0, offset));
			content.setTranslationX(offset);
			menuView.setTranslationX(menuWidth + offset);
		}

		float getOffset() {
			return content.getTranslationX();
		}

		@Override
		public void onClick(View v) {
			boolean keepOpen = menuItemClickListener != null
					&& menuItemClickListener.onMenuItemClick(position, (Integer) v.getTag());
			if (!keepOpen) {
				setOffset(0);
				if (openRow == this) {
					openRow = null;
				}
			}
		}
	}

	/**
	 * Wraps each row of the given adapter in a SwipeRow; everything else is the adapter's.
	 */
	private final class MenuAdapter implements WrapperListAdapter {

		private final ListAdapter adapter;

		MenuAdapter(ListAdapter adapter) {
			this.adapter = adapter;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			SwipeRow row = (SwipeRow) convertView;
			// The wrapped adapter recycles the inner content view, not the SwipeRow around it.
			View content = adapter.getView(position, row == null ? null : row.content, parent);
			if (row == null) {
				row = new SwipeRow(content);
			} else if (row.content != content) {
				// A recycled row is always closed, whether its content is swapped or reused, so it
				// never shows up open for another item.
				row.setContent(content);
			} else {
				row.setOffset(0);
			}
			// A recycled row now shows another item, so it can no longer count as the open row.
			if (openRow == row) {
				openRow = null;
			}
			row.position = position;
			return row;
		}

		@Override
		public ListAdapter getWrappedAdapter() {
			return adapter;
		}

		@Override
		public boolean areAllItemsEnabled() {
			return adapter.areAllItemsEnabled();
		}

		@Override
		public boolean isEnabled(int position) {
			return adapter.isEnabled(position);
		}

		@Override
		public void registerDataSetObserver(DataSetObserver observer) {
			adapter.registerDataSetObserver(observer);
		}

		@Override
		public void unregisterDataSetObserver(DataSetObserver observer) {
			adapter.unregisterDataSetObserver(observer);
		}

		@Override
		public int getCount() {
			return adapter.getCount();
		}

		@Override
		public Object getItem(int position) {
			return adapter.getItem(position);
		}

		@Override
		public long getItemId(int position) {
			return adapter.getItemId(position);
		}

		@Override
		public boolean hasStableIds() {
			return adapter.hasStableIds();
		}

		@Override
		public int getItemViewType(int position) {
			return adapter.getItemViewType(position);
		}

		@Override
		public int getViewTypeCount() {
			return adapter.getViewTypeCount();
		}

		@Override
		public boolean isEmpty() {
			return adapter.isEmpty();
		}
	}
}
