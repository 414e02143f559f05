/*
 * Base fragment for the app's screens. It subscribes to RxBus for NetworkErrorEvent, turns an
 * event of the matching type into an error view or a toast, and forwards loading-dialog requests
 * to the host BaseActivity. The subscription lasts from setRxSubscription until onDestroyView
 * unsubscribes it.
 */
package com.telnevan.gaojijiao.base;

import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;

import com.telnevan.R;
import com.telnevan.gaojijiao.event.NetworkErrorEvent;
import com.telnevan.gaojijiao.utils.RxBus;
import com.telnevan.gaojijiao.utils.ToastUtils;
import com.telnevan.gaojijiao.view.MultiStatusLayout;
import com.orhanobut.logger.Logger;

import me.yokeyword.fragmentation.SupportFragment;

import rx.Subscription;

public class BaseFragment extends SupportFragment {

    /**
     * Set only by setRxSubscription and cleared in onDestroyView, so it is null before the first
     * call and after the view is destroyed.
     */
    protected Subscription rxSubscription;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void setRxSubscription(String RXBUS_EVENT_TYPE, MultiStatusLayout multi_status_layout) {
        rxSubscription = RxBus.getDefault().toObserverable(NetworkErrorEvent.class)
                .subscribe((event) -> {
                    try {
                        // Events of other types are ignored, but closeLoading below still runs for
                        // every NetworkErrorEvent on the bus.
                        if (event.eventType.equals(RXBUS_EVENT_TYPE)) {
                            networkError(event, multi_status_layout);
                        }

                        closeLoading();
                    } catch (Exception e) {
                        // Any exception in handling is caught and printed, so the subscription
                        // keeps receiving later events.
                        e.printStackTrace();
                    }
                });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The checks let this run safely when setRxSubscription was never called or the
        // subscription already ended.
        if (rxSubscription != null && !rxSubscription.isUnsubscribed()) {
            rxSubscription.unsubscribe();
            rxSubscription = null;
        }

        closeLoading();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    protected void initToolbarMenu(Toolbar toolbar) {

    }

    public void networkError(NetworkErrorEvent event, MultiStatusLayout multi_status_layout) {
        // A screen without a status layout falls back to a toast with the generic load-error
        // string.
        if (multi_status_layout != null) {
            multi_status_layout.showError();
        } else {
            showToast(R.string.load_error_msg);
        }
        // Concatenating with "" makes a null message log as the text "null".
        Logger.w("" + event.throwable.getMessage());
    }

    public void showToast(Object msg) {
        // An Integer is taken as a string resource id, e.g. R.string.load_error_msg; anything else
        // is shown as text, with null becoming "null".
        if (msg instanceof Integer) {
            ToastUtils.showToast(((Integer) msg).intValue());
        } else {
            ToastUtils.showToast(msg + "");
        }
    }

    public void showLoading() {
        // Does nothing once detached; otherwise the host activity must be a BaseActivity or the
        // cast throws.
        if (getActivity() != null)
            ((BaseActivity) getActivity()).showLoadingDialog();
    }

    public void closeLoading() {
        if (getActivity() != null)
            ((BaseActivity) getActivity()).disMissLoadingDialog();
    }

}
