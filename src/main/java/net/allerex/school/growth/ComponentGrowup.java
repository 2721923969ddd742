/*
 * Opens GrowthActivity for any action on this component and forwards the caller's "open_model"
 * WorkBeachEntity as the "open_flag" extra. Success is sent before returning false, so the call
 * completes synchronously.
 */
package net.allerex.school.growth;

import android.app.Activity;
import android.content.Intent;

import com.billy.cc.core.component.CC;
import com.billy.cc.core.component.CCResult;
import com.billy.cc.core.component.IComponent;

import net.allerex.school.compoent_basic.data.db.entity.WorkBeachEntity;

/**
 * 借口文件提供者，凡是提供接口的必须实现此方法
 */
public class ComponentGrowup implements IComponent {
    /**
     * @return 返回值代表是否是异步工作<br>
     * cc.getContext() : 上下文<br>
     * cc.getParam() ：调用该功能所提供的参数对象， 无参数时值为null<br>
     *
     * true : 代表异步工作<br>
     * false: 代表任务已经处理完毕，请通过 CC.sendCCResult(cc.getCallId(), CCResult.***) 回传处理结果
     */
    @Override
    public boolean onCall(CC cc) {
        Intent intent = new Intent(cc.getContext(),GrowthActivity.class);
        WorkBeachEntity OpenFlag = (WorkBeachEntity) cc.getParamItem("open_model");
        intent.putExtra("open_flag",OpenFlag);
        // A context that is not an Activity, such as the application, needs a new task to start an
        // activity.
        if (!(cc.getContext() instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        cc.getContext().startActivity(intent);
        CC.sendCCResult(cc.getCallId(), CCResult.success());
        //不需要异步回调处理结果
        return false ;
    }

    /**
     * 返回提供接口的唯一标识，类比Android概念的唯一包名
     */
    @Override
    public String getName() {
        return "ComponentGrowup";
    }
}
