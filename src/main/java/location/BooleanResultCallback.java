/*
 * Turns a zzad reply into the completion of a Task<Boolean>: zza completes the held
 * TaskCompletionSource with true when S() of the reply's status returns 0, and with an
 * ApiException otherwise, including a built one when the status is missing.
 */
package location;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.internal.location.zzad;
import com.google.android.gms.internal.location.zzak;
import com.google.android.gms.tasks.TaskCompletionSource;

import api.ApiException;
import common.ApiExceptionUtil;

public final class BooleanResultCallback extends zzak {
    public final TaskCompletionSource<Boolean> taskSource;

    public BooleanResultCallback(FusedLocationProviderClient fusedLocationProviderClient, TaskCompletionSource<Boolean> taskCompletionSource) {
        this.taskSource = taskCompletionSource;
    }

    @Override
    public final void zza(zzad result) {
        Status status = result.getStatus();
        if (status == null) {
            this.taskSource.trySetException(new ApiException(new Status(8, "Got null status from location service")));
        } else if (status.S() == 0) {
            // setResult, unlike trySetException, throws if the task is already complete, so this
            // path relies on one reply per callback.
            this.taskSource.setResult(Boolean.valueOf(true));
        } else {
            this.taskSource.trySetException(ApiExceptionUtil.fromStatus(status));
        }
    }
}
