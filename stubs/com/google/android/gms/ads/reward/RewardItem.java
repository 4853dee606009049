// Stand-in for Google Mobile Ads' RewardItem (the library is not served here): the project only
// receives it, so it has no members.
package com.google.android.gms.ads.reward;

public interface RewardItem {
}
