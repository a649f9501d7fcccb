/*
 * Serves a fixed array of views to a ViewPager, adding a page to the container when the pager asks
 * for it and removing it when the pager drops it. The page view itself is the key object, which is
 * why isViewFromObject compares by identity. Tab names are only stored and handed back.
 */
package android.widget;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * Pages a fixed set of views; tabNames names each page's tab for ViewPagerIndicator.
 */
public class MyPagerAdapter extends PagerAdapter {
    private View[] mPages;
    private String[] mTabNames;

    public MyPagerAdapter(View[] pages, String[] tabNames) {
        mPages = pages;
        mTabNames = tabNames;
    }

    public String[] getTabNameList() {
        return mTabNames;
    }

    @Override
    public int getCount() {
        return mPages.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(mPages[position]);
        return mPages[position];
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
