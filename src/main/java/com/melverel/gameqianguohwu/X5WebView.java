/*
 * Extends the platform WebView with only the two-argument constructor that layout inflation calls.
 */
package com.melverel.gameqianguohwu;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * The game's WebView, inflated from activity_x5view_hw.
 */
public class X5WebView extends WebView {
    public X5WebView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }
}
