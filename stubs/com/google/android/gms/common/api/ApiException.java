// Stand-in for Google Play services' ApiException (a failed Play services call carrying its Status):
// Play services cannot be used here, so this is a plain exception.
package com.google.android.gms.common.api;

/**
 * Unlike Play services' ApiException, this has no getStatusCode(); read the code through
 * getStatus().
 */
public class ApiException extends Exception {
    protected final Status mStatus;

    public ApiException(Status status) {
        super(status.getStatusCode() + ": " + (status.getStatusMessage() != null ? status.getStatusMessage() : ""));
        this.mStatus = status;
    }

    public Status getStatus() {
        return mStatus;
    }
}
