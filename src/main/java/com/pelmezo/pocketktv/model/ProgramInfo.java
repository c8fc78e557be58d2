package com.pelmezo.pocketktv.model;

import com.pelmezo.pocketktv.services.KtvSocketClient;
import com.pelmezo.pocketktv.services.TcpDataClient;

import java.io.UnsupportedEncodingException;

public class ProgramInfo {

    private int    index;
    private String name;
    private String description;
    private String code;


    public ProgramInfo() {
    }

    public ProgramInfo(int index, String description, String code) {
        super();
        this.index = index;
        this.name = "";
        this.description = description;
        this.code = code;
    }

    public String getDescription() {
        return description;
    }

    public ProgramInfo(byte[] buffer) throws UnsupportedEncodingException {
        this.index = KtvSocketClient.bytesToIntAt(buffer, 0);
        this.name = KtvSocketClient.cutAtNull(new String(buffer, 4, 11, "GBK"));
        this.description = KtvSocketClient.cutAtNull(new String(buffer, 15, 65, "GBK"));
        this.code = KtvSocketClient.cutAtNull(new String(buffer, 80, 16, "GBK"));
    }

    public ProgramInfo(byte[] buffer, PacketTag tag) throws UnsupportedEncodingException {
        int pos = 0;
        this.index = 0;
        this.name = TcpDataClient.trimAtNull(new String(buffer, pos, 64, "GBK"));
        pos += 64;
        this.description = TcpDataClient.trimAtNull(new String(buffer, pos, 64, "GBK"));
        pos += 580;
        this.code = TcpDataClient.trimAtNull(new String(buffer, pos, 16, "GBK"));
    }



    public String getCode() {
        return code;
    }

}
