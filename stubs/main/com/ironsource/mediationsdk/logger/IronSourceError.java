// Stand-in for the IronSource SDK's error type (com.ironsource.mediationsdk.logger). It does no
// network.
package com.ironsource.mediationsdk.logger;

/**
 * Why a load or show failed.
 */
public class IronSourceError {

    private final String errorMessage;

    /**
     * Takes no error code, unlike the real two-argument constructor.
     */
    public IronSourceError(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
