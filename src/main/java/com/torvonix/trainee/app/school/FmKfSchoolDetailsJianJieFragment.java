/*
 * Shows the school intro passed in the "content" argument as scrollable text; the details screen
 * opens it from its intro button.
 */
package com.torvonix.trainee.app.school;

import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torvonix.trainee.app.R;
import com.torvonix.trainee.app.frame.BaseFragment;

public class FmKfSchoolDetailsJianJieFragment extends BaseFragment{
	
	private TextView contentView = null;

	@Override
	protected void lazyLoad() {
		
	}

	@Override
	public boolean onBackPressed() {
		return false;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fm_kf_school_details_jianjie, container, false);
		
		setTitleText(view, "驾校简介");
		setRightButtonText(view, "");
		
		contentView = (TextView) view.findViewById(R.id.txt_content);
		
		Bundle arg = getArguments();
		// Three tabs go before the text as an indent; the argument bundle is read without a check
		// and must be set.
		contentView.setText("\t\t\t" + arg.getString("content"));
		
		// ScrollingMovementMethod lets the TextView itself scroll text taller than its bounds.
		contentView.setMovementMethod(ScrollingMovementMethod.getInstance());
		
		return view;
	}
	
}
