// Stand-in for the BGASwipeBackLayout library (cn.bingoogolapple:bga-swipebacklayout): the navigation part of
// the helper. forward* start activities (for a result when a request code is given), backward closes the
// activity. There is no swipe gesture here, so the activity is never sliding.
package cn.bingoogolapple.swipebacklayout;

import android.app.Activity;
import android.content.Intent;

public class BGASwipeBackHelper {

    public interface Delegate {
        boolean isSupportSwipeBack();

        void onSwipeBackLayoutSlide(float slideOffset);

        void onSwipeBackLayoutCancel();

        void onSwipeBackLayoutExecuted();
    }

    private final Activity activity;

    /** With no swipe gesture the delegate is never called. */
    public BGASwipeBackHelper(Activity activity, Delegate delegate) {
        this.activity = activity;
    }

    public boolean isSliding() {
        return false;
    }

    public void backward() {
        activity.finish();
    }

    /** Closes the activity after a finished swipe, without a closing animation. */
    public void swipeBackward() {
        activity.finish();
        activity.overridePendingTransition(0, 0);
    }

    public void forward(Class<?> cls) {
        forward(new Intent(activity, cls));
    }

    public void forward(Class<?> cls, int requestCode) {
        forward(new Intent(activity, cls), requestCode);
    }

    public void forward(Intent intent) {
        activity.startActivity(intent);
    }

    public void forward(Intent intent, int requestCode) {
        activity.startActivityForResult(intent, requestCode);
    }

    public void forwardAndFinish(Class<?> cls) {
        forwardAndFinish(new Intent(activity, cls));
    }

    public void forwardAndFinish(Intent intent) {
        forward(intent);
        activity.finish();
    }
}
