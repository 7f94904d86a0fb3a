/*
 * Base implementation returning null from both BaseResource methods; Song and Album override only
 * prepareContentValues.
 */
package com.mitetix.djonline.resources;

import android.content.ContentValues;

public class SimpleResource implements Resource, BaseResource {

	@Override
	public ContentValues prepareContentValues() {
		return null;
	}

	@Override
	public String getRestRequestStatus() {
		return null;
	}
}
