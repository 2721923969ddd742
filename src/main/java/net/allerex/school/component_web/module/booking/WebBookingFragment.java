/*
 * Hosts one X5 web view that loads the URL given to newInstance and lets OrderStatisticsActivity
 * step back in it or reload it. The URL is read from the arguments bundle when the view is built,
 * and the script listener is the host activity when it implements X5JsListenter.
 */
package net.allerex.school.component_web.module.booking;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;


import net.allerex.school.compoent_basic.base.BaseFragment;
import net.allerex.school.compoent_basic.base.BasePresenter;
import net.allerex.school.compoent_basic.tbs.X5JsListenter;
import net.allerex.school.compoent_basic.tbs.X5WebView;
import net.allerex.school.component_web.R;

public class WebBookingFragment extends BaseFragment {

    /**
     * Null until onCreateView runs, which is why canBack, goBack and reload check it: before that,
     * canBack answers false and the other two do nothing.
     */
    private X5WebView x5WebView;

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    /**
     * The URL goes into the arguments bundle so it stays with the fragment. The listener is the
     * host activity (an activity can't be put in a bundle), so it is found again in onCreateView.
     */
    public static WebBookingFragment newInstance(String url, X5JsListenter listener) {
        WebBookingFragment fragment = new WebBookingFragment();
        Bundle bundle = new Bundle();
        bundle.putString("URL", url);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(
                R.layout.web_booking_fragment, container, false);
        x5WebView = view.findViewById(R.id.web_booking_webview);
        // The arguments come from newInstance; a fragment made any other way has none.
        x5WebView.loadUrl(getArguments().getString("URL"));
        // Set only when the host activity implements the callbacks; otherwise the page's script
        // calls get no listener from here.
        if (getActivity() instanceof X5JsListenter){
            x5WebView.setJsListener((X5JsListenter) getActivity());
        }

        return view;
    }

    public boolean canBack() {
        if (x5WebView != null) {
            return x5WebView.canGoBack();
        }
        return false;
    }

    public void goBack() {
        if (x5WebView != null) {
            x5WebView.goBack();
        }
    }

    public void reload() {
        if (x5WebView != null) {
            x5WebView.reload();
        }
    }

}
