package com.pelnotra.musicmedia.voicechanger.splashexit.model;

/**
 * One app of the splash or exit list, as the server sends it.
 */
public class AppList {
    public String app_name;
    public String package_name;
    public String app_icon;
}
