/*
 * Row helper for AdapterUtils. It inflates the row layout once and stores itself as the row view's
 * tag, so a recycled row gives the same holder back. It also caches child views by id. The setters
 * cast the found view to the kind they need.
 */
package com.torvonix.trainee.app.frame.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvonix.trainee.app.frame.BaseActivity;

/**
 * One list row: finds its views by id (cached) and sets them.
 * The String "type" arguments name the view's kind; views are found by id alone.
 */
public class ViewHolder {

    /**
     * All three names hold the same value, and any of them may be passed as a type.
     */
    public static final String TEXT_VIEW_TYPE = "TextView";
    public static final String TYPE_DEFAULT = "TextView";
    public static final String TEXT = "TextView";

    private SparseArray<View> views = new SparseArray<View>();
    private View convertView;

    public ViewHolder(Context context, ViewGroup parent, int layoutId) {
        // Inflated against parent for its layout params but not attached, because the ListView
        // adds the row itself.
        convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        convertView.setTag(this);
    }

    public static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId) {
        if (convertView == null) {
            return new ViewHolder(context, parent, layoutId);
        }
        // A recycled view must have been made here, since its tag is taken as the holder.
        return (ViewHolder) convertView.getTag();
    }

    public View getConvertView() {
        return convertView;
    }

    public View findView(int id) {
        View view = views.get(id);
        // An id missing from the layout is stored as null and looked up again on each call.
        if (view == null) {
            view = convertView.findViewById(id);
            views.put(id, view);
        }
        return view;
    }

    public View getView(int id) {
        return findView(id);
    }

    public void setText(int id, String type, String text) {
        ((TextView) findView(id)).setText(text);
    }

    public void setText(int id, String text) {
        setText(id, TEXT, text);
    }

    public void setData(int id, String type, String text) {
        setText(id, type, text);
    }

    public void setValue(int id, Object value) {
        setText(id, TEXT, String.valueOf(value));
    }

    public void setTextColor(Context context, int id, String type, int colorRes) {
        ((TextView) findView(id)).setTextColor(context.getResources().getColor(colorRes));
    }

    /** Shows the drawable right of the text. */
    public void setTextDrawable(int id, String type, int drawableRes) {
        ((TextView) findView(id)).setCompoundDrawablesWithIntrinsicBounds(0, 0, drawableRes, 0);
    }

    public void setImageResource(int id, int drawableRes) {
        View view = findView(id);
        // An ImageView gets the image as its content, and any other view gets it as its
        // background.
        if (view instanceof ImageView) {
            ((ImageView) view).setImageResource(drawableRes);
        } else {
            view.setBackgroundResource(drawableRes);
        }
    }

    public void setImageDrawable(int id, String type, Drawable drawable) {
        ((ImageView) findView(id)).setImageDrawable(drawable);
    }

    public void loadImage(BaseActivity activity, int id, String type, String url) {
        // Goes through the host's shared image loader, which loads url into the view.
        activity.imageLoader.display(findView(id), url);
    }
}
