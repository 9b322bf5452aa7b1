// Stand-in for Glide's GlideBuilder: holds the default request options an app module sets.
package com.bumptech.glide;

import com.bumptech.glide.request.RequestOptions;

public final class GlideBuilder {
    private RequestOptions defaultRequestOptions = new RequestOptions();

    public GlideBuilder setDefaultRequestOptions(RequestOptions options) {
        defaultRequestOptions = options;
        return this;
    }

    public RequestOptions getDefaultRequestOptions() {
        return defaultRequestOptions;
    }
}
