// Stand-in for the androidx data binding adapters' CompoundButtonBindingAdapter: the checked-state
// setter (skips an unchanged state, so listeners are not fired again).
package androidx.databinding.adapters;

import android.widget.CompoundButton;

public class CompoundButtonBindingAdapter {

    public static void setChecked(CompoundButton view, boolean checked) {
        if (view.isChecked() != checked) {
            view.setChecked(checked);
        }
    }
}
