/*
 * Wraps a Toast around a custom card view whose first child shows the message. The setters return
 * this so calls can be chained. show() displays the toast and then writes mMessage into the text
 * view; if no message is set, the previous text stays.
 */
package android.widget;

import android.support.v7.widget.CardView;
import android.view.LayoutInflater;

import com.mirono.LuaActivity;
import com.mirono.R;

public class MyToast {
    private LuaActivity mContext;
    private CardView mToastView;
    private TextView mTextView;
    private String mMessage;

    private Toast mToast;

    public MyToast(LuaActivity context) {
        mContext = context;

        mToastView = (CardView)LayoutInflater.from(context).inflate(R.layout.toast, null);
        mTextView = (TextView) mToastView.getChildAt(0);

        mToast = new Toast(mContext);

        // LENGTH_SHORT is used until setDuration is called.
        mToast.setDuration(Toast.LENGTH_SHORT);
        mToast.setView(mToastView);
    }
    
    public MyToast setMessage(String s){
    	mMessage = s;
    	return this;
    }
    
    public void show(){
    	mToast.show();
    	if (mMessage != null){
    		mTextView.setText(mMessage);
    	}
    }

    public MyToast setDuration (int duration){
        mToast.setDuration(duration);
        return this;
    }
}
