/*
 * Passes a processor's result code, optionally with string values, back to its caller.
 */
package com.mitetix.djonline.processors;

public interface ProcessorCallback {
	void send(int resultCode, String... values);

	void send(int resultCode);
}
