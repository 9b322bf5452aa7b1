// Stand-in for Glide's entry class. with(activity) gives the request manager of the app's generated
// API (app.ads.GlideRequests), found by name as Glide finds the code generated for the app.
package com.bumptech.glide;

import android.app.Activity;
import android.content.Context;

public final class Glide {
    public static Object with(Activity activity) throws ReflectiveOperationException {
        // Typed Object here, while Glide's with returns a RequestManager.
        return Class.forName("app.ads.GlideRequests").getConstructor(Context.class).newInstance(activity);
    }
}
