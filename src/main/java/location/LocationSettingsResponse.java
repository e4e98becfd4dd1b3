/*
 * Response wrapper that SettingsClient fills with a LocationSettingsResult; it adds nothing of its
 * own.
 */
package location;

import api.Response;

public class LocationSettingsResponse extends Response<LocationSettingsResult> {
}
