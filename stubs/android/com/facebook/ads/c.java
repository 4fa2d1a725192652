package com.facebook.ads;

/**
 * Stand-in for the ad network SDK (not served here): the ad listener. a(ad, error) is the failed
 * request, a(ad) a loaded ad, b(ad) a click and c(ad) an impression.
 */
public interface c {
    void a(a ad, b adError);

    void a(a ad);

    void b(a ad);

    void c(a ad);
}
