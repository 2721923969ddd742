package net.allerex.school.compoent_basic.update;

import java.io.Serializable;

/**
 * The newest app version the server offers: its number (compared with the installed
 * versionCode), name, what changed, and where the APK is.
 */
public class UpdateEntity implements Serializable {
    public int versionCode;
    public String versionName;
    public String content;
    public String url;
}
