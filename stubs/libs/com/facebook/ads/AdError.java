// Stand-in for the Facebook Audience Network SDK's AdError (com.facebook.ads); not the real library.
// The offline stand-in never fails to load, so no error is ever handed out.
package com.facebook.ads;

public class AdError {
    private final String errorMessage;

    AdError(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
