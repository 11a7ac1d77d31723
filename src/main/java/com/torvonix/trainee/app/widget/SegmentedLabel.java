/*
 * A RadioGroup subclass with no behaviour of its own, usable from code or layout XML.
 */
package com.torvonix.trainee.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioGroup;

/**
 * 科目切换: a RadioGroup of segment buttons.
 */
public class SegmentedLabel extends RadioGroup {

	public SegmentedLabel(Context context) {
		super(context);
	}

	public SegmentedLabel(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
