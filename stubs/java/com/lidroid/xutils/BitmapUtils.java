// Stand-in for xUtils 2 com.lidroid.xutils.BitmapUtils: loads http(s) images with Picasso, "assets/..." and local URIs directly.
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public class BitmapUtils {
    private final Context context;
    // Picasso holds targets weakly: keep the one for each non-ImageView container
    private final Map<View, Target> targets = new HashMap<View, Target>();

    public BitmapUtils(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /**
     * Unlike xUtils 2, this stub keeps no memory or disk cache, and a local file URI changes only
     * an ImageView, while xUtils would also load it into another view's background.
     */
    public void display(final View container, String uri) {
        if (container == null || uri == null || uri.length() == 0) return;
        if (uri.startsWith("file:///android_asset/")) uri = "assets/" + uri.substring("file:///android_asset/".length());
        if (uri.startsWith("http://") || uri.startsWith("https://")) {
            if (container instanceof ImageView) {
                Picasso.with(context).load(uri).into((ImageView) container);
                return;
            }
            Target target = new Target() {
                public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                    container.setBackground(new BitmapDrawable(context.getResources(), bitmap));
                }

                public void onBitmapFailed(Drawable errorDrawable) {
                }

                public void onPrepareLoad(Drawable placeHolderDrawable) {
                }
            };
            targets.put(container, target);
            Picasso.with(context).load(uri).into(target);
        } else if (uri.startsWith("assets/")) {
            try {
                InputStream in = context.getAssets().open(uri.substring("assets/".length()));
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                in.close();
                if (container instanceof ImageView) ((ImageView) container).setImageBitmap(bitmap);
                else container.setBackground(new BitmapDrawable(context.getResources(), bitmap));
            } catch (IOException e) {
                Log.w("BitmapUtils", "no asset " + uri);
            }
        } else if (container instanceof ImageView) {
            ((ImageView) container).setImageURI(Uri.parse(uri));
        }
    }
}
