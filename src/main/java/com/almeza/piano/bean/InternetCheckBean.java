/*
 * Declares an empty type with no fields and only the default constructor.
 */
package com.almeza.piano.bean;

public class InternetCheckBean {
}
