package com.mitetix.djonline.utils;

/**
 * Declares no members, so implementing it adds nothing.
 */
public interface JsonConst {
}
