package net.allerex.school.component_web.module.booking;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.io.Serializable;

import net.allerex.school.compoent_basic.base.BaseFragment;
import net.allerex.school.compoent_basic.base.BasePresenter;
import net.allerex.school.compoent_basic.tbs.X5JsListenter;
import net.allerex.school.compoent_basic.tbs.X5WebView;
import net.allerex.school.component_web.R;

public class WebBookingFragment extends BaseFragment {

    private X5WebView x5WebView;

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    /**
     * URL and listener go into the arguments bundle so they stay with the fragment. The listener
     * is cast to Serializable, so passing one that is not Serializable throws ClassCastException.
     */
    public static WebBookingFragment newInstance(String url, X5JsListenter listener) {
        WebBookingFragment fragment = new WebBookingFragment();
        Bundle bundle = new Bundle();
        bundle.putString("URL", url);
        bundle.putSerializable("LISTENER", (Serializable) listener);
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
        x5WebView.loadUrl(getArguments().getString("URL"));
        // A listener is optional; without one the page loads with no JS listener set.
        if (getArguments().getSerializable("LISTENER")!=null){
            x5WebView.setJsListener((X5JsListenter) getArguments().getSerializable("LISTENER"));
        }

        return view;
    }

    /**
     * The web view exists only after onCreateView, so before then this reports no history. goBack
     * and reload likewise do nothing.
     */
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
