/*
 * Wraps one MessageEntity, a holder of twelve int counts that are exposed only through getters, so
 * a subscriber reads each module's count from messageEntity.
 */
package net.allerex.school.compoent_basic.event;

/**
 * Pending-item counts per workbench module (named by RightConstants.GZT), posted when they have
 * been fetched.
 */
public class MessageEvent {
    /**
     * Public and mutable, so the entity can be read or replaced directly by any subscriber.
     */
    public MessageEntity messageEntity;

    public MessageEvent(MessageEntity messageEntity) {
        this.messageEntity = messageEntity;
    }

    /**
     * No constructor or setters are declared here, so every count stays 0 unless the fields are
     * filled from outside this class.
     */
    public static class MessageEntity {
        private int TZ;
        private int ZY;
        private int GZBXN;
        private int QJ;
        private int BJ;
        private int BX;
        private int KQ;
        private int CJ;
        private int WJZZ;
        private int WP;
        private int XXCSQ;
        private int XSZY;

        public int getTZ() {
            return TZ;
        }

        public int getZY() {
            return ZY;
        }

        public int getGZBXN() {
            return GZBXN;
        }

        public int getQJ() {
            return QJ;
        }

        public int getBJ() {
            return BJ;
        }

        public int getBX() {
            return BX;
        }

        public int getKQ() {
            return KQ;
        }

        public int getCJ() {
            return CJ;
        }

        public int getWJZZ() {
            return WJZZ;
        }

        public int getWP() {
            return WP;
        }

        public int getXXCSQ() {
            return XXCSQ;
        }

        public int getXSZY() {
            return XSZY;
        }
    }
}
