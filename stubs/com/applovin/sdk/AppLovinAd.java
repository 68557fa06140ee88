// Stand-in for the AppLovin SDK's ad type (com.applovin.sdk.AppLovinAd): an opaque ad handle.
package com.applovin.sdk;

public class AppLovinAd {
}
