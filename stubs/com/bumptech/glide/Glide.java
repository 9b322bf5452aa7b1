// Stand-in for Glide's entry class. c(context) is getRetriever(context); the retriever's c(activity)
// is get(activity): the request manager of the app's generated API (app.ads.GlideRequests), found
// by name as Glide finds the code generated for the app.
package com.bumptech.glide;

import android.app.Activity;
import android.content.Context;

public final class Glide {
    public static Glide c(Context context) {
        return new Glide();
    }

    public Object c(Activity activity) throws ReflectiveOperationException {
        return Class.forName("app.ads.GlideRequests").getConstructor(Context.class).newInstance(activity);
    }
}
