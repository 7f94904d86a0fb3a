/*
 * Checked exception type that carries no state beyond its serial version.
 */
package com.mitetix.djonline.rests;

public class ResponseParserException extends Exception {

	private static final long serialVersionUID = 1L;

}
