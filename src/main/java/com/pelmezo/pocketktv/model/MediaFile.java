package com.pelmezo.pocketktv.model;

import com.pelmezo.pocketktv.services.TcpDataClient;

import java.io.UnsupportedEncodingException;

public class MediaFile {

    private int    id;
    private String name;
    private String code;
    private float  weight;
    private int    type;
    private int    count;
    private int    total;
    private int    level;
    private int    rank;
    private int    score;
    private int    flags;
    private String path;

    public MediaFile() {
        super();
    }

    public MediaFile(byte[] buffer) throws UnsupportedEncodingException {
        int pos = 0;
        this.id = TcpDataClient.readIntAt(buffer, pos);
        pos += 4;
        this.name = TcpDataClient.trimAtNull(new String(buffer, pos, 64, "GBK"));
        pos += 64;
        this.code = TcpDataClient.trimAtNull(new String(buffer, pos, 8, "GBK"));
        pos += 8;
        this.weight = TcpDataClient.readFloatAt(buffer, pos);
        pos += 4;
        this.type = TcpDataClient.readIntAt(buffer, pos);
        pos += 4;
        this.count = TcpDataClient.readIntAt(buffer, pos);
        pos += 4;
        this.total = TcpDataClient.readIntAt(buffer, pos);
        pos += 4;
        this.level = TcpDataClient.readIntAt(buffer, pos);
        pos += 4;
        this.rank = TcpDataClient.readIntAt(buffer, pos);
        pos += 4;
        this.score = TcpDataClient.readIntAt(buffer, pos);
        pos += 4;
        this.flags = TcpDataClient.readIntAt(buffer, pos);
        pos += 4;
        this.path = TcpDataClient.trimAtNull(new String(buffer, pos, 64, "GBK"));
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getName() {
        return name;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getCode() {
        return code;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public float getWeight() {
        return weight;
    }

    public int getCount() {
        return count;
    }

    public int getTotal() {
        return total;
    }

    public int getRank() {
        return rank;
    }

    public int getScore() {
        return score;
    }

    public String getPath() {
        return path;
    }

}
