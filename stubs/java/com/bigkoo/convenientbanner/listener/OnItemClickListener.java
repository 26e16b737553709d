// Stand-in for ConvenientBanner's com.bigkoo.convenientbanner.listener.OnItemClickListener:
// a click on a page, with the page's index in the data list.
package com.bigkoo.convenientbanner.listener;

public interface OnItemClickListener {
    void onItemClick(int position);
}
