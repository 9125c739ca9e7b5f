// Stand-in for the Google Mobile Ads SDK's AdRequest: an empty request, since there is no ad
// network here to send it to.
package com.google.android.gms.ads;

public final class AdRequest {
    private AdRequest() {
    }

    public static final class Builder {
        public Builder() {
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
