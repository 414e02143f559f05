/*
 * Concrete binding for the study report layout that maps three views by id but binds no data.
 * setStudyViewModel only stores the model, without setting a dirty bit or requesting a rebind, and
 * onFieldChange never reports a change. As a result, executeBindings does nothing but clear the
 * pending flags.
 */
package com.telnevan.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.telnevan.hnzikao.R;
import com.telnevan.kotlin.study.viewModel.StudyViewModel;

public class ActivityStudyReportBindingImpl extends ActivityStudyReportBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    // These views take slots 1 to 3 of the 4-slot bindings array; slot 0 is the root layout.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.text_title_score, 1);
    sViewsWithIds.put(R.id.text_title_score_explain, 2);
    sViewsWithIds.put(R.id.layout_report, 3);
  }

  // views
  @NonNull
  private final LinearLayout rootView;

  // dirty flag
  private long mDirtyFlags = -1L;

  public ActivityStudyReportBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }

  private ActivityStudyReportBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // A local field count of 0 matches the absence of any observable registration.
    super(bindingComponent, root, 0
        , (LinearLayout) bindings[3]
        , (TextView) bindings[1]
        , (TextView) bindings[2]
        );
    this.rootView = (LinearLayout) bindings[0];
    this.rootView.setTag(null);
    setRootTag(root);
    // Requests a first bind, whose only effect is to clear the flag that invalidateAll sets.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // Bit 0x2 is the only flag used, so the initial -1 is replaced here before any bind runs.
      mDirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    // Accepts only variable id 13, casting the value to StudyViewModel; any other id returns
    // false.
    boolean variableSet = true;
    // 13: studyViewModel
    if (13 == variableId) {
      setStudyViewModel((StudyViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setStudyViewModel(@Nullable StudyViewModel StudyViewModel) {
    this.mStudyViewModel = StudyViewModel;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }
}
