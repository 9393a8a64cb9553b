// Stand-in for an ad network's banner view, which is not rebuilt here: a plain view that shows a
// solid colour and the word "Ad" where the game places its banner.
package com.talritec.turboracing.stubs;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

public class AdBanner extends TextView {
    public AdBanner(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        setText("Ad");
        setTextColor(Color.WHITE);
        setBackgroundColor(Color.rgb(0, 90, 160));
        setGravity(Gravity.CENTER);
        setMinWidth((int) (320 * density));
        setMinHeight((int) (50 * density));
    }
}
