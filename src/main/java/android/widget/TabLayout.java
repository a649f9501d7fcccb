/*
 * A horizontal row of equal-width text tabs; tapping one switches a bound ViewPager. setItems adds
 * one tab per name through newTab, which dims each tab to half opacity, and then shows the first
 * tab at full opacity. Colour and background are read when a tab is created, so they must be set
 * before setItems.
 */
package android.widget;

import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;

import com.mirono.LuaActivity;
import com.mirono.R;

import java.math.BigInteger;

class TabLayout extends LinearLayout{
    private LuaActivity mActivity;
    /**
     * Weight 1 below shares the width equally.
     */
    private LinearLayout.LayoutParams mTabParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
    private int mTabBackgroundResId = R.drawable.ripple_mask;
    /**
     * Held as a long and narrowed with BigInteger.intValue, which keeps the low 32 bits;
     * 0xFFFF0000L becomes the ARGB int 0xFFFF0000.
     */
    private long mTabTextColor;
    private ViewPager mPager;

    private int mode;

    public TabLayout(LuaActivity context) {

        super(context);

        mTabParams.weight = 1;

        mActivity = context;

        setOrientation(HORIZONTAL);
    }

    public void setItems(String[] tabNames){
        int i = 0;
        for (String tabName : tabNames){
            newTab(tabName, i++);
        }

        // Requires at least one tab, since an empty array leaves no child at index 0.
        getChildAt(0).setAlpha(1);
    }

    public void bindViewPager(ViewPager pager){
        mPager = pager;
    }

    public TextView getItem(int position){
        return (TextView)getChildAt(position);
    }

    public void newTab(String name, final int pos){
        TextView tab = new TextView(mActivity);

        tab.setTextColor(BigInteger.valueOf(mTabTextColor).intValue());
        tab.setText(name);

        tab.setAlpha(0.5f);

        // All tabs share this one params object with weight 1.
        tab.setLayoutParams(mTabParams);

        tab.setBackgroundResource(mTabBackgroundResId);

        tab.setGravity(Gravity.CENTER);

        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The pager must be bound first; pos is the index given when the tab was created.
                mPager.setCurrentItem(pos);
            }
        });

        addView(tab);
    }

    public void setTabBackground(int resId){
        mTabBackgroundResId = resId;
    }

    public void setTabTextColor(long tabTextColor){
        mTabTextColor = tabTextColor;
    }
}
