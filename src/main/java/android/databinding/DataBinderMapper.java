/*
 * Connects layout resources to their generated data-binding classes for eight layouts, and maps
 * binding variable IDs back to their names. getLayoutId turns a view tag such as
 * "layout/fragment_home_0" into a layout ID. getDataBinder takes that ID with the inflated view
 * and builds the matching binding object through its static bind method. Unknown input gives 0 or
 * null rather than an exception.
 */
package android.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.telnevan.databinding.ActivityForgetPasswordBinding;
import com.telnevan.databinding.ActivityKotlinLoginBinding;
import com.telnevan.databinding.ActivityStudyReportBinding;
import com.telnevan.databinding.FragmentHomeBinding;
import com.telnevan.databinding.FragmentHomeNewListBinding;
import com.telnevan.databinding.FragmentInfoBinding;
import com.telnevan.databinding.FragmentMyChoiceClassDetailBinding;
import com.telnevan.databinding.ItemXjxxBinding;

class DataBinderMapper {
    final static int TARGET_MIN_SDK = 21;

    public DataBinderMapper() {
    }

    /**
     * Each case passes the view and component unchanged to the binding class made for that layout.
     * Any layout ID without a case falls through to null, so a new layout needs a case here and a
     * matching tag case in getLayoutId.
     */
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        switch (layoutId) {
        case com.telnevan.R.layout.activity_forget_password:
            return ActivityForgetPasswordBinding.bind(view, bindingComponent);
        case com.telnevan.R.layout.activity_kotlin_login:
            return ActivityKotlinLoginBinding.bind(view, bindingComponent);
        case com.telnevan.R.layout.activity_study_report:
            return ActivityStudyReportBinding.bind(view, bindingComponent);
        case com.telnevan.R.layout.fragment_home:
            return FragmentHomeBinding.bind(view, bindingComponent);
        case com.telnevan.R.layout.fragment_home_new_list:
            return FragmentHomeNewListBinding.bind(view, bindingComponent);
        case com.telnevan.R.layout.fragment_info:
            return FragmentInfoBinding.bind(view, bindingComponent);
        case com.telnevan.R.layout.fragment_my_choice_class_detail:
            return FragmentMyChoiceClassDetailBinding.bind(view, bindingComponent);
        case com.telnevan.R.layout.item_xjxx:
            return ItemXjxxBinding.bind(view, bindingComponent);
        }
        return null;
    }

    ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        return null;
    }

    /**
     * A null tag returns 0, which is the same value an unmatched tag gets.
     */
    int getLayoutId(String tag) {
        if (tag == null) {
            return 0;
        }
        // The switch on String.hashCode narrows the tag to at most one candidate per case. Each
        // case then confirms the exact text with equals, because different strings can share a
        // hash.
        final int code = tag.hashCode();
        switch(code) {
        case -1165033494: {
            // A tag that has the right hash but different text breaks out and reaches the final
            // return 0. The trailing "_0" is part of the match, so "layout/item_xjxx" alone would
            // not match.
            if(tag.equals("layout/item_xjxx_0")) {
                return com.telnevan.R.layout.item_xjxx;
            }
            break;
        }
        case -1270874364: {
            if(tag.equals("layout/fragment_home_new_list_0")) {
                return com.telnevan.R.layout.fragment_home_new_list;
            }
            break;
        }
        case -614981602: {
            if(tag.equals("layout/fragment_my_choice_class_detail_0")) {
                return com.telnevan.R.layout.fragment_my_choice_class_detail;
            }
            break;
        }
        case -1115993926: {
            if(tag.equals("layout/fragment_home_0")) {
                return com.telnevan.R.layout.fragment_home;
            }
            break;
        }
        case -1088487223: {
            if(tag.equals("layout/fragment_info_0")) {
                return com.telnevan.R.layout.fragment_info;
            }
            break;
        }
        case 414498291: {
            if(tag.equals("layout/activity_forget_password_0")) {
                return com.telnevan.R.layout.activity_forget_password;
            }
            break;
        }
        case 44461286: {
            if(tag.equals("layout/activity_study_report_0")) {
                return com.telnevan.R.layout.activity_study_report;
            }
            break;
        }
        case 276031207: {
            if(tag.equals("layout/activity_kotlin_login_0")) {
                return com.telnevan.R.layout.activity_kotlin_login;
            }
            break;
        }
        }
        return 0;
    }

    /**
     * The bounds check keeps every ID inside the seven-entry array. For example, 0 gives "_all", 6
     * gives "userViewModel", and -1 or 7 give null.
     */
    String convertBrIdToString(int localId) {
        if (localId >= 0 && localId < InnerBrLookup.sKeys.length) {
            return InnerBrLookup.sKeys[localId];
        }
        return null;
    }

    /**
     * The array index is the variable ID, so inserting a name in the middle shifts every later ID.
     * As a nested class, the array is built when convertBrIdToString first reads it.
     */
    private static class InnerBrLookup {
        static String[] sKeys = new String[]{
            "_all"
            ,"forgetViewModel"
            ,"homeViewModel"
            ,"loginViewModel"
            ,"studyViewModel"
            ,"userInfo"
            ,"userViewModel"};
    }
}
