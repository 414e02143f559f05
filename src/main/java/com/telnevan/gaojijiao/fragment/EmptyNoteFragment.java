package com.telnevan.gaojijiao.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telnevan.R;
import com.telnevan.gaojijiao.base.BaseFragment;

/**
 * The tab of a course module that is closed: it shows the note the server gave for it.
 */
public class EmptyNoteFragment extends BaseFragment {

    public static EmptyNoteFragment newInstance(String message) {
        EmptyNoteFragment fragment = new EmptyNoteFragment();
        Bundle args = new Bundle();
        args.putString("message", message);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_empty_note, container, false);
        TextView note = view.findViewById(R.id.txt_no_data);
        String message = getArguments() == null ? null : getArguments().getString("message");
        note.setText(TextUtils.isEmpty(message) ? getString(R.string.module_closed_note) : message);
        return view;
    }
}
