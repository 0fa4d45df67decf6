// Stand-in for the ad service's banner view, which no registry serves: a plain View that shows
// nothing and fetches nothing, so the app can show and hide its banner place.
package com.google.ads;

import android.app.Activity;
import android.view.View;

public class AdView extends View
{
    public AdView(Activity activity, AdSize size, String adUnitId)
    {
        super(activity);
        setMinimumWidth(size.width);
        setMinimumHeight(size.height);
    }

    public void loadAd(AdRequest request)
    {
    }
}
