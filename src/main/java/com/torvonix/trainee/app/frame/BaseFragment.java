/*
 * Base of the pages hosted by BaseActivity. It keeps the host in activity for navigation and calls
 * lazyLoad whenever the page's view is created, so a page whose view is rebuilt loads again. The
 * title-bar helpers take the page's inflated root and wire the include_title buttons to a
 * TitleOnClickListener.
 */
package com.torvonix.trainee.app.frame;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.torvonix.trainee.app.R;

/**
 * Base of the app's pages. The title-bar helpers work on the page's own inflated view
 * (layout include_title: top_title, right_textview = back button inside home, btnLeft).
 */
public abstract class BaseFragment extends Fragment {

    /**
     * Set in onAttach and never cleared, so it is null only before the first attach; MyCallBack
     * checks it before showing dialogs and toasts.
     */
    public BaseActivity activity;

    public interface TitleOnClickListener {
        void onTitleClick(View v);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be a BaseActivity, since any other activity makes this cast throw.
        this.activity = (BaseActivity) activity;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs on every view creation, not just the first, for example again after a detach and
        // attach.
        lazyLoad();
    }

    /** Back hook: true when the page has handled Back itself. */
    public abstract boolean onBackPressed();

    /** Loads the page's data once its view exists. */
    protected abstract void lazyLoad();

    public void setTitleText(View root, String title) {
        ((TextView) root.findViewById(R.id.top_title)).setText(title);
    }

    /** The back button: goes back one page. */
    public void setRightButtonText(View root, String text) {
        setRightButton(root, text, new TitleOnClickListener() {
            @Override
            public void onTitleClick(View v) {
                activity.goBack();
            }
        });
    }

    /**
     * One listener serves both right_textview and home, and home is made visible, so a tap on
     * either does the same thing.
     */
    public void setRightButton(View root, String text, final TitleOnClickListener listener) {
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onTitleClick(v);
            }
        };
        Button button = (Button) root.findViewById(R.id.right_textview);
        if (!TextUtils.isEmpty(text)) {
            button.setText(text); // "" keeps the layout's 返回
        }
        button.setOnClickListener(click);
        View home = root.findViewById(R.id.home);
        home.setVisibility(View.VISIBLE);
        home.setOnClickListener(click);
    }

    public void setRightButton(View root, String text, int drawableRes, TitleOnClickListener listener) {
        setRightButton(root, text, listener);
        // Applied after the text, so the drawable becomes the button's background while the text
        // stays.
        root.findViewById(R.id.right_textview).setBackgroundResource(drawableRes);
    }

    public void setLeftButtonText(View root, String text, final TitleOnClickListener listener) {
        Button button = (Button) root.findViewById(R.id.btnLeft);
        // Unlike on the right button, the text is set even when it is empty.
        button.setVisibility(View.VISIBLE);
        button.setText(text);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onTitleClick(v);
            }
        });
    }

    /** textRes 0: no text. */
    public void setLeftButton(View root, int textRes, int drawableRes, TitleOnClickListener listener) {
        setLeftButtonText(root, textRes == 0 ? "" : getString(textRes), listener);
        root.findViewById(R.id.btnLeft).setBackgroundResource(drawableRes);
    }
}
