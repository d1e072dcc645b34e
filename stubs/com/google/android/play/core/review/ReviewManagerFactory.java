// Stand-in for Play Store in-app review: factory.
package com.google.android.play.core.review;

import android.content.Context;

public class ReviewManagerFactory {
    public static ReviewManager create(Context context) { return new ReviewManager(context); }
}
