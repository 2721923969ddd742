// Stand-in for the CC component framework (com.billy.cc), which can't be had here; see CC.
package com.billy.cc.core.component;

import java.util.HashMap;
import java.util.Map;

/** The result of a CC call: a code (0 is success) and data items. */
public class CCResult {
    public static final int CODE_SUCCESS = 0;
    public static final int CODE_ERROR_NO_COMPONENT_FOUND = -1;
    public static final int CODE_ERROR_EXCEPTION = -2;
    public static final int CODE_ERROR_TIMEOUT = -3;
    public static final int CODE_ERROR_NO_RESULT = -4;

    private final int code;
    private final Map<String, Object> data = new HashMap<>();

    private CCResult(int code) {
        this.code = code;
    }

    public static CCResult success() {
        return new CCResult(CODE_SUCCESS);
    }

    public static CCResult success(String key, Object value) {
        CCResult result = success();
        result.data.put(key, value);
        return result;
    }

    static CCResult error(int code) {
        return new CCResult(code);
    }

    public boolean isSuccess() {
        return code == CODE_SUCCESS;
    }

    public int getCode() {
        return code;
    }

    public Object getDataItem(String key) {
        return data.get(key);
    }
}
