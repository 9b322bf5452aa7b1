// Stand-in for Glide's RequestManager (shortened name) static options: m asks for a Bitmap, which is
// what this stand-in always decodes.
package com.bumptech.glide;

import com.bumptech.glide.request.RequestOptions;

public final class j_2 {
    public static final RequestOptions m = new RequestOptions();
}
