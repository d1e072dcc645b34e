// Stand-in for Play Store in-app review: works only if the Play Store app is installed.
package com.google.android.play.core.review;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import com.google.android.play.core.tasks.Task;

public class ReviewManager {
    private final Context context;

    ReviewManager(Context context) { this.context = context; }

    public Task<ReviewInfo> requestReviewFlow() {
        try {
            context.getPackageManager().getPackageInfo("com.android.vending", 0);
            return new Task<>(true, new ReviewInfo());
        } catch (PackageManager.NameNotFoundException e) {
            return new Task<>(false, null);
        }
    }

    // rien n'est affiché
    public Task<Void> launchReviewFlow(Activity activity, ReviewInfo info) { return new Task<>(true, null); }
}
