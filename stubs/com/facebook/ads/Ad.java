/*
 * Stand-in for the Facebook ad service, which is not rebuilt here: no ad network is reached and
 * every load answers, on the main looper, that no ad was filled.
 */
package com.facebook.ads;

public interface Ad {
}
