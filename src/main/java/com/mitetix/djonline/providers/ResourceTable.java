/*
 * Column name constants for resource tables, adding status and result columns to BaseColumns.
 */
package com.mitetix.djonline.providers;

import android.provider.BaseColumns;

public interface ResourceTable extends BaseColumns {
    String _STATUS = "_status";
    String _RESULT = "_result";
}
