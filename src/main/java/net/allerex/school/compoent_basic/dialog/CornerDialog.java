package net.allerex.school.compoent_basic.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * A dialog holding one layout in the dialog theme given (rounded corners come from the layout's
 * background). width/height in pixels; 0 keeps the layout's own size (width then takes 80% of
 * the screen).
 */
public class CornerDialog extends Dialog {

    public CornerDialog(Context context, int width, int height, View layout, int style) {
        super(context, style);
        setContentView(layout);
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = Gravity.CENTER;
            params.width = width > 0 ? width : (int) (context.getResources().getDisplayMetrics().widthPixels * 0.8);
            params.height = height > 0 ? height : WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(params);
        }
    }
}
