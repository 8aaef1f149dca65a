// Stand-in for the MoPub SDK's banner view: shows no ad; it remembers its ad unit and whether an
// ad was asked for.
package com.mopub.mobileads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MoPubView extends FrameLayout {
    private String adUnitId;
    private boolean adRequested;

    public MoPubView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void loadAd() {
        adRequested = adUnitId != null;
    }

    public boolean isAdRequested() {
        return adRequested;
    }
}
