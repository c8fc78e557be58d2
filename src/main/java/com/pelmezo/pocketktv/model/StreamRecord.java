package com.pelmezo.pocketktv.model;

import com.pelmezo.pocketktv.services.TcpDataClient;

import java.io.UnsupportedEncodingException;

public class StreamRecord {

    private String name;
    private String date;
    private float  price;
    private float  discount;
    private String note;

    public StreamRecord() {
        super();
    }

    public StreamRecord(byte[] buffer) throws UnsupportedEncodingException {
        int pos = 0;
        this.name = TcpDataClient.trimAtNull(new String(buffer, pos, 32, "GBK"));
        pos += 32;
        this.date = TcpDataClient.trimAtNull(new String(buffer, pos, 8, "GBK"));
        pos += 8;
        this.price = TcpDataClient.readFloatAt(buffer, pos);
        pos += 4;
        this.discount = TcpDataClient.readFloatAt(buffer, pos);
        pos += 4;
        this.note = TcpDataClient.trimAtNull(new String(buffer, pos, 16, "GBK"));
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDate() {
        return date;
    }

    public float getPrice() {
        return price;
    }

    public float getDiscount() {
        return discount;
    }

    public String getNote() {
        return note;
    }

}
