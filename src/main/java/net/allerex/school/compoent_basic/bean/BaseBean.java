package net.allerex.school.compoent_basic.bean;

import java.io.Serializable;

/**
 * Base of every server response: code 0 (Code.SUCCESS) is success, message says why not.
 * Subclasses add their own data field.
 */
public class BaseBean implements Serializable {
    private int code;
    private String message;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
