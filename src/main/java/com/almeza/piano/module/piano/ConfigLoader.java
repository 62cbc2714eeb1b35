/*
 * Declares the single operation that loads a piano configuration from a string source.
 */
package com.almeza.piano.module.piano;

public interface ConfigLoader {

    void loadConfig(String config);

}
