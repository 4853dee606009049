// Stand-in for Google Mobile Ads' AdSize (the library is not served here): only the members this
// project calls.
package com.google.android.gms.ads;

public class AdSize {

    public static final AdSize SMART_BANNER = new AdSize();

    private AdSize() {
    }
}
