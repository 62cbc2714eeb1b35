package com.almeza.piano.bean;

/**
 * One past mock exam in the grade list. The server sends the same fields as the result of a
 * submitted exam, so it is that bean under the list's name.
 */
public class MockResultBean extends ExamResultBean {
}
