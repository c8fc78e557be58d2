package com.pelmezo.pocketktv.model;

import com.pelmezo.pocketktv.services.TcpDataClient;

public class TimeRange {


    private int start;
    private int end;

    public TimeRange() {
        super();
    }

    public TimeRange(byte[] buffer) {
        this.start = TcpDataClient.readIntAt(buffer, 0);
        this.end = TcpDataClient.readIntAt(buffer, 4);
    }

    public int getStart() {
        return start;
    }

    public int getEnd() {
        return end;
    }

}
