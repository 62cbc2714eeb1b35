/*
 * Concrete detector that supplies the model's asset name and forwards both construction paths to
 * the base class.
 */
package org.tensorflow.lite.d.a.a;

import android.content.Context;

import java.io.IOException;
import java.nio.ByteBuffer;

public class d_2 extends a{

    public d_2(
            Context activity,
            a_2 device,
            int numThreads)
            throws IOException {
        super(activity,device,numThreads);
    }

    public d_2(
            Context activity,
            a_2 device,
            int numThreads,
            ByteBuffer byteBuffer)
            throws IOException {
        super(activity,device, numThreads,byteBuffer);
    }



    /**
     * Runs during base-class construction, before this class's fields are initialized.
     */
    @Override
    protected String a() {
        return "model_0531.tflite";
    }

}
