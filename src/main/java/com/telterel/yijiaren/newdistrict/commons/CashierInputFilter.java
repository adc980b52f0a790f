/*
 * Android InputFilter for entering a money amount. Each proposed edit is checked against the
 * current text, and the method returns one of three things: "" drops the typed text, the replaced
 * span of dest leaves the field unchanged, and null accepts the edit. It allows only digits and a
 * single point, no leading point, at most two decimals, and a combined parsed value no larger than
 * Integer.MAX_VALUE.
 */
package com.telterel.yijiaren.newdistrict.commons;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CashierInputFilter implements InputFilter {

	Pattern mPattern;

	private static final int POINTER_LENGTH = 2;
	private static final String POINTER = ".";
	private static final String ZERO = "0";
	private static final String ZERO_POINTER = ZERO + POINTER + ZERO;
	private static final int MAX_VALUE = Integer.MAX_VALUE;

	public CashierInputFilter() {
		// 数字
		mPattern = Pattern.compile("([0-9]|\\.)*");
	}

	@Override
	public CharSequence filter(CharSequence source, int start,
							   int end, Spanned dest, int dstart, int dend) {
		String sourceText = source.toString();
		String destText = dest.toString();

		// 验证删除等按键
		if (TextUtils.isEmpty(sourceText)) {
			return "";
		}

		// 验证非数字或者小数点的情况
		Matcher matcher = mPattern.matcher(source);

		if(destText.contains(POINTER)){
			if(!matcher.matches()){
				return "";
			}else{
				if(POINTER.equals(source)){ //已经输入小数点的情况下，只能输入数字
					return "";
				}
				if(destText.equals(ZERO_POINTER)&&sourceText.equals(ZERO)){ //第一个数字为0，第二个也不能为数字0
					return "";
				}

				// 验证小数点精度，保证小数点后只能输入两位
				int index = destText.indexOf(POINTER);
				// Counts the decimals the edit would leave when it lands after the point. Appending
				// to "12.3" gives len 2, which is accepted. Appending to "12.34" gives len 3, which
				// is rejected.
				int len = dstart > index ? destText.length() - index - 1 - (dend - dstart) + sourceText.length() : 0;
				if (len > POINTER_LENGTH) {
					return dest.subSequence(dstart, dend);
				}
			}
		}else{
			if(!matcher.matches()){
				return "";
			}else{
				if(POINTER.equals(source)&&TextUtils.isEmpty(destText)){ //第一个数字如果为小数点，则不能输入
					return "";
				}
			}
		}

		// The value is checked as dest followed by source, wherever the cursor is, so typing "1"
		// in front of "99" is judged as 991, not 199.
		double value = Double.parseDouble(destText+sourceText);
		if(value > MAX_VALUE){
			return dest.subSequence(dstart, dend);
		}
		return null;
	}
}
