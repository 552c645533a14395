// Stand-in for the ad service's reward (not served by Maven Central): only its type is used.
package com.google.android.gms.ads.reward;

/**
 * No getType() or getAmount() here, unlike the real reward.
 */
public interface RewardItem {
}
