package com.pelmezo.pocketktv.model;

public class PacketTag {

    public PacketTag() {
    }

}
