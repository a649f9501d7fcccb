/*
 * A flat card with 2dp rounded corners and no elevation that sizes itself once it is laid out. It
 * is 95% of the activity width and centred, with a top margin of 2.5% of that width and an
 * optional bottom margin of the same size.
 */
package android.widget;

import android.support.v7.widget.CardView;
import android.view.Gravity;
import android.view.ViewGroup;

import com.mirono.LuaActivity;
import com.mirono.util.TieUtils;

public class GeneralCardView extends CardView {
    private boolean mBottomMarginEnabled;
    private LuaActivity mContext;

    public GeneralCardView(LuaActivity context){
        super(context);

        mContext = context;

        setRadius(TieUtils.dip2px(context, 2));
        setCardElevation(0);
        setClipChildren(true);


        //再动态设置Margin和大小

        post(new Runnable() {
            @Override
            public void run() {
                LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams((int) (mContext.getWidth() * 0.95), ViewGroup.LayoutParams.WRAP_CONTENT);

                mParams.gravity = Gravity.CENTER;

                if (mBottomMarginEnabled) {
                    mParams.setMargins(0, (int) (mContext.getWidth() * 0.025), 0, (int) (mContext.getWidth() * 0.025));
                }
                else{
                    mParams.setMargins(0, (int) (mContext.getWidth() * 0.025), 0, 0);
                }

                setLayoutParams(mParams);
            }
        });
    }

    public void setBottomMarginEnabled(boolean enabled){
        mBottomMarginEnabled = enabled;
    }
}
