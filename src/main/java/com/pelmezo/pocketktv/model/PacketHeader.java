package com.pelmezo.pocketktv.model;

import com.pelmezo.pocketktv.services.KtvSocketClient;

import java.io.UnsupportedEncodingException;

public class PacketHeader {


    private int      id;
    private byte     kind;
    private byte     level;
    private String   title;
    private String[] extras;

    public PacketHeader() {
        super();
        extras = new String[2];
    }

    public PacketHeader(byte[] buffer) throws UnsupportedEncodingException {

        this.extras = new String[2];
        this.id = KtvSocketClient.bytesToIntAt(buffer, 0);
        this.kind = buffer[4];
        this.level = buffer[5];
        this.title = KtvSocketClient.cutAtNull(new String(buffer, 6, 38, "GBK"));
        extras[0] = KtvSocketClient.cutAtNull(new String(buffer, 44, 16, "GBK"));
        extras[1] = KtvSocketClient.cutAtNull(new String(buffer, 60, 16, "GBK"));

    }

    public int getId() {
        return id;
    }

    public void setKind(byte kind) {
        this.kind = kind;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setExtra(String extra, int index) {
        if (index < extras.length)
            extras[index] = extra;
    }

    public byte getKind() {
        return kind;
    }

    public String getExtra(int index) {
        if (index >= extras.length)
            return null;
        else
            return extras[index];
    }

    public void setLevel(byte level) {
        this.level = level;
    }

    public byte getLevel() {
        return level;
    }

    public String getTitle() {
        return title;
    }

    public String[] getExtras() {
        return extras;
    }


}
