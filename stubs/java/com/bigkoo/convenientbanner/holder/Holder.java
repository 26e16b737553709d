// Stand-in for ConvenientBanner's com.bigkoo.convenientbanner.holder.Holder<T>: makes and fills one banner page.
package com.bigkoo.convenientbanner.holder;

import android.content.Context;
import android.view.View;

public interface Holder<T> {
    View createView(Context context);

    void UpdateUI(Context context, int position, T data);
}
