package net.allerex.school.compoent_basic.constant;

/**
 * Right and menu codes as the server names them. Callers compare with toString(), which is the
 * constant's name (RightConstants.TXL.QL.toString() is "QL").
 */
public class RightConstants {

    /**
     * Workbench menu flags (WorkBeachEntity.flag), one per module.
     */
    public enum GZT {
        TZ, ZY, GZBXN, QJ, BJ, BX, KQ, CJ, WJZZ, WP, XXCSQ, XSZY, DC, XKST
    }

    /**
     * Address book rights.
     */
    public enum TXL {
        TSTXL, JZTXL, TXTXL, QL, STTXL, SYBMTXL, SYBJTXL, SYSTTXL, QXLSQZ, BMQZ, BJQZ, STQZ,
        SYBMQLTXL, SYBJQLTXL, SYSTQLTXL
    }

    /**
     * Rights of the business modules.
     */
    public enum Common {
        BJPFBZR, BJPFDYZR, BJPFLD, BXFB, BXXG, CKSYCJWJ, CKSYXSCZSC, GSCKSCTJ, GSFB, GSFBSP, GSZTFB,
        GZBXNCKSYBX, GZBXNSZWXR, JSHYQD, JSKQQD, JSQDSP, JSQTHQD, JSSTQD, JSZRQD, KQFB, KQXG, LSPJ,
        QDSYJSQD, QDSYXSQD, QDWD, QJGL, QJSYBJ, QJSYBM, QJSZJSPJ, QJXSSY, QJXSSYLSYPZ, SYWXQDSP,
        SZBBR, TZFB, TZSYBJ, TZSYBM, TZSYST, WDQDSDDK, XSKQQD, XSQJDSP, XSZRQD, XSZYFJ, XSZYSP,
        XSZYTP, XSZYXG, XSZYYP, XSZYZF
    }

    /**
     * Repair rights.
     */
    public enum Repair {
        GZAP, GZBH, GZCKSYBX, GZCX, GZCXBH, GZCXQX, GZFB, GZKS, GZSP, GZSZWXR, GZWC, GZXG, GZZZ
    }

    /**
     * Role types (LoginUserEntity.roleType): P is the parent role.
     */
    public enum Role {
        P
    }

    /**
     * Club course rights.
     */
    public enum STXK {
        CKSYKQ
    }
}
