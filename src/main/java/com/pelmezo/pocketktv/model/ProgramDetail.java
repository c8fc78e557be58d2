package com.pelmezo.pocketktv.model;

import com.pelmezo.pocketktv.data.AppState;

public class ProgramDetail {

    private int    type;
    private int    subType;
    private String title;
    private String path;
    private String fallbackPath;
    private String artist;
    private int    width;
    private int    height;
    private int    index;
    private float  rate;
    private int    duration;
    private int    size;
    private String note;
    private int    position;
    private int    offset;
    private int    mode;
    private int    level;

    public ProgramDetail() {
        super();
        type = 0;
        subType = 0;
        title = "";
        path = "";
        fallbackPath = "";
        artist = "";
        width = 0;
        height = 0;
        index = 0;
        rate = 0;
        duration = 0;
        size = 0;
        note = "";
        position = 0;
        offset = 0;
        mode = 0;
        level = 0;
    }

    public ProgramDetail(ProfileInfo profile) {

        this.type = profile.getRecipeId();
        this.subType = 0;
        this.title = profile.getName();
        this.artist = profile.getUnit();
        this.index = 0;
        this.rate = profile.getPrice();
        this.width = 0;
        this.height = 0;
        this.offset = 0;
        this.duration = profile.getFlag2();
        this.note = "";
        this.size = profile.getLevel();
        this.position = profile.getFlag3();
        if (AppState.staffNo.length() > 0)
            this.path = AppState.staffNo;
        else
            this.path = "";
        if (AppState.backupStaffNo.length() > 0)
            this.fallbackPath = AppState.backupStaffNo;
        else if (AppState.staffNo.length() > 0)
            this.fallbackPath = AppState.staffNo;
        else
            this.fallbackPath = "";
        if (AppState.giftMode != 0) {
            this.mode = 1;
            if (profile.getFlag0() != 0) {
                this.level = 23;
            }
            else {
                this.level = 21;
            }
        }
        else {
            this.mode = 0;
            if (profile.getFlag0() != 0) {
                this.level = 23;
            }
            else if (profile.getFlag1() != 0) {
                this.level = 22;
            }
            else {
                this.level = 21;
            }
        }

    }

    public int getType() {
        return type;
    }

    public void setRate(float rate) {
        this.rate = rate;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getSubType() {
        return subType;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setSubType(int subType) {
        this.subType = subType;
    }

    public String getTitle() {
        return title;
    }

    public void setFallbackPath(String fallbackPath) {
        this.fallbackPath = fallbackPath;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public String getPath() {
        return path;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public String getFallbackPath() {
        return fallbackPath;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getArtist() {
        return artist;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getWidth() {
        return width;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public int getHeight() {
        return height;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getIndex() {
        return index;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public float getRate() {
        return rate;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getDuration() {
        return duration;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getSize() {
        return size;
    }

    public String getNote() {
        return note;
    }

    public int getPosition() {
        return position;
    }

    public int getOffset() {
        return offset;
    }

    public int getMode() {
        return mode;
    }

    public int getLevel() {
        return level;
    }


}
