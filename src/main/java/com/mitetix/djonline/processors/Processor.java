/*
 * One unit of work run with request extras; results return through the callback.
 */
package com.mitetix.djonline.processors;

import android.os.Bundle;

public interface Processor {
	void execute(ProcessorCallback callback, Bundle extras);
}
