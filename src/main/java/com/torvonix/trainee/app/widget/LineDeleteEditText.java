/*
 * An EditText subclass that adds no behaviour; its three constructors only forward to EditText so
 * it can be built from code or from layout XML.
 */
package com.torvonix.trainee.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 输入框 (the name/phone edit field).
 */
public class LineDeleteEditText extends EditText {

	public LineDeleteEditText(Context context) {
		super(context);
	}

	public LineDeleteEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public LineDeleteEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
