package net.allerex.school.compoent_basic.utils;

import android.widget.TextView;

import java.util.regex.Pattern;

/**
 * Checks of phone numbers and passwords.
 */
public class RegexUtils {
    /**
     * A mainland mobile number: 11 digits starting with 1 and 3-9.
     */
    private static final String REGEX_MOBILE_EXACT = "^1[3-9]\\d{9}$";
    /**
     * A fixed-line number, with or without area code: 0755-12345678, 075512345678, 12345678.
     */
    private static final String REGEX_TEL = "^(0\\d{2,3}-?)?\\d{7,8}$";
    private static final int PWD_MIN = 6;
    private static final int PWD_MAX = 16;

    public static boolean isMobileExact(CharSequence input) {
        return isMatch(REGEX_MOBILE_EXACT, input);
    }

    public static boolean isTelSiample(CharSequence input) {
        return isMatch(REGEX_TEL, input);
    }

    public static boolean isMatch(String regex, CharSequence input) {
        return input != null && input.length() > 0 && Pattern.matches(regex, input);
    }

    /**
     * 0 for a valid password; 1 when it is not 6 to 16 characters long; 2 when it holds other
     * characters than letters and digits; 3 when it lacks either letters or digits.
     */
    public static int checkPassWord(String pwd) {
        if (pwd == null || pwd.length() < PWD_MIN || pwd.length() > PWD_MAX) {
            return 1;
        }
        if (!isMatch("^[A-Za-z0-9]+$", pwd)) {
            return 2;
        }
        if (!isMatch(".*[A-Za-z].*", pwd) || !isMatch(".*\\d.*", pwd)) {
            return 3;
        }
        return 0;
    }

    /**
     * Shows why checkPassWord refused a password.
     */
    public static void checkPwdTips(TextView tips, int code) {
        if (code == 1) {
            tips.setText("密码长度须为" + PWD_MIN + "-" + PWD_MAX + "位");
        } else if (code == 2) {
            tips.setText("密码只能包含字母和数字");
        } else if (code == 3) {
            tips.setText("密码须同时包含字母和数字");
        }
    }
}
