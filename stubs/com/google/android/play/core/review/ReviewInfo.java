// Stand-in for Play Store in-app review: token for one review flow.
package com.google.android.play.core.review;

public final class ReviewInfo {
}
