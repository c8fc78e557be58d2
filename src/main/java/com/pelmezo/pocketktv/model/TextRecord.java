package com.pelmezo.pocketktv.model;

import com.pelmezo.pocketktv.services.TcpDataClient;

import java.io.UnsupportedEncodingException;

public class TextRecord {
    private String text;

    public TextRecord() {
        super();
    }

    public TextRecord(byte[] buffer) throws UnsupportedEncodingException {
        text = TcpDataClient.trimAtNull(new String(buffer, 0, 64, "GBK"));
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

}
