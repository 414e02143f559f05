/*
 * Declares the binding type for the study report layout, holding final references to three of its
 * views and a bindable study view model slot whose setter a subclass supplies. Every static
 * factory ends in ViewDataBinding with R.layout.activity_study_report, and the shorter forms fill
 * in DataBindingUtil's default component.
 */
package com.telnevan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.telnevan.R;
import com.telnevan.kotlin.study.viewModel.StudyViewModel;

public abstract class ActivityStudyReportBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout layoutReport;

  @NonNull
  public final TextView textTitleScore;

  @NonNull
  public final TextView textTitleScoreExplain;

  @Bindable
  protected StudyViewModel mStudyViewModel;

  /**
   * The subclass passes views it has already read out of its mapped bindings array, and
   * _localFieldCount sizes the superclass's observable registration table.
   */
  protected ActivityStudyReportBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout layoutReport, TextView textTitleScore, TextView textTitleScoreExplain) {
    super(_bindingComponent, _root, _localFieldCount);
    this.layoutReport = layoutReport;
    this.textTitleScore = textTitleScore;
    this.textTitleScoreExplain = textTitleScoreExplain;
  }

  public abstract void setStudyViewModel(@Nullable StudyViewModel studyViewModel);

  @Nullable
  public StudyViewModel getStudyViewModel() {
    return mStudyViewModel;
  }

  @NonNull
  public static ActivityStudyReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default component; attachToRoot decides whether the inflated view is
    // added to root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityStudyReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityStudyReportBinding>inflateInternal(inflater, R.layout.activity_study_report, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityStudyReportBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityStudyReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and attachToRoot false, so the caller must attach the returned
    // binding's root itself.
    return ViewDataBinding.<ActivityStudyReportBinding>inflateInternal(inflater, R.layout.activity_study_report, null, false, component);
  }

  public static ActivityStudyReportBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityStudyReportBinding bind(@NonNull View view, @Nullable Object component) {
    // Wraps a view that is already inflated; the cast relies on view being a root of
    // activity_study_report.
    return (ActivityStudyReportBinding)bind(component, view, R.layout.activity_study_report);
  }
}
