/*
 * Shows the booking confirmation. It copies four strings from its arguments ("name", "content",
 * "content2", "coachInfo") into four text views under a fixed title. The caller builds them from
 * the server reply.
 */
package com.torvonix.trainee.app.yche;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torvonix.trainee.app.R;
import com.torvonix.trainee.app.frame.BaseFragment;

public class FmKfYueCheResultFragment extends BaseFragment {
    private TextView titleView = null;
    private TextView timeView = null;
    private TextView subjectView = null;
    private TextView coachView = null;

    /**
     * Arguments must be attached before the view is created, as the submit flow in
     * FmKfYueCheMainFragment does with setArguments; otherwise getArguments returns null here.
     */
    private void initViews(View view) {

        coachView = (TextView) view.findViewById(R.id.textView4);
        timeView = (TextView) view.findViewById(R.id.textView2);
        subjectView = (TextView) view.findViewById(R.id.textView3);
        titleView = (TextView) view.findViewById(R.id.textView);
        titleView.setText(getArguments().getString("name"));
        timeView.setText(getArguments().getString("content"));
        subjectView.setText(getArguments().getString("content2"));
        coachView.setText(getArguments().getString("coachInfo"));
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching to the container; the base class helpers set the title and
        // blank the right button.
        View view = inflater.inflate(R.layout.fragment_success, container, false);
        setTitleText(view, "预约成功");
        setRightButtonText(view, "");
        initViews(view);
        return view;
    }
}
