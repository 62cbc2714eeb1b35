package com.almeza.piano.bean;

/**
 * Request body of the model report. No caller fills it yet, so it carries no fields: Gson
 * sends it as an empty object.
 */
public class ModelReportBean {
}
