/*
 * Numeric status codes the client checks; TOKEN_TIME_OUT is matched against the HTTP status in
 * RetrofitUtil.
 */
package net.allerex.school.compoent_basic.data.network;

public class Code {
    public static final int SUCCESS = 0;
    public static final int TOKEN_TIME_OUT = 401;
    public static final int MORALITY_NO_RIGHT = 1301;
    public static final int STROY_HAS_KEYWORD = 2806;
    public static final int ERROR_LOGIN_USER = 3013;
}
