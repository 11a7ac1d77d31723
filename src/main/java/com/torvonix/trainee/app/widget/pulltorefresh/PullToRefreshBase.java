/*
 * Hosts one child view, created by the subclass, filling a vertical layout. track follows each
 * vertical drag from both touch callbacks and sets pulling once the drag passes the touch slop
 * while the child can scroll no further that way. From then on the parent takes the gesture, and
 * on release the finger's direction picks which listener method runs.
 */
package com.torvonix.trainee.app.widget.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

/**
 * 下拉刷新 / 上拉加载: holds the refreshable view; a pull down at the top or a pull up at the
 * bottom calls the listener.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	public interface OnRefreshListener2<V extends View> {
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	private final T refreshableView;
	private OnRefreshListener2<T> listener;
	private float downY;
	private boolean pulling;

	public PullToRefreshBase(Context context) {
		this(context, null);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		// Called while this constructor is still running, so subclass implementations cannot rely
		// on their own instance fields having been initialised.
		refreshableView = createRefreshableView(context);
		addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	protected abstract T createRefreshableView(Context context);

	public final T getRefreshableView() {
		return refreshableView;
	}

	public void setOnRefreshListener(OnRefreshListener2<T> listener) {
		this.listener = listener;
	}

	/** Nothing is shown while refreshing, so this only ends a pull; safe to call any time. */
	public void onRefreshComplete() {
		pulling = false;
	}

	private void track(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			downY = ev.getY();
			// Each new gesture starts out as not pulling.
			pulling = false;
		} else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
			float dy = ev.getY() - downY;
			int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
			// canScrollVertically(−1) is false at the top. With a slop of 8, a 30px drag down at
			// the top sets pulling, while the same drag mid-list does not.
			if ((dy > slop && !refreshableView.canScrollVertically(-1))
					|| (dy < -slop && !refreshableView.canScrollVertically(1))) {
				pulling = true;
			}
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		track(ev);
		// Once pulling is true, the gesture is taken away from the child view.
		return pulling;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		track(ev);
		if (ev.getAction() == MotionEvent.ACTION_UP && pulling) {
			pulling = false;
			if (listener != null) {
				// Direction is judged by where the finger lifts relative to downY, not by the drag
				// that set pulling.
				if (ev.getY() > downY) {
					listener.onPullDownToRefresh(this);
				} else {
					listener.onPullUpToRefresh(this);
				}
			}
		}
		// Always returns true so the later moves and the UP of the gesture are delivered here.
		return true;
	}
}
