/*
 * Lombok @Data generates accessors, equals, hashCode and toString for these four serializable
 * fields.
 */
package com.selrador.zaome.model;

import java.io.Serializable;

import lombok.Data;

@Data
public class ExchangeDetailData implements Serializable{
    private String title;
    private String content;
    private int is_selected;
    private String time;

}
