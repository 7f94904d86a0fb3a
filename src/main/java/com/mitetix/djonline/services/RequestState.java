/*
 * Lifecycle state of a request: pending, completed, or ended in error.
 */
package com.mitetix.djonline.services;

public enum RequestState {
	PENDING,
	COMPLETED,
	ERROR
}
