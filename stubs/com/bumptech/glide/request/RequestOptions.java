// Stand-in for Glide's RequestOptions: keeps the placeholder, error and fallback drawables. There is
// no cache here, so the signature key, the disk strategy and the memory-cache choice have nothing to
// act on; c() (no animation) neither, as images are set without one.
package com.bumptech.glide.request;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class RequestOptions {
    private Drawable placeholder;
    private Drawable error;
    private Drawable fallback;

    public RequestOptions signature(Key key) {
        return this;
    }

    public RequestOptions diskCacheStrategy(DiskCacheStrategy strategy) {
        return this;
    }

    public RequestOptions skipMemoryCache(boolean skip) {
        return this;
    }

    public RequestOptions c() {
        return this;
    }

    public RequestOptions placeholder(Drawable drawable) {
        placeholder = drawable;
        return this;
    }

    public RequestOptions error(Drawable drawable) {
        error = drawable;
        return this;
    }

    public RequestOptions fallback(Drawable drawable) {
        fallback = drawable;
        return this;
    }

    public Drawable getPlaceholderDrawable() {
        return placeholder;
    }

    public Drawable getErrorPlaceholder() {
        return error;
    }

    public Drawable getFallbackDrawable() {
        return fallback;
    }

    /** Takes over the drawables that other sets. */
    public RequestOptions apply(RequestOptions other) {
        // Only the three drawables are merged, while Glide's apply also takes over every other
        // option that other set.
        if (other.placeholder != null) placeholder = other.placeholder;
        if (other.error != null) error = other.error;
        if (other.fallback != null) fallback = other.fallback;
        return this;
    }
}
