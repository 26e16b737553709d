// Stand-in for MPAndroidChart's com.github.mikephil.charting.animation.Easing (the easing options used by animate*).
package com.github.mikephil.charting.animation;

import android.animation.TimeInterpolator;

public class Easing {

    /**
     * Only two options; MPAndroidChart's EasingOption also lists cubic, sine, bounce and more
     * curves.
     */
    public enum EasingOption {
        Linear, EaseInOutQuad
    }

    /** 把缓动选项换成动画插值器 */
    public static TimeInterpolator getEasingFunctionFromOption(EasingOption easing) {
        if (easing == EasingOption.EaseInOutQuad) {
            return new TimeInterpolator() {
                @Override
                public float getInterpolation(float input) {
                    float t = input * 2f;
                    if (t < 1f) {
                        return 0.5f * t * t;
                    }
                    t -= 1f;
                    return -0.5f * (t * (t - 2f) - 1f);
                }
            };
        }
        return new TimeInterpolator() {
            @Override
            public float getInterpolation(float input) {
                return input;
            }
        };
    }
}
