// Replacement for the swipe menu list library, which no registry here serves: a ListView whose rows
// show their menu of SwipeMenuItems at their end after a leftward swipe or smoothOpenMenu.
package utill.backup.swipemenulistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

public class SwipeMenuListView extends ListView {

	public interface OnMenuItemClickListener {
		boolean onMenuItemClick(int position, SwipeMenu menu, int index);
	}

	public interface OnSwipeListener {
		void onSwipeStart(int position);

		void onSwipeEnd(int position);
	}

	private SwipeMenuCreator menuCreator;
	private OnMenuItemClickListener onMenuItemClickListener;
	private OnSwipeListener onSwipeListener;
	private int openPosition = INVALID_POSITION;
	private int touchPosition;
	private float downX, downY;
	private boolean swiping;

	public SwipeMenuListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setMenuCreator(SwipeMenuCreator menuCreator) {
		this.menuCreator = menuCreator;
	}

	public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
		onMenuItemClickListener = listener;
	}

	public void setOnSwipeListener(OnSwipeListener listener) {
		onSwipeListener = listener;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(new MenuAdapter(adapter));
	}

	/** Shows the menu of the row at position, and closes any other; INVALID_POSITION closes all. */
	public void smoothOpenMenu(int position) {
		openPosition = position;
		invalidateViews();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			touchPosition = pointToPosition((int) downX, (int) downY);
			swiping = false;
			break;
		case MotionEvent.ACTION_MOVE:
			float dx = downX - ev.getX();
			if (!swiping && touchPosition != INVALID_POSITION
					&& dx > ViewConfiguration.get(getContext()).getScaledTouchSlop()
					&& dx > Math.abs(ev.getY() - downY)) {
				swiping = true;
				if (onSwipeListener != null)
					onSwipeListener.onSwipeStart(touchPosition);
				// The list stops taking this touch as a tap, a long press or a scroll.
				MotionEvent cancel = MotionEvent.obtain(ev);
				cancel.setAction(MotionEvent.ACTION_CANCEL);
				super.onTouchEvent(cancel);
				cancel.recycle();
			}
			if (swiping)
				return true;
			break;
		case MotionEvent.ACTION_UP:
			if (swiping) {
				// Here any leftward swipe past the touch slop opens the menu on release; the
				// library opens it only after a fling or a drag past half the menu's width, and
				// closes it otherwise.
				smoothOpenMenu(touchPosition);
				if (onSwipeListener != null)
					onSwipeListener.onSwipeEnd(touchPosition);
				return true;
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	/** Puts each row of the given adapter under its menu, shown at its end only for the open row. */
	private class MenuAdapter extends BaseAdapter {

		private final ListAdapter adapter;

		MenuAdapter(ListAdapter adapter) {
			this.adapter = adapter;
			adapter.registerDataSetObserver(new DataSetObserver() {
				@Override
				public void onChanged() {
					notifyDataSetChanged();
				}
			});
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
		public View getView(int position, View convertView, ViewGroup parent) {
			MenuRow row = (MenuRow) convertView;
			View content = adapter.getView(position, row == null ? null : row.getChildAt(0), parent);
			if (row == null) {
				row = new MenuRow();
			} else if (row.getChildAt(0) != content) {
				row.removeViewAt(0);
			}
			if (content.getParent() == null)
				row.addView(content, 0, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
						LayoutParams.WRAP_CONTENT));
			row.position = position;
			// Unlike the library, which slides the row's content aside with an animation, this
			// stub shows the menu at once over the row's end by toggling its visibility.
			row.menuView.setVisibility(position == openPosition ? VISIBLE : GONE);
			return row;
		}
	}

	private class MenuRow extends FrameLayout {

		final SwipeMenu menu = new SwipeMenu();
		final LinearLayout menuView;
		int position;

		MenuRow() {
			super(SwipeMenuListView.this.getContext());
			if (menuCreator != null)
				menuCreator.create(menu);
			menuView = new LinearLayout(getContext());
			for (int i = 0; i < menu.items.size(); i++) {
				SwipeMenuItem item = menu.items.get(i);
				ImageView button = new ImageView(getContext());
				button.setImageResource(item.icon);
				button.setBackground(item.background);
				button.setScaleType(ImageView.ScaleType.CENTER);
				final int index = i;
				button.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (onMenuItemClickListener == null
								|| !onMenuItemClickListener.onMenuItemClick(position, menu, index))
							smoothOpenMenu(INVALID_POSITION);
					}
				});
				menuView.addView(button, item.width, LayoutParams.MATCH_PARENT);
			}
			addView(menuView, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.MATCH_PARENT, Gravity.END));
		}
	}
}
