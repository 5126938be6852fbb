/*
 * Runs the Google Play in-app review flow: it asynchronously fetches ReviewInfo and, on success,
 * launches the review UI over the current Activity.
 */
package cc.tomato.calendar.newarchitecture.modules.score;

import android.util.Log;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;

public class StoreReviewModuleImpl{
    public static final String NAME = "RNStoreReview";

    public static void requestReview(ReactApplicationContext reactContext,Callback callback){
        final ReviewManager reviewManager = ReviewManagerFactory.create(reactContext);
        Task<ReviewInfo> managerInfoTask = reviewManager.requestReviewFlow();
        // Runs when the request completes. On success the callback is never invoked, and the
        // launch is skipped if no Activity is in front. On failure a warning is logged and the
        // callback fires with no arguments.
        managerInfoTask.addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                ReviewInfo reviewInfo = task.getResult();
                if(reactContext.getCurrentActivity() != null) {
                    reviewManager.launchReviewFlow(reactContext.getCurrentActivity(), reviewInfo);
                }
            } else {
                Log.w(NAME,"Requesting review failed") ;
                callback.invoke();
            }
        });
    }

}
