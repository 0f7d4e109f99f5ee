// Stand-in for the Mobile Ads InitializationStatus: carries nothing, as no ad network is set up.
package com.google.android.gms.ads.initialization;

public final class InitializationStatus {
}
