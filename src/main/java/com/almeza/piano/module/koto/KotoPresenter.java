/*
 * Presenter calls for the detection screen: config download, and loading and saving key
 * signatures.
 */
package com.almeza.piano.module.koto;

import java.util.HashMap;

public interface KotoPresenter {

    void fileGetContent(String fileUrl);

    void keySignatures();

    void saveKeySignatures2(HashMap<String, Object> params);

}
