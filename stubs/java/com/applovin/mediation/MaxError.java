/* Stand-in for AppLovin MAX's MaxError: the listeners' error type; ads here never fail, so none is made. */
package com.applovin.mediation;

public interface MaxError {
    int getCode();

    String getMessage();

    int getMediatedNetworkErrorCode();

    String getMediatedNetworkErrorMessage();
}
