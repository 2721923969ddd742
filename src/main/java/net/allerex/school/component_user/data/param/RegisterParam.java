/*
 * Request body describing this install for push registration. All five values are strings, set
 * once in the constructor, with no getters or setters.
 */
package net.allerex.school.component_user.data.param;

/**
 * Body of the push-device registration request.
 */
public class RegisterParam {
    private String appVersion;
    private String deviceId;
    /**
     * installTime is a String like the rest, so the caller chooses its format.
     */
    private String installTime;
    private String phoneType;
    private String systemVersion;

    public RegisterParam(String appVersion, String deviceId, String installTime, String phoneType, String systemVersion) {
        this.appVersion = appVersion;
        this.deviceId = deviceId;
        this.installTime = installTime;
        this.phoneType = phoneType;
        this.systemVersion = systemVersion;
    }
}
