package net.allerex.school.module.workbeach;

import com.billy.cc.core.component.CC;

import java.util.HashMap;
import java.util.Map;

import net.allerex.school.compoent_basic.constant.RightConstants;
import net.allerex.school.compoent_basic.data.db.entity.WorkBeachEntity;

/**
 * Routes a workbench menu to the component of its module, by the menu's flag. Flags that name no
 * module of their own (DC, XKST, WJZZ and the other web pages) go to ComponentWeb, which picks the
 * page by flag itself.
 */
public class WorkMenu {
    private static final String WEB = "ComponentWeb";
    private static final Map<String, String> COMPONENTS = new HashMap<>();

    static {
        COMPONENTS.put(RightConstants.GZT.TZ.toString(), "ComponentNotice");
        // homework is the fuller of the two homework modules, so both flags open it
        COMPONENTS.put(RightConstants.GZT.ZY.toString(), "ComponentHomework");
        COMPONENTS.put(RightConstants.GZT.XSZY.toString(), "ComponentHomework");
        COMPONENTS.put(RightConstants.GZT.QJ.toString(), "ComponentLeave");
        COMPONENTS.put(RightConstants.GZT.KQ.toString(), "ComponentAttendance");
        COMPONENTS.put(RightConstants.GZT.CJ.toString(), "ComponentScore");
        COMPONENTS.put(RightConstants.GZT.BX.toString(), "ComponentPerformance");
        // ComponentRepair opens the simple repair screen for GZBXN and the full one for others
        COMPONENTS.put(RightConstants.GZT.GZBXN.toString(), "ComponentRepair");
        COMPONENTS.put("GZBX", "ComponentRepair");
        COMPONENTS.put("QD", "ComponentSignin");
        COMPONENTS.put(RightConstants.GZT.BJ.toString(), "ComponentClassscore");
        COMPONENTS.put("GS", "ComponentStory");
        COMPONENTS.put("CZ", "ComponentGrowup");
        COMPONENTS.put("CHJ", "ComponentMorning");
        COMPONENTS.put("DY", "ComponentMorality");
        COMPONENTS.put("XC", "ComponentPatrol");
        COMPONENTS.put("YW", "ComponentDoctor");
        COMPONENTS.put("KB", "ComponentSchedule");
        COMPONENTS.put("WZFB", "ComponentUser");
    }

    /** The component that opens the module of this flag. */
    public static String getComponentName(String flag) {
        String name = COMPONENTS.get(flag);
        return name == null ? WEB : name;
    }

    public static void gotoMenu(WorkBeachEntity workBeachEntity) {
        CC.obtainBuilder(getComponentName(workBeachEntity.getFlag()))
                .setActionName("open_component")
                .addParam("open_model", workBeachEntity)
                .build()
                .call();
    }
}
