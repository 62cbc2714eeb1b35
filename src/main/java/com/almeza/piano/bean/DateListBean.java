/*
 * Serializable list of Long dates; Lombok @Data generates accessors, equals, hashCode and
 * toString.
 */
package com.almeza.piano.bean;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

@Data
public class DateListBean implements Serializable {
    private List<Long> dates;
}
