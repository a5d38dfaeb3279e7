package com.selrador.zaome.model;

public class OrderTipsData {

    private String content;

    public String getContent() {
        return content;
    }
}
