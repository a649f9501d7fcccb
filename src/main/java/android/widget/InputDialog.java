/*
 * An AlertDialog builder whose view is a hint line above a text field. show() builds the dialog,
 * sets its animation and then focuses the field and asks for the soft keyboard. The positive
 * button hands the text and the EditText to a DialogListener, then hides the keyboard and
 * dismisses the dialog.
 */
package android.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.mirono.LuaActivity;
import com.mirono.R;

public class InputDialog extends AlertDialog.Builder {
	private LuaActivity mContext;
	private LinearLayout mView;
	private TextView hintTvw;
	private EditText edtTxt;
	private DialogListener mListener;
	private AlertDialog mDialog;

	public InputDialog(LuaActivity context) {
		super(context);

		// The layout's first child must be the hint TextView and its second the EditText.
		mView = (LinearLayout) context.getLayoutInflater().inflate(R.layout.input_dialog, null);
		hintTvw = (TextView) mView.getChildAt(0);
		edtTxt = (EditText) mView.getChildAt(1);

		mContext = context;

		setView(mView);
	}

	public InputDialog setTitle(String title) {
		super.setTitle(title);
		return this;
	}

	public InputDialog setHint(String hint){
		// The hint line is made visible only here.
		hintTvw.setVisibility(View.VISIBLE);

		hintTvw.setText(hint);

		return this;
	}

	@Override
	public AlertDialog show() {
		// mDialog is assigned only here, and the positive button's listener dismisses mDialog, so
		// the dialog must be shown through this method.
		mDialog = super.show();

		mDialog.getWindow().setWindowAnimations(R.style.dialog_anim);//设置窗口动画

		// Posted so the focus and keyboard request run after show() has returned and the field
		// belongs to the dialog's window.
		edtTxt.post(new Runnable() {
			@Override
			public void run() {
				edtTxt.setFocusable(true);
				edtTxt.setFocusableInTouchMode(true);
				edtTxt.requestFocus();
				edtTxt.findFocus();

				mContext.getDecorView().requestFocus();

				InputMethodManager imm = (InputMethodManager) InputDialog.this.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.showSoftInput(edtTxt, InputMethodManager.SHOW_IMPLICIT);
			}
		});

		return mDialog;
	}

	public InputDialog setContentText(String contentText){
		edtTxt.setText(contentText);
		// Moves the cursor to the end of the new text.
		edtTxt.setSelection(edtTxt.getText().length());

		return this;
	}

	public void setSelection(String selection){
		// Selects from the start up to the first match; absent text leaves the selection as it is.
		int end = edtTxt.getText().toString().indexOf(selection);
		if (end != -1)
			edtTxt.setSelection(0, end);
	}

	public AlertDialog.Builder setPositiveButton(CharSequence text, final DialogListener srclistener) {
		DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {

				// The caller's listener runs first, before the keyboard is hidden and the dialog
				// dismissed.
				srclistener.onClick(edtTxt.getText().toString(), edtTxt);

				InputMethodManager inputMgr = (InputMethodManager) InputDialog.this.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				inputMgr.hideSoftInputFromWindow(edtTxt.getWindowToken(), 0);

				mDialog.dismiss();

			}
		};
		return super.setPositiveButton(text, listener);
	}

	public String getText(){
		return edtTxt.getText().toString();
	}

	public interface DialogListener{
		void onClick(String text, EditText edit);
	}
}
