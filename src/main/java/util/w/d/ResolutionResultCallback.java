/*
 * Reports the outcome of a Tap and Pay operation to an activity. It first tries to launch the
 * status's resolution UI; if that is not possible, it posts the result to the activity's
 * onActivityResult under the stored request code.
 */
package util.w.d;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;

import com.google.android.gms.common.api.Status;

import java.lang.ref.WeakReference;

public final class ResolutionResultCallback extends TapAndPayCallbacks {
    /**
     * Held weakly so a pending callback does not keep a finished activity alive; once the activity
     * is collected, onResolution does nothing.
     */
    private final WeakReference activityRef;
    private final int requestCode;
    public ResolutionResultCallback(Activity activity, int requestCode) {
        this.activityRef = new WeakReference(activity);
        this.requestCode = requestCode;
    }

    @Override
    public final void onResolution(Status status, Bundle bundle) {
        Activity activity = (Activity)this.activityRef.get();
        if(activity != null) {
            if(status.hasResolution()) {
                try {
                    status.startResolutionForResult(activity, this.requestCode);
                    return;
                } catch (IntentSender.SendIntentException e) {
                    ;
                }
            }

            Intent intent = new Intent();
            // 1073741824 is PendingIntent.FLAG_ONE_SHOT
            PendingIntent pendingResult = activity.createPendingResult(this.requestCode, intent, 1073741824);
            // On failure, the status code itself becomes the resultCode the activity receives.
            if(pendingResult != null) {
                try {
                    // -1 is Activity.RESULT_OK
                    pendingResult.send(status.isSuccess()?-1:status.getStatusCode());
                } catch (PendingIntent.CanceledException e) {
                    ;
                }
            }

        }
    }
}
