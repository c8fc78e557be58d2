package com.pelmezo.pocketktv.model;

import com.pelmezo.pocketktv.services.KtvSocketClient;

import java.io.UnsupportedEncodingException;

public class ChannelEntry {
    private int    code;
    private String label;

    public ChannelEntry() {
        super();
    }

    public ChannelEntry(byte[] buffer) throws UnsupportedEncodingException {
        this.code = KtvSocketClient.bytesToIntAt(buffer, 0);
        this.label = KtvSocketClient.cutAtNull(new String(buffer, 4, 28, "GBK"));

    }

    public int getCode() {
        return code;
    }

    public String getLabel(int index) {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    /**
     * Breaks the label after two characters when it has four or more multi-byte characters.
     */
    public String getWrappedLabel() {
        int doubleBytes = 0;
        if (label != null) {
            for (int i = 0; i < label.length(); i++) {
                if (String.valueOf(label.charAt(i)).getBytes().length >= 2) {
                    doubleBytes++;
                }
            }
        }
        if (doubleBytes < 4)
            return label;
        else
            return label.substring(0, 2) + "\n" + label.substring(2);
    }




}
