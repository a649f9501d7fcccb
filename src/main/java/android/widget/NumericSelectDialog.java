/*
 * A dialog for picking a whole number with a seek bar, minus and plus buttons and a text field,
 * all kept in step through mNumeric. Each control updates the others: a drag or a button press
 * rewrites the text, and typed text moves the bar. The bar's maximum grows past 100 when larger
 * values appear. An optional unit is appended to the text and stripped again before parsing. The
 * buttons and title go to an AlertDialog.Builder, so they must be set before show() creates the
 * dialog.
 */
package android.widget;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;

import com.mirono.LuaActivity;
import com.mirono.R;

public class NumericSelectDialog {
	private LuaActivity mContext;
	private SeekBar mSeekBar;
	private Button mLessButton;
	private Button mPlusButton;
	private EditText mEdtTxt;
	/**
	 * The current value; getVaule returns it with the unit appended.
	 */
	private int mNumeric = 0;
	private String mUnit;
	private AlertDialog.Builder mBuilder;
	private AlertDialog mDialog;

	public NumericSelectDialog(LuaActivity context) {
		mContext = context;

		mBuilder = new AlertDialog.Builder(mContext);

		LinearLayout numericSelectLayout = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.numeric_select_dialog, null);

		mBuilder.setView(numericSelectLayout);

		mEdtTxt = (EditText) numericSelectLayout.findViewById(R.id.valueEditText);
		mSeekBar = (SeekBar) numericSelectLayout.findViewById(R.id.valueSeekBar);
		mLessButton = (Button) numericSelectLayout.findViewById(R.id.lessButton);
		mPlusButton = (Button) numericSelectLayout.findViewById(R.id.plusButton);

		mEdtTxt.setText(mNumeric+"");

		mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// Only user drags are copied into the text. The setProgress calls from the buttons
				// and the text watcher arrive with fromUser false, so they do not loop back.
				if (fromUser) {
					if (mUnit != null) {
						mEdtTxt.setText(progress + mUnit);
					} else {
						mEdtTxt.setText(progress + "");
					}
					mEdtTxt.setSelection(mEdtTxt.getText().toString().length());

					mNumeric = progress;
				}
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {

			}
		});

		mEdtTxt.setSelection(mEdtTxt.getText().toString().length());

		mPlusButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mNumeric++;
				// The SeekBar's default maximum of 100 is kept until the value passes it; after
				// that the maximum follows the value, so 101 gives a max of 101.
				if (mNumeric > 100) {
					mSeekBar.setMax(mNumeric);
				}
				if (mUnit != null) {
					// Setting the text also fires the text watcher, which parses it back and sets
					// the same progress and value.
					mEdtTxt.setText(mNumeric + mUnit);
				} else {
					mEdtTxt.setText(mNumeric + "");
				}
				mEdtTxt.setSelection(mEdtTxt.getText().toString().length());
				mSeekBar.setProgress(mNumeric);
			}
		});

		mLessButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mNumeric--;
				if (mUnit != null) {
					mEdtTxt.setText(mNumeric + mUnit);
				} else {
					mEdtTxt.setText(mNumeric + "");
				}
				mEdtTxt.setSelection(mEdtTxt.getText().toString().length());
				mSeekBar.setProgress(mNumeric);
			}
		});

		mEdtTxt.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				Integer numeric;

				String str = s.toString();

				// With a unit, every occurrence of it is removed before parsing; unit "%" and text
				// "42%" give 42. If the text lacks the unit or nothing is left, the bar resets to
				// max 100 and progress 0 while mNumeric keeps its value.
				if (mUnit != null) {
					String numericStr = str.replace(mUnit, "");
					if (!numericStr.isEmpty() && str.indexOf(mUnit) != -1) {
						// Non-numeric text takes the null branch.
						try {
							numeric = Integer.parseInt(numericStr);
						} catch (NumberFormatException e) {
							numeric = null;
						}
						if (numeric == null){
							mSeekBar.setMax(100);
							mSeekBar.setProgress(0);
						}  else {
							// The maximum only grows, and only above 100, so typing a smaller
							// value keeps a raised maximum.
							if (numeric > mSeekBar.getMax() & numeric > 100) {
								mSeekBar.setMax(numeric);
							}
							mSeekBar.setProgress(numeric);
							mNumeric = numeric;
						}
					} else {
						mSeekBar.setMax(100);
						mSeekBar.setProgress(0);
					}
				} else {
					// Without a unit the whole text must parse; other text is left as it is.
					try {
						numeric = Integer.parseInt(str);
					} catch (NumberFormatException e) {
						return;
					}
					// Here the maximum is raised only when the number exceeds both the previous
					// mNumeric and 100.
					if (numeric > mNumeric & numeric > 100) {
						mSeekBar.setMax(numeric);
					}
					mSeekBar.setProgress(numeric);
					mNumeric = numeric;
				}
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}

	public void setTitle(String title) {
		mBuilder.setTitle(title);
	}

	public void show() {
		// A new dialog is created from the builder on each call, so changes made to the builder
		// apply at the next show.
		mDialog = mBuilder.create();

		mDialog.getWindow().setWindowAnimations(R.style.dialog_anim);//设置窗口动画

		mDialog.show();
	}

	public void setPositiveButton(String buttonText, DialogInterface.OnClickListener click) {
		mBuilder.setPositiveButton(buttonText, click);
	}

	public void setUnit(String unit) {
		mUnit = unit;

		if (mUnit != null) {
			// Rewriting the text fires the watcher, which parses it again with the new unit.
			mEdtTxt.setText(mNumeric + unit);
		}

		mEdtTxt.setSelection(mEdtTxt.getText().toString().length());
	}

	public void setNumeric(int numeric) {
		mNumeric = numeric;

		if (numeric > 100) {
			// A value above 100 gets a maximum of twice itself, which puts the thumb in the
			// middle; 150 gives a max of 300.
			mSeekBar.setMax(numeric * 2);
		}

		mSeekBar.setProgress(numeric);

		if (mUnit != null) {
			mEdtTxt.setText(numeric + mUnit);
		} else {
			mEdtTxt.setText(numeric + "");
		}

		mEdtTxt.setSelection(mEdtTxt.getText().toString().length());
	}

	public void setNegativeButton(String buttonText, DialogInterface.OnClickListener click) {
		mBuilder.setNegativeButton(buttonText, click);
	}

	public void setNeutralButton(String buttonText, DialogInterface.OnClickListener click) {
		mBuilder.setNeutralButton(buttonText, click);
	}

	public String getVaule() {
		return mUnit != null ? mNumeric + mUnit : mNumeric + "";
	}

}
