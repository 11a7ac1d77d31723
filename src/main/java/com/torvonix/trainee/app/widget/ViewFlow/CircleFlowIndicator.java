/*
 * Draws count dots in a centred row, with the dot at current in white and the rest in grey.
 */
package com.torvonix.trainee.app.widget.ViewFlow;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 轮播图的圆点指示器: one dot per page, the current one filled white.
 */
public class CircleFlowIndicator extends View {

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int count;
	private int current;

	public CircleFlowIndicator(Context context) {
		super(context);
	}

	public CircleFlowIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setCurrent(int position, int count) {
		this.count = count;
		// For position 7 and count 5, the white dot is index 2. A count of 0 sets current to 0 and
		// avoids dividing by zero.
		this.current = count > 0 ? position % count : 0;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The radius is 4dp, and dot centres are 4 radii (16dp) apart.
		float radius = 4 * getResources().getDisplayMetrics().density;
		float step = radius * 4;
		// Centres the row. For width 200px, density 1 and 3 dots: step 16, x = (200 − 32) / 2 =
		// 84, giving dots at 84, 100 and 116.
		float x = (getWidth() - step * (count - 1)) / 2;
		for (int i = 0; i < count; i++) {
			paint.setColor(i == current ? Color.WHITE : Color.GRAY);
			canvas.drawCircle(x + i * step, getHeight() / 2f, radius, paint);
		}
	}
}
