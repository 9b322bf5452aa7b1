// Stand-in for Glide's RequestOptions. q, i and h are placeholder, error and fallback drawables.
// There is no cache here, so the signature key, the disk strategy (f) and the memory-cache choice
// have nothing to act on; c() (no animation) neither, as images are set without one.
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

    public RequestOptions f(DiskCacheStrategy strategy) {
        return this;
    }

    public RequestOptions skipMemoryCache(boolean skip) {
        return this;
    }

    public RequestOptions c() {
        return this;
    }

    public RequestOptions q(Drawable drawable) {
        placeholder = drawable;
        return this;
    }

    public RequestOptions i(Drawable drawable) {
        error = drawable;
        return this;
    }

    public RequestOptions h(Drawable drawable) {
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
        if (other.placeholder != null) placeholder = other.placeholder;
        if (other.error != null) error = other.error;
        if (other.fallback != null) fallback = other.fallback;
        return this;
    }
}
