/*
 * Row of three equal-width labels numbered 1 to 3. setStep colours the labels below the given step
 * in the highlight colour and the rest grey; the row starts at step 1.
 */
package com.misarel.so.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Steps 1 to 3 of a sign-up form; the steps reached are highlighted.
 */
public class LoginStepView extends LinearLayout {

	private final TextView[] stepViews = new TextView[3];
	private int step;

	public LoginStepView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		for (int i = 0; i < stepViews.length; i++) {
			stepViews[i] = new TextView(context);
			stepViews[i].setText(String.valueOf(i + 1));
			stepViews[i].setGravity(Gravity.CENTER);
			addView(stepViews[i], new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.0F));
		}
		setStep(1);
	}

	public int getStep() {
		return step;
	}

	public void setStep(int step) {
		this.step = step;
		for (int i = 0; i < stepViews.length; i++) {
			// Step 2 highlights labels 1 and 2, a step of 0 or less greys all three, and a step of
			// 3 or more highlights all three.
			stepViews[i].setTextColor(i < step ? 0xffff87b7 : 0xff999999);
		}
	}
}
