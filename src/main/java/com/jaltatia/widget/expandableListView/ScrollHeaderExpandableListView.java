/*
 * An ExpandableListView that acts as its own scroll listener and uses it for three jobs. It loads
 * pages through a footer spinner, keeps a sticky group header current through
 * UpdateHeaderViewListener, and reports drags at the top of the list to ScrollListener. When
 * scrolling stops with the footer as the last visible row, loadListener.load() runs. The loading
 * flag then blocks further loads until the caller calls onLoadComplete. The caller reports each
 * page with setResultSize, which decides whether more data exists and whether the spinner or the
 * no-data view shows.
 */
package com.jaltatia.widget.expandableListView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.ProgressBar;

import com.jaltatia.skylight.R;

public class ScrollHeaderExpandableListView extends ExpandableListView implements
		AbsListView.OnScrollListener {
	private View footerView; // 由于加载分页而设置在底部的"正在加载"
	/**
	 * Set in checkLoadMore just before load() and cleared only by onLoadComplete, so only one load
	 * runs at a time.
	 */
	private boolean loading; // 标志是否正在加载以确定是否回调load()
	private boolean loadEnabled = true; // 标示是否有加载更多监听器
	private LoadListener loadListener;
	private ScrollListener scrollListener;
	private UpdateHeaderViewListener headerListener;
	/**
	 * Set by setResultSize; while it is true, reaching the footer starts no load.
	 */
	private boolean noMoreData; // 标示数据已全部载入
	private int pageSize = 10; // 分页大小
	private View noDataView; // 没有任何数据时的提示文字
	private ProgressBar loadingBar;
	/**
	 * True from the first move reported to scrollListener until the next ACTION_UP.
	 */
	private boolean scrolling = false;

	public ScrollHeaderExpandableListView(Context context) {
		super(context);
		init(context);
	}

	public ScrollHeaderExpandableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public ScrollHeaderExpandableListView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	// 初始化footerview并添加
	private void init(Context context) {
		// In the layout editor no footer is inflated, so footerView and loadingBar stay null
		// there.
		if (!isInEditMode()) {
			footerView = View.inflate(context, R.layout.listview_footer, null);
			loadingBar = (ProgressBar) footerView.findViewById(R.id.loading);
			addFooterView(footerView);
		}
		// Scroll events come back to this view. The override below also turns a null listener into
		// this, but any other listener replaces it and stops both paging and the sticky header.
		setOnScrollListener(this);
	}

	/** 判断是否满足加载更多数据的条件 */
	private void checkLoadMore(AbsListView view, int scrollState) {
		if (loadEnabled
				&& scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
			try {
				// getPositionForView gives INVALID_POSITION when the footer is not attached, so a
				// load starts only when the footer is in the list and is the last visible row. An
				// exception from this check is dropped, and no load starts.
				if (!loading
						&& view.getLastVisiblePosition() == view
								.getPositionForView(footerView)
						&& !noMoreData) {
					loading = true;
					onLoad();// 执行加载
				}
			} catch (Exception e) {
			}
		}
	}

	private boolean isAtTop() {
		int topGropuPos = getFirstVisiblePosition();

		int topgroup = ExpandableListView
				.getPackedPositionGroup(getExpandableListPosition(topGropuPos));

		// True only when the first visible flat row is position 0 and lies in group 0.
		if (topgroup == 0 && topGropuPos == 0) {
			return true;
		} else {
			return false;
		}
	}

	public void addUpdateHeaderViewListener(UpdateHeaderViewListener listener) {
		headerListener = listener;
	}

	public int getPageSize() {
		return pageSize;
	}

	public boolean isScrolling() {
		return scrolling;
	}

	/** 加载更多数据 */
	public void onLoad() {
		if (loadListener != null)
			loadListener.load();
	}

	/** 加载完成后调用 */
	public void onLoadComplete() {
		loading = false;
	}

	/** 滚动时更新顶部的组头 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// While the very top row is visible, nothing is sent to the header listener.
		if (firstVisibleItem >= 1) {
			headerListener.showStickyHeader();
			int firstVisibleGroupPos = this.getFirstVisiblePosition();
			int groupPos = ExpandableListView
					.getPackedPositionGroup(getExpandableListPosition(firstVisibleGroupPos));
			headerListener.updateStickyHeader(groupPos);

			// If the row after the first visible one starts the next group, that row is child 1
			// and is passed on so the sticky header can be placed against it. For example, with
			// group 2 on top and the next row in group 3, getChildAt(1) is sent; otherwise null is
			// sent.
			int nextGroupPos = ExpandableListView
					.getPackedPositionGroup(getExpandableListPosition(firstVisibleGroupPos + 1));

			if (nextGroupPos == groupPos + 1) {
				View v = getChildAt(1);
				if (v != null) {
					headerListener.updateHeaderPosition(v);
				}
			} else {
				headerListener.updateHeaderPosition(null);
			}

		}
	}

	/** 滚动结束后判断是否需要加载 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		checkLoadMore(view, scrollState);
	}

	float downY = 0;

	float lastY = 0;

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getRawY();
			lastY = downY;
			break;
		case MotionEvent.ACTION_MOVE:
			float moveY = ev.getRawY();
			// Moves within 10 px of the down point are ignored as touch slop.
			if (Math.abs(moveY - downY) < 10) {
				break;
			}

			// This is the change since the previous move, not since down: lastY 300 and moveY 312
			// give 12.
			int translationY = (int) (moveY - lastY);
			lastY = moveY;

			if (scrollListener != null && isAtTop()) {
				scrolling = true;
				scrollListener.onScrolling(translationY);
			}
			break;
		case MotionEvent.ACTION_UP:
			// The total offset from down decides the direction, and an offset under 10 px reports
			// nothing.
			if (scrollListener != null && (scrolling || isAtTop())) {
				int offset = (int) (ev.getRawY() - downY);
				if (Math.abs(offset) < 10) {
					break;
				}
				// 1表示向下，0表示向上
				if (offset > 0) {
					scrollListener.onScrollEnd(1);
				} else if (offset < 0) {
					scrollListener.onScrollEnd(0);
				}
			}
			scrolling = false;
		default:
			break;
		}

		// The event always reaches the list, so the list keeps scrolling while drags are reported.
		return super.onTouchEvent(ev);
	}

	/** 设置是否加载更多 */
	public void setLoadEnable(boolean bool) {
		loadEnabled = bool;
		// The footer is removed, and re-added when loading is enabled.
		removeFooterView(footerView);
		if (bool) {
			addFooterView(footerView);
		}
	}

	/** 设置无任何数据时的提示View */
	public void setNoDataView(View nodataView) {
		this.noDataView = nodataView;
	}

	/** 注册一个加载更多监听器 */
	public void setOnLoadListener(LoadListener loadListener) {
		this.loadEnabled = true;
		this.loadListener = loadListener;
	}

	@Override
	public void setOnScrollListener(OnScrollListener l) {
		if (l != null) {
			super.setOnScrollListener(l);
		} else {
			super.setOnScrollListener(this);
		}
	}

	/** 设置分页大小 */
	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	/**
	 * 传入分页查询结果的大小，该方法将判断是否有更多的数据需要加载
	 * 
	 * @param listSize
	 *            获取到的list的大小
	 */
	public void setResultSize(int totalSize, int listSize) {

		// With pageSize 10, 0 items of 0 shows the no-data view, 4 items ends paging, 10 items
		// keeps the spinner for another page, and 0 items with a nonzero total ends paging. A
		// listSize above pageSize matches no branch and changes nothing. noDataView must be set
		// first, because every branch uses it.
		if (listSize == 0 && 0 == totalSize) {
			noMoreData = true;
			loadingBar.setVisibility(View.GONE);
			noDataView.setVisibility(View.VISIBLE);
		} else if (listSize > 0 && listSize < pageSize) {
			noMoreData = true;
			loadingBar.setVisibility(View.GONE);
			noDataView.setVisibility(View.GONE);
		} else if (listSize == pageSize) {
			noMoreData = false;
			loadingBar.setVisibility(View.VISIBLE);
			noDataView.setVisibility(View.GONE);
		} else if (listSize == 0 && totalSize != 0) {
			noMoreData = true;
			loadingBar.setVisibility(View.GONE);
			noDataView.setVisibility(View.GONE);
		}

	}

	public void setScrollListener(ScrollListener listener) {
		this.scrollListener = listener;
	}

	/** 自定义加载监听器，用于实现分页加载 */
	public interface LoadListener {
		public void load();
	}

}
