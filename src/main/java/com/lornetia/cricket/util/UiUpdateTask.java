/*
 * Takes a text view and its text when created, so a background thread can make the task and the
 * main thread can apply the text later.
 */
package com.lornetia.cricket.util;

import android.widget.TextView;

/**
 * Sets a text view's text when run; posted to the main thread with runOnUiThread.
 */
public class UiUpdateTask implements Runnable {
	private final TextView textView;
	private final String text;

	public UiUpdateTask(TextView textView, String text) {
		this.textView = textView;
		this.text = text;
	}

	@Override
	public void run() {
		textView.setText(text);
	}
}
