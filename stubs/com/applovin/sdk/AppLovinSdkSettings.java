// Stand-in for the AppLovin SDK's settings (com.applovin.sdk.AppLovinSdkSettings): no options are used.
package com.applovin.sdk;

public class AppLovinSdkSettings {
}
