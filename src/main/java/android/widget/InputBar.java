/*
 * A search-style input bar: a card holding a left icon, a text field and a right icon, framed by
 * 8dp padding on the primary colour. An Enter press goes to the OnInputListener, and its return
 * value decides whether the keyboard is hidden. Taps on the icons go to the OnActionClickListener
 * with the button id and the current text. After a 200 ms delay the field takes focus and the
 * keyboard is toggled.
 */
package android.widget;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.CardView;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.mirono.LuaActivity;
import com.mirono.R;
import com.mirono.util.TieUtils;
import com.mirono.util.UiUtils;

public class InputBar extends FrameLayout{

    /**
     * Ids passed as buttonId to OnActionClickListener.
     */
    public static final int LEFT_BUTTON = 0;
    public static final int RIGHT_BUTTON = 1;

    private OnActionClickListener mOnActionClickListener;
    private OnInputListener mOnInputListener;

    private CardView mCardView;
    private LinearLayout mInputBar;
    private ImageView mLeftIvw;
    private EditText mEdtTxt;
    private ImageView mRightIvw;

    public InputBar(@NonNull final LuaActivity context) {
        super(context);

        // The children are fetched by index and cast, so the layout's card must hold a
        // LinearLayout first, containing ImageView, EditText and ImageView in that order.
        mCardView = (CardView) inflate(context, R.layout.inputbar, null);

        mInputBar = (LinearLayout) mCardView.getChildAt(0);

        mLeftIvw = (ImageView) mInputBar.getChildAt(0);
        mEdtTxt = (EditText) mInputBar.getChildAt(1);
        mRightIvw = (ImageView) mInputBar.getChildAt(2);

        addView(mCardView);

        mCardView.setCardBackgroundColor(Color.WHITE);

        int padding = TieUtils.dip2px(context, 8);

        setPadding(padding, padding, padding, padding);

        setBackgroundColor(UiUtils.getColorPrimary(context));

        mEdtTxt.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                //回车
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction()== KeyEvent.ACTION_DOWN){
                    // If no listener is set, the Enter press is still consumed without any other
                    // effect.
                    if (mOnInputListener != null){
                        if (mOnInputListener.onEntered(mEdtTxt.getText().toString())){
                            InputMethodManager inputMgr = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                            // The hide request is made only while an input method is active.
                            if (inputMgr.isActive()) {
                                inputMgr.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                            }
                        }
                    }

                    // Returning true consumes the key-down of Enter; the matching key-up fails the
                    // check above and falls through to return false.
                    return  true;
                }

                return false;
            }
        });

        //延迟200ms后弹出键盘
        postDelayed(new Runnable() {
            @Override
            public void run() {
                // Focus is taken before toggling so the keyboard targets this field.
                // toggleSoftInput shows the keyboard when it is hidden and hides it when it is
                // shown.
                mEdtTxt.setFocusable(true);
                mEdtTxt.setFocusableInTouchMode(true);
                mEdtTxt.requestFocus();

                InputMethodManager inputMgr = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMgr.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }, 200);
    }

    public void setLeftIcon(int resid){
        mLeftIvw.setImageResource(resid);
    }

    public void setRightIcon(int resid){
        mRightIvw.setImageResource(resid);
    }

    public void setOnInputBarListener(OnInputListener listener){
        mOnInputListener = listener;
    }

    public void setHint(String hint){
        mEdtTxt.setHint(hint);
    }

    public void setText(String text){
        mEdtTxt.setText(text);
    }

    /**
     * Both icon click handlers are attached only here, so the icons do nothing until a listener is
     * set. The text is read at click time.
     */
    public void setOnActionClickListener(OnActionClickListener listener){
        mOnActionClickListener = listener;

        mLeftIvw.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnActionClickListener.onClick(LEFT_BUTTON, mEdtTxt.getText().toString());
            }
        });

        mRightIvw.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnActionClickListener.onClick(RIGHT_BUTTON, mEdtTxt.getText().toString());
            }
        });
    }

    interface OnInputListener{
        /**
         *  返回true则收起软键盘
         */
        boolean onEntered(String text);
    }

    /**
     * buttonId is LEFT_BUTTON or RIGHT_BUTTON.
     */
    interface OnActionClickListener{
        void onClick(int buttonId, String text);
    }
}
