/*
 * Combines a text entry with an optional drop-down of preset values. Two display widgets are
 * stacked, an editable EditText and a read-only TextView, and setEditTextEnable chooses which is
 * visible; setData writes the same text into both. When setMemo fills the Spinner, a long press on
 * the EditText or a click on the TextView copies the current preset into the fields, hides the
 * soft keyboard and opens the drop-down. Picking an entry copies its text into the fields and
 * reports it to the OnItemSelectListener.
 */
package com.veltarex.service.ui.views;

import android.content.Context;
import android.text.InputType;
import android.text.method.NumberKeyListener;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.veltarex.hlmt.cqjd.R;

public class MultiInputView extends FrameLayout implements
		View.OnClickListener, View.OnLongClickListener {
	private EditText editText;
	private Spinner spinner;
	private TextView inputTextView;
	private Context context;
	/**
	 * Preset values from setMemo; selectedIndex holds the Spinner position last reported to
	 * onItemSelected.
	 */
	private String[] items;
	private int selectedIndex;
	private OnItemSelectListener listener;

	public MultiInputView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public MultiInputView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public MultiInputView(Context context) {
		super(context);
		init(context);
	}

	/**
	 * Closes the soft keyboard for the window holding v; a null v is ignored.
	 */
	private static void hideKeyboard(View v) {
		if (v != null) {
			InputMethodManager imm = (InputMethodManager) v.getContext()
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
		}
	}

	private void init(Context ctx) {
		context = ctx;
		inflateLayout();

	}

	private void inflateLayout() {
		LayoutInflater.from(context).inflate(R.layout.service_view_multi_input,
				this);
		editText = (EditText) findViewById(R.id.eT_input);
		inputTextView = (TextView) findViewById(R.id.tv_input);
		spinner = (Spinner) findViewById(R.id.sP_select);

	}

	/**
	 * Both branches keep the TextView's click listener; only the EditText's long-press hook and
	 * the visibility swap depend on flag.
	 */
	public void setEditTextEnable(boolean flag) {
		if (flag) {
			editText.setOnLongClickListener(this);
			editText.setVisibility(VISIBLE);
			inputTextView.setVisibility(GONE);
			inputTextView.setOnClickListener(this);
		} else {
			editText.setOnLongClickListener(null);
			editText.setVisibility(GONE);
			inputTextView.setVisibility(VISIBLE);
			inputTextView.setOnClickListener(this);
		}
	}

	@Override
	public boolean onLongClick(View v) {
		if (v.getId() == R.id.eT_input) {
			if(spinner.getVisibility()==VISIBLE){
				setData(items[selectedIndex]);
				hideKeyboard(this);
				spinner.performClick();
			}
		}
		// Returning true consumes the long press, so the EditText's own long-press handling does
		// not run.
		return true;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.tv_input) {
			if(spinner.getVisibility()==VISIBLE){
				setData(items[selectedIndex]);
				hideKeyboard(this);
				spinner.performClick();
			}
		}
	}

	public String getData() {
		// Trimmed, so leading and trailing spaces are dropped; the TextView's text is never read
		// here.
		return editText.getText().toString().trim();
	}

	public void setData(String text) {
		editText.setText(text);
		// Places the cursor after the new text; text must not be null because its length is read.
		editText.setSelection(text.length());
		inputTextView.setText(text);
	}

	public void setMemo(String[] items,final String defaultValue) {
		this.items = items;
		// A null or empty array hides the drop-down and leaves any earlier adapter and listener on
		// the Spinner.
		if (this.items == null || this.items.length == 0) {
			spinner.setVisibility(GONE);
			return;
		}
		spinner.setVisibility(VISIBLE);
		ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(
				context, android.R.layout.simple_spinner_item, items);
		spinnerArrayAdapter
				.setDropDownViewResource(R.layout.service_view_item_multi_input);
		spinner.setAdapter(spinnerArrayAdapter);
		spinner
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					// Belongs to each listener instance, so every setMemo call gives the default
					// value one new first callback.
					private boolean initial = true;

					@Override
					public void onItemSelected(AdapterView<?> parent,
							View view, int position, long id) {
						selectedIndex=position;
						// The first callback shows defaultValue instead of the item: with items
						// {A, B} and default X, the first report of position 0 writes X, yet the
						// listener still receives 0 and A; a later pick of B writes B.
						if (initial  && defaultValue != null) {
							initial = false;
							setData(defaultValue);
						} else {
							setData(MultiInputView.this.items[position]);
						}
						if (listener != null) {
							 // Keeps a position outside the array from reaching the listener.
							 if(position>=0 && position<MultiInputView.this.items.length){
								 listener.onItemSelected2(position,
										 MultiInputView.this.items[position]);
							 }
						}
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {
					}
				});
	}

	public void setInputType(int type) {
		// 0 is plain text, 1 allows only digits and 2 allows digits and a dot; any other value
		// leaves the field unchanged.
		switch (type) {
		case 2:
			editText.setInputType(InputType.TYPE_CLASS_NUMBER);
			// The key listener limits which characters are accepted and reports TYPE_CLASS_PHONE
			// as its input type.
			editText.setKeyListener(new NumberKeyListener() {
				@Override
				protected char[] getAcceptedChars() {
					char[] numberChars = {'1', '2', '3', '4', '5', '6', '7',
							'8', '9', '0', '.'};
					return numberChars;
				}

				@Override
				public int getInputType() {
					return InputType.TYPE_CLASS_PHONE;
				}
			});
			break;
		case 0:
			editText.setInputType(InputType.TYPE_CLASS_TEXT);
			break;
		case 1:
			editText.setInputType(InputType.TYPE_CLASS_NUMBER);
			editText.setKeyListener(new NumberKeyListener() {
				@Override
				protected char[] getAcceptedChars() {
					char[] numberChars = {'1', '2', '3', '4', '5', '6', '7',
							'8', '9', '0'};
					return numberChars;
				}

				@Override
				public int getInputType() {
					return InputType.TYPE_CLASS_PHONE;
				}
			});
			break;
		default:
			break;
		}
	}

	public void setOnRYItemSelectedListener(OnItemSelectListener listener) {
		this.listener = listener;
	}

	public void setWhichSelect(int position) {
		// A change of position leads to onItemSelected, which rewrites the fields and notifies the
		// listener.
		spinner.setSelection(position);
	}

	public EditText getEditText() {
		return editText;
	}

	public static interface OnItemSelectListener {
		void onItemSelected2(int position, String item);
	}

}
