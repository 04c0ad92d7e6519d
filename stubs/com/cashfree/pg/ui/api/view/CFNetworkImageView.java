// Replacement for the payment SDK's network image view, which can't be had: shows a placeholder,
// fetches the image off the main thread and shows it once it loads.
package com.cashfree.pg.ui.api.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class CFNetworkImageView extends AppCompatImageView {
    private volatile String url;

    public CFNetworkImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * On failure the placeholder stays. A row rebound to another URL ignores the older image.
     */
    public void loadUrl(final String url, final int placeholderRes) {
        this.url = url;
        setImageResource(placeholderRes);
        new Thread(() -> {
            try (InputStream in = new URL(url).openStream()) {
                final Bitmap bitmap = BitmapFactory.decodeStream(in);
                if (bitmap != null) {
                    post(() -> {
                        if (url.equals(this.url)) {
                            setImageBitmap(bitmap);
                        }
                    });
                }
            } catch (IOException e) {
                // The placeholder stays.
            }
        }).start();
    }
}
