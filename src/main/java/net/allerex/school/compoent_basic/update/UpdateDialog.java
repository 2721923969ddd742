/*
 * Shows a new-version prompt through BaseDialogManager: the title carries the version name, the
 * body is the change text, and the confirm button runs the listener given at construction. Only
 * the confirm button is wired to the listener; a Cancel button is also requested.
 */
package net.allerex.school.compoent_basic.update;

import android.content.Context;

import net.allerex.school.compoent_basic.R;
import net.allerex.school.compoent_basic.dialog.BaseDialogControl;
import net.allerex.school.compoent_basic.dialog.BaseDialogManager;

/**
 * Offers a new version: its name and what changed, with Update (runs the listener's action)
 * and Cancel.
 */
public class UpdateDialog {

    public interface PushDialogListener {
        /**
         * Called with no arguments, so the listener must already hold whatever it needs, such as
         * the UpdateEntity.
         */
        void action();
    }

    private final Context context;
    private final PushDialogListener listener;

    public UpdateDialog(Context context, PushDialogListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void showPushDialog(final UpdateEntity entity) {
        BaseDialogManager manager = new BaseDialogManager(context, new BaseDialogControl() {
            @Override
            public String dialogTitle() {
                // The version name is formatted into the title resource, which needs a placeholder
                // for it.
                return context.getString(R.string.basic_update_title, entity.versionName);
            }

            @Override
            public String okBtnText() {
                return context.getString(R.string.basic_update_ok);
            }

            @Override
            public boolean isShowCancelBtn() {
                return true;
            }

            @Override
            public void okBtnAction() {
                listener.action();
            }
        });
        // The body text is entity.content, the description of what changed.
        manager.showTipsDialog(entity.content);
    }
}
