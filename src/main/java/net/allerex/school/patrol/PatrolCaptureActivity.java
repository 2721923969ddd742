package net.allerex.school.patrol;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

/**
 * Check-in by a patrol point's code. No QR scanner library is to be had, so the code that the
 * point's label carries is typed in, as a scanner's manual entry takes it.
 */
public class PatrolCaptureActivity extends PatrolPointsActivity {
    private EditText etCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init(R.layout.patrol_capture_activity, R.string.patrol_qr_title);
        etCode = findViewById(R.id.patrol_capture_etCode);
        findViewById(R.id.patrol_capture_btnSign).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getQrCode().isEmpty()) {
                    tips(getString(R.string.patrol_code_hint));
                } else {
                    presenter.qrCode();
                }
            }
        });
    }

    @Override
    public String getQrCode() {
        return etCode.getText().toString().trim();
    }
}
