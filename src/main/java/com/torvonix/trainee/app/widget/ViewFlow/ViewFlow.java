/*
 * Shows one adapter view at a time as its only child. setSelection wraps the index, rebuilds that
 * child from the adapter and updates the indicator. The autoFlow runnable advances one item and
 * re-posts itself, and swipes and detaching control that timer.
 */
package com.torvonix.trainee.app.widget.ViewFlow;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.Adapter;
import android.widget.FrameLayout;

/**
 * 轮播图: shows one adapter item at a time; a horizontal swipe or the timer (every timeSpan ms,
 * started by setAdapter) moves to the next item, wrapping round.
 */
public class ViewFlow extends FrameLayout {

	private Adapter adapter;
	private CircleFlowIndicator indicator;
	private int current;
	private int sideBuffer;
	private long timeSpan;
	private float downX;

	/**
	 * Re-posts itself after every run, so it repeats until removed. startAutoFlowTimer always
	 * removes it first, so only one copy is ever queued.
	 */
	private final Runnable autoFlow = new Runnable() {
		@Override
		public void run() {
			setSelection(current + 1);
			postDelayed(this, timeSpan);
		}
	};

	public ViewFlow(Context context) {
		super(context);
	}

	public ViewFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** 实际图片张数: the number of dots the indicator shows. */
	public void setmSideBuffer(int sideBuffer) {
		this.sideBuffer = sideBuffer;
	}

	public void setFlowIndicator(CircleFlowIndicator indicator) {
		this.indicator = indicator;
	}

	/**
	 * Must be set before setAdapter, which starts the timer; a value of 0 or less means no timer.
	 */
	public void setTimeSpan(long timeSpan) {
		this.timeSpan = timeSpan;
	}

	public void setAdapter(Adapter adapter) {
		this.adapter = adapter;
		setSelection(0);
		startAutoFlowTimer();
	}

	public Adapter getAdapter() {
		return adapter;
	}

	public int getSelectedItemPosition() {
		return current;
	}

	public void setSelection(int position) {
		// Children are removed before the count check, so an empty or null adapter leaves the view
		// blank.
		removeAllViews();
		int count = adapter == null ? 0 : adapter.getCount();
		if (count == 0) {
			return;
		}
		// Wraps both ways. For position −1 and count 4: (−1 % 4 + 4) % 4 = 3, the last item.
		current = (position % count + count) % count;
		// Passes no convertView, so the adapter builds a fresh view on every change.
		addView(adapter.getView(current, null, this));
		if (indicator != null) {
			// The dot count is sideBuffer when it is positive, otherwise the adapter count.
			indicator.setCurrent(current, sideBuffer > 0 ? sideBuffer : count);
		}
	}

	public void startAutoFlowTimer() {
		stopAutoFlowTimer();
		if (timeSpan > 0) {
			postDelayed(autoFlow, timeSpan);
		}
	}

	public void stopAutoFlowTimer() {
		removeCallbacks(autoFlow);
	}

	@Override
	protected void onDetachedFromWindow() {
		// Stops the self-reposting runnable so it does not keep firing after the view leaves the
		// window.
		stopAutoFlowTimer();
		super.onDetachedFromWindow();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			downX = ev.getX();
		}
		// Takes the gesture from the children only for a move wider than the touch slop, so taps
		// still reach them.
		return ev.getAction() == MotionEvent.ACTION_MOVE
				&& Math.abs(ev.getX() - downX) > ViewConfiguration.get(getContext()).getScaledTouchSlop();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			downX = ev.getX();
		} else if (ev.getAction() == MotionEvent.ACTION_UP) {
			float dx = ev.getX() - downX;
			if (Math.abs(dx) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
				// A leftward swipe (dx < 0) goes to the next item, and a rightward swipe goes to
				// the previous one.
				setSelection(dx < 0 ? current + 1 : current - 1);
				// Restarts the timer so the next automatic advance comes a full timeSpan after the
				// swipe.
				startAutoFlowTimer();
			}
		}
		// Returns true so the UP event that ends the swipe is delivered here.
		return true;
	}
}
