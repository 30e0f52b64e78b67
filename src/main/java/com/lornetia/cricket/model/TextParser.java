/*
 * Keeps the raw response body as text; parse always returns false.
 */
package com.lornetia.cricket.model;

public class TextParser extends ServerResponse {

	private String text;
	
	public  String getText() {
		return text;
	}
	
	@Override
	public boolean parse(String response) {
		text = response;
		return false;
	}
}
