package com.telnevan.gaojijiao.courseware;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telnevan.R;
import com.telnevan.gaojijiao.adapter.FlvCatalogAdapter;
import com.telnevan.gaojijiao.bean.my_study.cws.FlashCatalogRes;
import com.telnevan.gaojijiao.event.cws.FlvPlayEvent;
import com.telnevan.gaojijiao.utils.RxBus;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Catalog of a flash courseware, shown over the player. A tap on a row posts an FlvPlayEvent
 * (FlvCatalogAdapter); the dialog then marks that row and closes.
 */
public class FlvCatalogDialog extends DialogFragment {

    private String classId;
    private String coursewareId;
    private List<FlashCatalogRes> catalog = new ArrayList<>();
    private FlvCatalogAdapter adapter;
    private String playItemId = "";
    private Subscription subPlay;

    public static FlvCatalogDialog newInstance(String classId, String coursewareId, List<FlashCatalogRes> catalog) {
        FlvCatalogDialog dialog = new FlvCatalogDialog();
        Bundle args = new Bundle();
        args.putString("class_id", classId);
        args.putString("courseware_id", coursewareId);
        dialog.setArguments(args);
        if (catalog != null) {
            dialog.catalog = catalog;
        }
        return dialog;
    }

    public void setCurCatalogItem(FlashCatalogRes item) {
        playItemId = item == null || item.item == null || item.item.id == null ? "" : item.item.id;
        if (adapter != null) {
            adapter.setIsPlayItemId(playItemId);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            classId = getArguments().getString("class_id");
            coursewareId = getArguments().getString("courseware_id");
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_cw_catalog, container, false);
        ((TextView) view.findViewById(R.id.text_catalog_title)).setText(R.string.cw_catalog_title);
        RecyclerView recyclerView = view.findViewById(R.id.recycler_catalog);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new FlvCatalogAdapter(getContext());
        recyclerView.setAdapter(adapter);
        adapter.setData(catalog);
        adapter.setIsPlayItemId(playItemId);
        subPlay = RxBus.getDefault().toObserverable(FlvPlayEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> {
                    setCurCatalogItem(event.catalogRes);
                    if (isAdded()) {
                        dismissAllowingStateLoss();
                    }
                }, Throwable::printStackTrace);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog() == null ? null : getDialog().getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = getResources().getDisplayMetrics().heightPixels * 2 / 3;
            lp.gravity = Gravity.BOTTOM;
            window.setAttributes(lp);
        }
    }

    @Override
    public void onDestroyView() {
        if (subPlay != null && !subPlay.isUnsubscribed()) {
            subPlay.unsubscribe();
        }
        super.onDestroyView();
    }
}
