/*
 * Asks the shared RightService instance whether the current user holds the right named by the
 * string form of RightConstants.STXK.CKSYKQ.
 */
package net.allerex.school.component_web.module.choosecourse;

import net.allerex.school.compoent_basic.constant.RightConstants;
import net.allerex.school.compoent_basic.data.db.service.RightService;

public class ChooseRightServer {

    public static boolean hasSYKQRight() {
        return RightService.getInstance().hasRight(RightConstants.STXK.CKSYKQ.toString());

    }
}
