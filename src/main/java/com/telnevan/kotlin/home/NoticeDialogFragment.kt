package com.telnevan.kotlin.home

import android.app.DialogFragment
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.telnevan.R
import com.telnevan.exam_gk.other.EduSharedPreferences

/**
 * The school's notice (TabConfig.showMessage), shown by ZikaoMainActivity after the pages of the
 * login chain. Closing it marks KEY_NOTICE, so it shows once per login; the login screen clears
 * the mark again.
 */
class NoticeDialogFragment(message: String = "") : DialogFragment() {

    init {
        // Kept in the arguments so the text survives the fragment being recreated.
        arguments = Bundle().apply { putString(KEY_MESSAGE, message) }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_notice, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        isCancelable = false
        view.findViewById<TextView>(R.id.tv_notice_message).text = arguments?.getString(KEY_MESSAGE)
        view.findViewById<View>(R.id.tv_notice_ok).setOnClickListener {
            EduSharedPreferences.saveValue(EduSharedPreferences.KEY_NOTICE, "1")
            dismiss()
        }
    }

    companion object {
        private const val KEY_MESSAGE = "message"
    }
}
