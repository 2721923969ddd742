package net.allerex.school.patrol;

import android.content.Intent;
import android.nfc.NfcAdapter;
import android.os.Bundle;

/**
 * Check-in by a patrol point's NFC card: the tag that the system hands over (the manifest's
 * TAG_DISCOVERED filter, this screen on top) is read into its card number and sent.
 */
public class PatrolNfcActivity extends PatrolPointsActivity {
    private String nfcTag = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init(R.layout.patrol_nfc_activity, R.string.patrol_nfc_title);
        if (savedInstanceState == null) readTag(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        readTag(intent);
    }

    private void readTag(Intent intent) {
        if (intent.getParcelableExtra(NfcAdapter.EXTRA_TAG) == null) return;
        nfcTag = NFCUtils.getCardNo(intent);
        presenter.nfcTag();
    }

    @Override
    public String getNfcTag() {
        return nfcTag;
    }
}
