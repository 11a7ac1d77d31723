/*
 * A SeekBar that draws its current progress as text centred over the thumb, using the paint
 * configured by the setters. setProgress remembers the requested value, and setMax re-applies it
 * after the range changes.
 */
package com.torvonix.trainee.app.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.SeekBar;

/**
 * 带数字的进度条: draws the progress number above the thumb.
 */
public class NumberSeekBar extends SeekBar {

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int padTop;
	private int wanted; // progress asked for, re-applied when the max grows

	public NumberSeekBar(Context context) {
		super(context);
	}

	public NumberSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public NumberSeekBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setTextSize(float sp) {
		paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, getResources().getDisplayMetrics()));
		invalidate();
	}

	public void setTextColor(int color) {
		paint.setColor(color);
		invalidate();
	}

	public void setTextPadding(int left, int top, int right, int bottom) {
		// Only the top padding is kept; it sets how far down the text is drawn. The other sides
		// are ignored.
		padTop = top;
		invalidate();
	}

	@Override
	public synchronized void setProgress(int progress) {
		// Kept because the superclass clamps progress to the current max. A progress of 150
		// requested while max is 100 would otherwise be lost when max later becomes 200.
		wanted = progress;
		super.setProgress(progress);
	}

	@Override
	public synchronized void setMax(int max) {
		super.setMax(max);
		super.setProgress(wanted);
	}

	@Override
	protected synchronized void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Without a thumb there is no position to centre on, so no number is drawn.
		if (getThumb() == null) {
			return;
		}
		String text = String.valueOf(getProgress());
		// Thumb bounds are relative to the track, so left padding minus the thumb offset moves
		// them into view coordinates; subtracting half the text width centres the text.
		float x = getPaddingLeft() - getThumbOffset() + getThumb().getBounds().centerX() - paint.measureText(text) / 2;
		// The baseline sits one text size below padTop, so the text's top lies at roughly padTop.
		canvas.drawText(text, x, padTop + paint.getTextSize(), paint);
	}
}
