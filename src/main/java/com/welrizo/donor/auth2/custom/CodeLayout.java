package com.welrizo.donor.auth2.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.welrizo.donor.R;

/**
 * A row of CODE_LENGTH digit cells. A cell is opaque once filled and faded while still empty.
 */
public class CodeLayout extends LinearLayout {
	private static final int CODE_LENGTH = 6; // количество цифр в коде активации

	private StringBuilder input; // ввод пользователя, конкатенация 6 цифр (кода)
	private OnCompleteListener onCompleteListener;

	public String code() {
		return input.toString();
	}

	public CodeLayout(Context context) {
		super(context);
		init();
	}

	public CodeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public CodeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	private void init() {
		setOrientation(HORIZONTAL);
		input = new StringBuilder();
		// добавляем нужное количество полей, итерируемся по количеству цифр в коде (CODE_LENGTH)
		for (int i = 0; i < CODE_LENGTH; i++) {
			addView(LayoutInflater.from(getContext()).inflate(R.layout.item_code, this, false));
		}
		updateCodes();
	}

	/**
	 * Метод для правильной отрисовки кода (установки прозрачности у цифр)
	 */
	private void updateCodes() {
		for (int i = 0; i < getChildCount(); i++) {
			// For example, with input "12" the first two cells are opaque and the other four are
			// at 0.15.
			getChildAt(i).setAlpha(i < input.length() ? 1f : 0.15f);
		}
	}

	/**
	 * Метод для установки значения в поле
	 */
	public void append(String value) {
		// There is no length check. Beyond CODE_LENGTH characters all cells stay opaque and the
		// listener is not called again.
		input.append(value);
		updateCodes();

		// Fires only when the length is exactly CODE_LENGTH, so a value that jumps past 6 in one
		// append never triggers it.
		if (input.length() == CODE_LENGTH) {
			if (onCompleteListener != null)
				onCompleteListener.onCompleted(input.toString());
		}
	}

	public void cancel() {
		// если строка не пустая, то удаляем с нее один последний символ
		if (input.length() == 0)
			return;
		input.deleteCharAt(input.length() - 1);
		updateCodes();
	}

	/**
	 * Интерфейс для отслеживания завершения ввода кода
	 */
	public interface OnCompleteListener {
		void onCompleted(String code);
	}

	public void setOnCompleteListener(OnCompleteListener onCompleteListener) {
		this.onCompleteListener = onCompleteListener;
	}
}
