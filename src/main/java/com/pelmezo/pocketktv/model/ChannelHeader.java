package com.pelmezo.pocketktv.model;

import com.pelmezo.pocketktv.services.KtvSocketClient;

import java.io.UnsupportedEncodingException;

public class ChannelHeader {

    private int    code;
    private String title;

    public ChannelHeader(byte[] buffer) throws UnsupportedEncodingException {
        this.code = KtvSocketClient.bytesToIntAt(buffer, 0);
        this.title = KtvSocketClient.cutAtNull(new String(buffer, 4, 32, "GBK"));
    }

    public int getCode() {
        return code;
    }

    public String getTitle() {
        return title;
    }


}
