// Stand-in for Google Play services' ApiExceptionUtil: Play services cannot be used here.
package com.google.android.gms.common.internal;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;

public class ApiExceptionUtil {
    /** The exception that reports a failed status. */
    public static ApiException fromStatus(Status status) {
        return new ApiException(status);
    }
}
