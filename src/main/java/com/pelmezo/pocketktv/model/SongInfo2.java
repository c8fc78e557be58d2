/*
 * Song record created either empty or by parsing a fixed-layout byte record into an id, a count,
 * and GBK-decoded title and artist text passed through KtvSocketClient.cutAtNull.
 */
package com.pelmezo.pocketktv.model;

import java.io.UnsupportedEncodingException;

import com.pelmezo.pocketktv.services.KtvSocketClient;

public class SongInfo2 {
    private int songId;
    private int count;
    private String title;
    private String artist;

    public SongInfo2() {

    }

    /**
     * The layout is id at bytes 0-3, count at 4-7, title at 8-35 and artist at 36-143, so arrays
     * shorter than 144 bytes throw IndexOutOfBoundsException.
     */
    public SongInfo2(byte[] pbData) throws UnsupportedEncodingException {
        this.songId = KtvSocketClient.bytesToIntAt(pbData, 0);
        this.count = KtvSocketClient.bytesToIntAt(pbData, 4);
        this.title = KtvSocketClient.cutAtNull(new String(pbData, 8, 28, "GBK"));
        this.artist = KtvSocketClient.cutAtNull(new String(pbData, 8 + 28, 108, "GBK"));
    }


    public int getSongId() {
        return songId;
    }

    public void setTitle(String t) {
        this.title = t;
    }

    public String getTitle() {
        return this.title;
    }

    public void setArtist(String a) {
        this.artist = a;
    }

    public String getArtist() {
        return this.artist;
    }

}
