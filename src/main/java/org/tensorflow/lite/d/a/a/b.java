package org.tensorflow.lite.d.a.a;

public class b {
    /**
     * True after every list-returning call except one ending in status 3.
     */
    public boolean b;
    public int a = 0; //0 no record 1 no trg 2 poor 3 success
}
