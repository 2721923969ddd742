/*
 * Hooks a caller overrides to shape a dialog built by BaseDialogManager. The defaults give the
 * stock title, top and bottom bars, an OK button only, and cancelling by outside touch or back.
 */
package net.allerex.school.compoent_basic.dialog;

import android.view.View;

public abstract class BaseDialogControl {
    private static final boolean SHOW_OK = true;
    //    弹窗标题
    public String dialogTitle(){
        return null;
    }
    public boolean hiddenBottomLayout(){
        return false;
    }//隐藏底部操作主键 默认显示
    public boolean hiddenTopLayout(){
        return false;
    }

    public String okBtnText() {
        return null;
    }

    public String cancelBtnText() {
        return null;
    }

    public void okBtnAction() {

    }

    public void cancelBtnAction() {

    }

    public boolean canTouchOutside() {
        return true;
    }

    /**
     * BaseDialogManager calls this several times per show, so it should return the same view each
     * time.
     */
    public View setCustomView() {
        return null;
    }

    public boolean isShowOkBtn(){
        return SHOW_OK;
    }
    public boolean isShowCancelBtn(){
        return false;
    }
}
