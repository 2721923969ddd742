/*
 * Shows a push message as a tips dialog through BaseDialogManager, handing it the title, button
 * text and listener kept in this object's fields through a BaseDialogControl; dissmiss closes the
 * dialog that showPushDialog made last.
 */
package net.allerex.school.push;

import android.content.Context;

import net.allerex.school.R;
import net.allerex.school.compoent_basic.dialog.BaseDialogControl;
import net.allerex.school.compoent_basic.dialog.BaseDialogManager;

/**
 * In-app dialog for a push: the push's title and message, with an OK button that runs the
 * listener's action; back or a tap outside only closes it.
 */
public class PushDialog {

    public interface PushDialogListener {
        void action();
    }

    private Context context;
    private PushDialogListener pushListener;
    private String okText;
    private String title;
    private BaseDialogManager dialogManager;

    public PushDialog(Context context) {
        this.context = context;
        // Default button text until setOkText replaces it.
        this.okText = context.getString(R.string.push_dialog_look);
    }

    public PushDialog(Context context, PushDialogListener pushListener) {
        this(context);
        this.pushListener = pushListener;
    }

    public void setPushListener(PushDialogListener pushListener) {
        this.pushListener = pushListener;
    }

    public void setOkText(String okText) {
        this.okText = okText;
    }

    public void showPushDialog(String title, String msg) {
        this.title = title;
        // Each call builds a new manager and control; the control reads the title and listener
        // from this object's fields, so the listener is looked up only when OK is tapped.
        dialogManager = new BaseDialogManager(context, new BaseDialogControl() {
            @Override
            public String dialogTitle() {
                return PushDialog.this.title;
            }

            @Override
            public String okBtnText() {
                return okText;
            }

            @Override
            public void okBtnAction() {
                // Without a listener the OK tap calls nothing here.
                if (pushListener != null) pushListener.action();
            }
        });
        dialogManager.showTipsDialog(msg);
    }

    public void dissmiss() {
        if (dialogManager != null) {
            dialogManager.dismiss();
            // Cleared so that a second dissmiss does nothing until the next showPushDialog.
            dialogManager = null;
        }
    }
}
