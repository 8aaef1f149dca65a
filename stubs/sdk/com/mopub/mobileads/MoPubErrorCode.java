// Stand-in for the MoPub SDK's ad error codes.
package com.mopub.mobileads;

/**
 * Only two of the real codes.
 */
public enum MoPubErrorCode {
    NO_FILL,
    NETWORK_FAILURE
}
