/*
 * Deprecated GoogleApiClient-style interface for checking location settings, answering with a
 * PendingResult.
 */
package location;

import api.GoogleApiClient;
import api.PendingResult;

@Deprecated
public interface SettingsApi {
    PendingResult<LocationSettingsResult> checkLocationSettings(GoogleApiClient apiClient, LocationSettingsRequest locationSettingsRequest);
}
