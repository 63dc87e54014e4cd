/*
 * Holds one sound entry: a sound id paired with either a numeric resource id or a resource name,
 * depending on which constructor is used.
 */
package com.pelnotra.musicmedia.voicechanger.soundMng;

public class SoundObject {
    /**
     * Marks an entry with no numeric resource id; the name-based constructor leaves resId at this
     * value.
     */
    public static final int RES_ID_ERROR = -1;

    private int resId = RES_ID_ERROR;
    private int soundId;
    private String nameResource;

    public SoundObject(int resId, int soundId) {
        this.resId = resId;
        this.soundId = soundId;
    }

    public SoundObject(String nameResource, int soundId) {
        this.nameResource = nameResource;
        this.soundId = soundId;
    }

    public String getNameResource() {
        return nameResource;
    }

    public int getResId() {
        return resId;
    }

    public int getSoundId() {
        return soundId;
    }

    public void setNameResource(String nameResource) {
        this.nameResource = nameResource;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }

    public void setSoundId(int soundId) {
        this.soundId = soundId;
    }
}
