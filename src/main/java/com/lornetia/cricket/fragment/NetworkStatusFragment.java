/*
 * Manages one message panel, ll_no_network_main, inside a given view. Static helpers show it with
 * a text and an optional retry click listener, or hide it, and do nothing when the parent or panel
 * is missing. The match and standings controllers call these directly. Fragments that extend this
 * class use showNoNetwork and hideNoNetwork on their own view and get clicks back as onRetry.
 */
package com.lornetia.cricket.fragment;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.lornetia.cricket.R;

public abstract class NetworkStatusFragment extends Fragment implements View.OnClickListener {

    public static void hideNoNetworkLayout(View parent) {
        if (parent != null) {
            View noNetworkLayout = parent.findViewById(R.id.ll_no_network_main);
            if (noNetworkLayout != null && noNetworkLayout.getVisibility() != View.GONE) {
                noNetworkLayout.setVisibility(View.GONE);
            }
        }
    }

    public static void showNoDataLayout(View parent,View.OnClickListener listener){
        showMessageLayout(parent,listener,"NO DATA PRESENT");
    }

    public static void showMessageLayout(View parent,View.OnClickListener listener,String msg){
        if (parent != null) {
            View noNetworkLayout = parent.findViewById(R.id.ll_no_network_main);
            if (noNetworkLayout != null) {
                View retryLayout = noNetworkLayout.findViewById(R.id.ll_no_network_refresh_layout);
                // The retry area and the text view are used without null checks, so any panel must
                // contain both.
                TextView msgTextView = (TextView)parent.findViewById(R.id.txt_nonetwork_msg);
                msgTextView.setText(msg);
                if(listener!=null) {
                    retryLayout.setOnClickListener(listener);
                }
                else{
                    // Without a listener there is nothing to retry, so hide the refresh icon
                    View refreshButton = parent.findViewById(R.id.img_no_refreh);
                    if(refreshButton!=null){
                        refreshButton.setVisibility(View.GONE);
                    }
                }
                noNetworkLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    public void hideNoNetwork() {
        hideNoNetworkLayout(getView());
    }

    protected void showNoNetwork(){
        showNoDataLayout(getView(),this);
    }

    /**
     * Receives retry clicks because showNoNetwork registers this fragment. The panel is hidden
     * before onRetry runs.
     */
    @Override
    public void onClick(View v) {
        hideNoNetworkLayout(getView());
        onRetry();
    }
    public abstract void onRetry();
}
