/* Stand-in for AppLovin's AppLovinSdkConfiguration: what initialisation hands its listener (nothing to configure here). */
package com.applovin.sdk;

public class AppLovinSdkConfiguration {
}
