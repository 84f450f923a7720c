/*
 * Pager adapter over a fixed list of prebuilt views, where each page's own View is its key object:
 * pages are attached on instantiate, detached on destroy and matched by identity.
 */
package com.example.bhavesh.musicplayer.Equalizer;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class EqPagerAdapter extends  PagerAdapter {

    private List<View> pages;

    public EqPagerAdapter(List<View> pages){
        this.pages = pages;
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(pages.get(position));
        return pages.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(pages.get(position));
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // This identity check works because instantiateItem returns the page view itself.
        return view == object;
    }
}
