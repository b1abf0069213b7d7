// Stand-in for the ad network's native ad listener: a(ad) loaded, a(ad, error) failed, b clicked,
// c impression logged, d media downloaded.
package com.facebook.ads;

public interface p {
    void a(a_2 ad);

    void a(a_2 ad, c_2 adError);

    void b(a_2 ad);

    void c(a_2 ad);

    void d(a_2 ad);
}
