/*
 * Declares no methods; implementers need only be an androidx LifecycleOwner.
 */
package com.almeza.piano.module.record.release;

import androidx.lifecycle.LifecycleOwner;

public interface UploadView extends LifecycleOwner {
}
