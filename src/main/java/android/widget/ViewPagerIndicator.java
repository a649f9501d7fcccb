/*
 * Draws a tab strip over a ViewPager with a thin bar at the bottom that slides and resizes under
 * the tabs as pages scroll. bindViewPager builds a TabLayout from the adapter's tab names, stacks
 * it over the bar and calls SlideProcess to hook the page listener. Tab text colour and background
 * are copied only there, so set them first.
 */
package android.widget;

import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.view.Gravity;

import com.mirono.LuaActivity;
import com.mirono.R;
import com.mirono.util.TieUtils;

public class ViewPagerIndicator extends FrameLayout
{
	private ViewPager mViewPager;
	private TextView mSlider;
	private TabLayout mTabLayout;
	private int mTabBackgroundResId = R.drawable.ripple_mask; 
	private long mTabTextColor;

	/**
	 * Last non-zero positionOffset seen, compared with the next one to tell the scroll direction.
	 */
	private float mLastOffset;
	private LuaActivity luaActivity;

	public ViewPagerIndicator(@NonNull LuaActivity context)
	{
		super(context);
		mSlider = new TextView(context);
		// Height is 3 dip; the width is set only after bindViewPager's layout pass.
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, TieUtils.dip2px(context, 3.0F));
		lp.gravity = Gravity.BOTTOM;
		addView(mSlider, lp);
		luaActivity = context;
	}

	public void setSliderColor(int color)
	{
		mSlider.setBackgroundColor(color);
	}

	public void setTabTextColor(long color)
	{
		mTabTextColor = color;
	}

	public void setTabBackgroundResource(int resid)
	{
		mTabBackgroundResId = resid;
	}


	public void bindViewPager(ViewPager viewPager)
	{
		mViewPager = viewPager;
		MyPagerAdapter adapter = (MyPagerAdapter)viewPager.getAdapter();
		if (adapter != null)
		{
			String[] tabNames = adapter.getTabNameList();
			mTabLayout = new TabLayout(luaActivity);
			mTabLayout.setTabTextColor(mTabTextColor);
			mTabLayout.setTabBackground(mTabBackgroundResId);
			mTabLayout.setItems(tabNames);
			mTabLayout.bindViewPager(viewPager);
			mTabLayout.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
			addView(mTabLayout);
			SlideProcess();
			// Runs after layout, when tab 0 has a real right edge, so the bar spans from x 0 to
			// the end of the first tab.
			post(new Runnable() {
					@Override
					public void run()
					{
						mSlider.setWidth(mTabLayout.getItem(0).getRight()); 
					}
				});
		}
	}

	public void SlideProcess()
	{
		mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener(){

				@Override
				public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
				{
					// Offset 0 means resting on a page; the bar and mLastOffset stay as they are.
					if (positionOffset != 0)
					{ 
						// offset decreasing means the pager is moving back to the previous tab
						if (mLastOffset > positionOffset)
						{
							TextView pre_text = mTabLayout.getItem(position + 1);
							TextView cur_text = mTabLayout.getItem(position);
							float x = pre_text.getLeft() - cur_text.getLeft();
							float l;
							if (position == 0)
								l = x * positionOffset;
							else
								l = cur_text.getLeft() + x * positionOffset;
							mSlider.setX(l);
							float perct = 1 - positionOffset;
							if (cur_text.getWidth() < pre_text.getWidth())
								mSlider.setWidth((int)(pre_text.getWidth() - (pre_text.getWidth() - cur_text.getWidth()) * perct));
							else
								mSlider.setWidth((int)(pre_text.getWidth() + (cur_text.getWidth() - pre_text.getWidth()) * perct));
						}
						else
						{ 
							// Moving forward, the bar's left goes linearly from tab position's
							// left to the next tab's, and its width from the first tab's to the
							// second's: widths 100 and 60 at offset 0.25 give 100 - 40*0.25 = 90.
							TextView pre_text = mTabLayout.getItem(position);
							TextView cur_text = mTabLayout.getItem(position + 1);
							float l;
							if (position == 0)
								l = cur_text.getLeft() * positionOffset;
							else
							{
								float x = cur_text.getLeft() - pre_text.getLeft();
								l = pre_text.getLeft() + x * positionOffset;
							} 
							mSlider.setX(l); 
							if (cur_text.getWidth() < pre_text.getWidth())
								mSlider.setWidth((int)(pre_text.getWidth() - (pre_text.getWidth() - cur_text.getWidth()) * positionOffset));
							else
								mSlider.setWidth((int)(pre_text.getWidth() + (cur_text.getWidth() - pre_text.getWidth()) * positionOffset));
						}
						mLastOffset = positionOffset; 
					} 
				} 

				@Override
				public void onPageSelected(int position)
				{ 
					// Every tab is dimmed to half opacity before the selected one is restored, so
					// only it stays bright.
					for (int i=0;i < mTabLayout.getChildCount();i++)
					{
						mTabLayout.getItem(i).setAlpha(0.5f);
					}
					mTabLayout.getItem(position).setAlpha(1.0f);
				} 

				@Override
				public void onPageScrollStateChanged(int state)
				{

				} 
			});
	}
}
