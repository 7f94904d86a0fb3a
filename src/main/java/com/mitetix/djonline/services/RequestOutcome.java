/*
 * Two-value result of a request: it either succeeded or failed.
 */
package com.mitetix.djonline.services;

public enum RequestOutcome {
	SUCCESS,
	FAILURE
}
