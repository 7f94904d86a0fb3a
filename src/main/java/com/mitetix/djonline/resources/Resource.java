/*
 * Marker interface with no members, implemented by SimpleResource.
 */
package com.mitetix.djonline.resources;

public interface Resource {
}
