package com.misarel.so.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.FrameLayout;

/**
 * Input field of the sign-in screens. android:hint and android:inputType given in the layout go to
 * the inner EditText; every text change is reported to the TextChangeListener.
 */
public class WodfanEditText extends FrameLayout implements TextWatcher {

	public interface TextChangeListener {
		void updateLoginButton();
	}

	private final EditText editText;
	private TextChangeListener listener;

	public WodfanEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		editText = new EditText(context);
		// The attribute ids must be in ascending order: hint, then inputType.
		TypedArray a = context.obtainStyledAttributes(attrs, new int[] { android.R.attr.hint, android.R.attr.inputType });
		editText.setHint(a.getText(0));
		editText.setInputType(a.getInt(1, InputType.TYPE_CLASS_TEXT));
		a.recycle();
		editText.addTextChangedListener(this);
		addView(editText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	public String getInputText() {
		return editText.getText().toString();
	}

	public void setInputText(String text) {
		editText.setText(text);
	}

	public EditText getEditText() {
		return editText;
	}

	public void setTextChangeListener(TextChangeListener listener) {
		this.listener = listener;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		if (listener != null) {
			listener.updateLoginButton();
		}
	}
}
