/*
 * Single callback through which callers ask for ads to be shown.
 */
package com.alromex.bloomingstars.inter;

public interface IngAds {
    void showAds();
}
