/*
 * Wraps the runtime permission flow as an Observable that works on each subscription: it checks
 * the permissions against the activity and, if any is missing, routes the request through a
 * fragment with no UI whose result callback emits the single Boolean. The fragment is found by
 * tag, or added once and then reused, and it holds the waiting emitter between request and result.
 */
package net.allerex.school.compoent_basic.rxpermission;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.pm.PackageManager;
import android.os.Build;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

/**
 * Asks for runtime permissions and answers with one Boolean: true when every permission is
 * granted. Subscribe on the main thread. Permissions already granted are not asked again; the
 * others are asked through a headless fragment added to the activity.
 */
public class RxPermissions {
    private static final String TAG = "RxPermissions";
    private final Activity activity;

    public RxPermissions(Activity activity) {
        this.activity = activity;
    }

    public Observable<Boolean> request(final String... permissions) {
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(final ObservableEmitter<Boolean> emitter) {
                // Short path: no dialog is shown when everything is already granted.
                if (isGranted(permissions)) {
                    emitter.onNext(true);
                    emitter.onComplete();
                    return;
                }
                // The emitter now waits until the fragment gets the system's answer.
                getFragment().request(permissions, emitter);
            }
        });
    }

    private boolean isGranted(String... permissions) {
        // Before Android 6.0, permissions are granted at install time, so everything counts as
        // granted.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        // An empty array passes this loop and counts as granted.
        for (String permission : permissions) {
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    private PermissionsFragment getFragment() {
        FragmentManager manager = activity.getFragmentManager();
        PermissionsFragment fragment = (PermissionsFragment) manager.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new PermissionsFragment();
            // commitAllowingStateLoss avoids the exception a plain commit throws once the activity
            // has saved its state; executePendingTransactions attaches the fragment at once, so
            // requestPermissions can run on it right away and the next call finds it by tag.
            manager.beginTransaction().add(fragment, TAG).commitAllowingStateLoss();
            manager.executePendingTransactions();
        }
        return fragment;
    }

    /**
     * Receives the answer of the system dialog and hands it to the waiting subscriber.
     */
    public static class PermissionsFragment extends Fragment {
        private static final int REQUEST_CODE = 42;
        /**
         * The subscriber waiting for the current answer; cleared once answered.
         */
        private ObservableEmitter<Boolean> emitter;

        void request(String[] permissions, ObservableEmitter<Boolean> emitter) {
            this.emitter = emitter;
            requestPermissions(permissions, REQUEST_CODE);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            if (requestCode != REQUEST_CODE || emitter == null) {
                return;
            }
            // True only if the system answered for every permission asked and each one is granted;
            // an empty result, as when the request is interrupted, gives false.
            boolean granted = grantResults.length > 0 && grantResults.length == permissions.length;
            for (int result : grantResults) {
                granted &= result == PackageManager.PERMISSION_GRANTED;
            }
            emitter.onNext(granted);
            emitter.onComplete();
            // Cleared so a late or repeated callback with this code emits nothing.
            emitter = null;
        }
    }
}
