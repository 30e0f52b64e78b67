/*
 * Response parser that ignores the body and always returns false from parse.
 */
package com.lornetia.cricket.model;

public class EmptyParser extends ServerResponse {

	@Override
	public boolean parse(String body) {
		return false;
	}
}
