/*
 * Contract for resources written to the database as ContentValues and reporting a REST request
 * status, with constants naming those statuses.
 */
package com.mitetix.djonline.resources;

import android.content.ContentValues;

public interface BaseResource {

	String _POSTING = "posting";
	String _UPDATING = "updating";
	String _DELETING = "deleting";

	ContentValues prepareContentValues();

	String getRestRequestStatus();

}
