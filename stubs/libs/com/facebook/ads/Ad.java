// Stand-in for the Facebook Audience Network SDK's Ad (com.facebook.ads.Ad); not the real library.
package com.facebook.ads;

/** What an ad listener is told about: the ad that loaded, failed or was clicked. */
public interface Ad {
}
