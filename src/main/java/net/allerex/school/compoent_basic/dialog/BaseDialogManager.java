/*
 * Builds and shows a rounded-corner alert dialog from the basic_alert_dialog layout. It works
 * either from a plain title and message or from a BaseDialogControl that decides the title,
 * buttons, bars, a custom content view and what each button does. Every show call inflates a new
 * layout and CornerDialog, fills it in setContrlInfo, then shows it, replacing the held dialog
 * reference. Clicking either button dismisses the dialog first and then runs the control's
 * matching action.
 */
package net.allerex.school.compoent_basic.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.allerex.school.compoent_basic.R;
import net.allerex.school.compoent_basic.log.AppLog;
import net.allerex.school.compoent_basic.utils.StringUtils;
import net.allerex.school.compoent_basic.utils.Utils;

public class BaseDialogManager implements View.OnClickListener {
    private static final String TAG = "BaseDialogManager";
    private Context context;
    private CornerDialog alerDialog;
    private BaseDialogControl baseDialogControl;
    private String msg;
    private String title;

    public BaseDialogManager(Context context) {
        this.context = context;
    }

    public BaseDialogManager(Context context, BaseDialogControl baseDialogControl) {
        this.context = context;
        this.baseDialogControl = baseDialogControl;
    }

    /**
     * 弹出默认提示，提示内容为msg
     */
    public void showAlerDialog(String msg) {
        // Uses the default title string when the caller gives none.
        showAlerDialog(context.getString(R.string.basic_dialog_title_txt),msg);
    }
    public void showAlerDialog(String title,String msg) {
        createDialog(title,msg);
    }

    public void showTipsDialog() {
        if (null == baseDialogControl) {
            // showTipsDialog needs a control, since nothing else decides the buttons and layout.
            throw new IllegalArgumentException("请设置界面控制器BaseDialogControl，或者使用showAlerDialog()");
        }
        // With no message, the control branch shows placeholder text unless a custom view hides
        // it.
        createDialog(null,null);
    }

    public void showTipsDialog(String msg) {
        if (null == baseDialogControl) {
            throw new IllegalArgumentException("请设置界面控制器BaseDialogControl，或者使用showAlerDialog()");
        }
        createDialog(null,msg);
    }

    private void createDialog(String title, String msg) {
        this.title = title;
        this.msg = msg;
        LinearLayout alertDialogLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.basic_alert_dialog, null);
        // Assigned before setContrlInfo so the cancel settings apply to this dialog; if
        // setContrlInfo throws, show is never reached.
        alerDialog = new CornerDialog(context, 0, 0, alertDialogLayout, R.style.basic_dialog_style);
        setContrlInfo(alertDialogLayout);
        alerDialog.show();
    }

    private void setContrlInfo(LinearLayout alertDialogLayout) {
        TextView title = (TextView) alertDialogLayout.findViewById(R.id.basic_dialog_title);
        TextView msgTv = (TextView) alertDialogLayout.findViewById(R.id.basic_dialog_msg_tv);
        FrameLayout containerLayout = alertDialogLayout.findViewById(R.id.basic_dialog_container);
        containerLayout.removeAllViews();
        Button okBtn = (Button) alertDialogLayout.findViewById(R.id.basic_dialog_ok_btn);
        Button cancelBtn = (Button) alertDialogLayout.findViewById(R.id.basic_dialog_cancel_btn);
        LinearLayout bottomLayout = alertDialogLayout.findViewById(R.id.basic_dialog_bottom_layout);
        LinearLayout topLayout = alertDialogLayout.findViewById(R.id.basic_dialog_top_layout);

        // With a control set, the title passed to showAlerDialog is ignored: the title comes from
        // dialogTitle, or the default string when that is empty.
        if (null != baseDialogControl) {
//            设置弹窗标题
            String dialogTitle = baseDialogControl.dialogTitle();
            title.setText(StringUtils.isEmpty(dialogTitle)?
                    Utils.getTopActivityOrApp().getString(R.string.basic_dialog_title_txt):
                    dialogTitle);
            msgTv.setText(StringUtils.isEmpty(msg) ? "Not set msg!" : msg);
            okBtn.setVisibility(baseDialogControl.isShowOkBtn()?View.VISIBLE:View.GONE);
            cancelBtn.setVisibility(baseDialogControl.isShowCancelBtn() ? View.VISIBLE : View.GONE);
            // setCustomView is called again for the parent lookup and for addView, so it must
            // return the same view every time.
            if (null != baseDialogControl.setCustomView()) {
                msgTv.setVisibility(View.GONE);
                containerLayout.setVisibility(View.VISIBLE);
                // A view reused across shows is still attached to the previous dialog's container
                // and must be detached first, or addView throws; the cast expects that parent to
                // be a FrameLayout.
                FrameLayout frameParent = (FrameLayout) baseDialogControl.setCustomView().getParent();
                if(null != frameParent) {
                    frameParent.removeAllViews();
                }
                containerLayout.addView(baseDialogControl.setCustomView());
            }

            if (null != baseDialogControl.okBtnText()) {
                okBtn.setText(baseDialogControl.okBtnText());
            }
            if (null != baseDialogControl.cancelBtnText()) {
                cancelBtn.setText(baseDialogControl.cancelBtnText());
            }
//            bottom隐藏优先于下面属性
            bottomLayout.setVisibility(baseDialogControl.hiddenBottomLayout()?View.GONE: View.VISIBLE);
            topLayout.setVisibility(baseDialogControl.hiddenTopLayout()?View.GONE: View.VISIBLE);

            alerDialog.setCanceledOnTouchOutside(baseDialogControl.canTouchOutside());
            // The same flag governs the back key, so returning false from canTouchOutside also
            // blocks closing with back.
            alerDialog.setCancelable(baseDialogControl.canTouchOutside());

            // With no buttons and no way to cancel, only the custom view can close the dialog,
            // hence the warning.
            if (bottomLayout.getVisibility() == View.GONE && !baseDialogControl.canTouchOutside()) {
                AppLog.w(TAG,"注意：同时禁用了OnTouchOutside和隐藏底部按钮，请确认自定义view有关闭按钮");
            }
        } else {
            title.setText(StringUtils.isEmpty(this.title) ? context.getString(R.string.basic_dialog_title_txt) : this.title);
            if (StringUtils.isEmpty(msg)) {
                // Thrown before show, so an empty message without a control never displays a
                // dialog.
                throw new IllegalArgumentException("BaseDialogManager-> 参数错误：msg!=null，请输入提示内容！");
            }
            msgTv.setText(msg);
        }
        // Listeners are set in both branches, so the buttons close the dialog even without a
        // control.
        okBtn.setOnClickListener(this);
        cancelBtn.setOnClickListener(this);
    }


    public void setDialogControl(BaseDialogControl baseDialogControl) {
        this.baseDialogControl = baseDialogControl;
    }

    public CornerDialog getDialog() {
        return this.alerDialog;
    }

    public void dismiss(){
        if (null != alerDialog) {
            alerDialog.dismiss();
            // Cleared so later dismiss calls do nothing and getDialog returns null until the next
            // show.
            alerDialog = null;
        }
    }

    @Override
    public void onClick(View v) {
        // Dismissing first means a dialog that the action shows from this manager is not closed by
        // this click.
        dismiss();
        if (R.id.basic_dialog_ok_btn == v.getId()) {
            if (null != baseDialogControl) {
                baseDialogControl.okBtnAction();
            }
        } else if (R.id.basic_dialog_cancel_btn == v.getId()) {
            if (null != baseDialogControl) {
                baseDialogControl.cancelBtnAction();
            }
        }
    }
}
