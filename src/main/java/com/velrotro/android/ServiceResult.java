/*
 * Carries a status code, message and reference in final fields set once by the constructor.
 */
package com.velrotro.android;

public final class ServiceResult {
    public final int statusCode;
    public final String message;
    public final String reference;

    /**
     * Arguments come as message, code, reference, unlike the field order.
     */
    public ServiceResult(String msg, int code, String ref) {
        this.statusCode = code;
        this.message = msg;
        this.reference = ref;
    }
}
