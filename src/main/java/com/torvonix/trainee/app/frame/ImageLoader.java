package com.torvonix.trainee.app.frame;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.HashMap;
import java.util.Map;

/**
 * Loads an image url with Picasso; a view that is no ImageView gets it as its background.
 */
public class ImageLoader {

    private Context context;
    // Picasso keeps targets weakly
    private Map<View, Target> targets = new HashMap<View, Target>();

    public ImageLoader(Context context) {
        this.context = context;
    }

    public void display(final View view, String url) {
        if (view == null || TextUtils.isEmpty(url)) {
            return;
        }
        if (view instanceof ImageView) {
            Picasso.with(context).load(url).into((ImageView) view);
            return;
        }
        Target target = new Target() {
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                view.setBackground(new BitmapDrawable(view.getResources(), bitmap));
            }

            public void onBitmapFailed(Drawable errorDrawable) {
            }

            public void onPrepareLoad(Drawable placeHolderDrawable) {
            }
        };
        targets.put(view, target);
        Picasso.with(context).load(url).into(target);
    }
}
