/*
 * Task-based settings checks: each call runs the deprecated SETTINGS_API against the
 * GoogleApiClient that this GoogleApi wraps, and turns the PendingResult into a Task that resolves
 * to a new LocationSettingsResponse.
 */
package location;

import android.app.Activity;

import com.google.android.gms.tasks.Task;

import api.Api;
import api.GoogleApi;
import common.PendingResultUtil;
import internal.ApiExceptionMapper;

public class SettingsClient extends GoogleApi<Api.ApiOptions.NoOptions> {
    public SettingsClient(Activity activity) {
        super(activity, LocationServices.API, null, new ApiExceptionMapper());
    }

    public Task<LocationSettingsResponse> checkLocationSettings(LocationSettingsRequest locationSettingsRequest) {
        return PendingResultUtil.toResponseTask(LocationServices.SETTINGS_API.checkLocationSettings(asGoogleApiClient(), locationSettingsRequest), new LocationSettingsResponse());
    }
}
