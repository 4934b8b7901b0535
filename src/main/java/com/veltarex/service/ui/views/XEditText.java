/*
 * Text field with a clear icon that shows only while the field has focus and holds text. The view
 * listens to its own EditText for text and focus changes and recomputes the icon's visibility each
 * time; a click on the icon empties the field and notifies an OnTextRemoveListener. Hint, input
 * type and text size can come from XML attributes read at construction.
 */
package com.veltarex.service.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.NumberKeyListener;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.veltarex.hlmt.cqjd.R;

import g.api.tools.AppTools;

public class XEditText extends RelativeLayout implements TextWatcher,
		View.OnClickListener, View.OnFocusChangeListener {

	private OnTextRemoveListener removeListener;
	/**
	 * Last text seen in onTextChanged; null until the first edit.
	 */
	private CharSequence currentText = null;
	private EditText editText;
	private ImageView removeIcon;

	public XEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	private void init(Context context, AttributeSet attrs) {
		LayoutInflater.from(context).inflate(R.layout.service_view_item_x_edittext, this);
		editText = (EditText) findViewById(R.id.et_x);
		removeIcon = (ImageView) findViewById(R.id.iv_remove);

		removeIcon.setOnClickListener(this);
		editText.addTextChangedListener(this);
		editText.setOnFocusChangeListener(this);

		// Without XML attributes the layout's defaults stay.
		if (attrs == null) {
			return;
		}
		TypedArray typedArray = context.obtainStyledAttributes(attrs,
				com.veltarex.appPlatform.R.styleable.service_x_edittext);
		String hint = typedArray.getString(0);
		editText.setHint(hint == null ? "" : hint);
		// Falls back to the EditText's current input type when the attribute is missing.
		int inputType = typedArray.getInt(1, editText.getInputType());
		editText.setInputType(inputType);
		float textSize = typedArray.getDimension(2, 0);
		// Zero means the attribute was absent; getDimension returns pixels, hence COMPLEX_UNIT_PX.
		if (textSize != 0) {
			editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		}
		// Returns the TypedArray to the framework once its values are read.
		typedArray.recycle();
	}

	@Override
	public void onClick(View v) {
		removeIcon.setVisibility(View.INVISIBLE);
		// Clearing the text also fires afterTextChanged, which keeps the icon hidden.
		editText.setText("");
		if (removeListener != null) {
			removeListener.onTextRemove(this);
		}
	}

	public void setMaxLength(int maxLength) {
		if (maxLength > 0) {
			editText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(maxLength) });
		}
	}

	public void setDigits(final String digits) {
		// When AppTools.isEmpty reports digits empty, the current key listener stays.
		if (!AppTools.isEmpty(digits)) {
			editText.setKeyListener(new NumberKeyListener() {
				@Override
				protected char[] getAcceptedChars() {
					// Each character of digits becomes an accepted key, so "0123" allows only
					// those four keys.
					return digits.toCharArray();
				}

				@Override
				public int getInputType() {
					return InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS;
				}
			});
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		currentText = s;
	}

	@Override
	public void afterTextChanged(Editable s) {
		updateRemoveIcon();
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		updateRemoveIcon();
	}

	private void updateRemoveIcon() {
		// Needs both focus and non-empty text: a focused empty field or an unfocused filled one
		// hides the icon.
		if (editText.isFocused() && currentText != null
				&& currentText.toString().length() > 0) {
			removeIcon.setVisibility(View.VISIBLE);
		} else {
			removeIcon.setVisibility(View.INVISIBLE);
		}
	}

	public EditText getEditText() {
		return editText;
	}

	public void setOnTextRemoveListener(OnTextRemoveListener l) {
		this.removeListener = l;
	}

	public interface OnTextRemoveListener {
		void onTextRemove(XEditText v);
	}
}
