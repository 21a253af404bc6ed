/*
 * Stand-in for the banner library's click listener (the old 1.4 API), which no registry serves.
 * Only what HomeFragment uses.
 */
package com.youth.banner.listener;

public interface OnBannerListener {
    /** The slide at this position (in the order of the images given) was tapped. */
    void OnBannerClick(int position);
}
