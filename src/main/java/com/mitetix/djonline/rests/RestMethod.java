/*
 * One request that can be run, returning a result typed by a Resource subtype.
 */
package com.mitetix.djonline.rests;

import com.mitetix.djonline.resources.Resource;

public interface RestMethod<T extends Resource> {

	public RestMethodResult<T> execute();

}
