// Stand-in for the androidx data binding adapters' ViewBindingAdapter: a click listener together
// with the clickable flag.
package androidx.databinding.adapters;

import android.view.View;

public class ViewBindingAdapter {

    public static void setOnClick(View view, View.OnClickListener clickListener, boolean clickable) {
        view.setOnClickListener(clickListener);
        view.setClickable(clickable);
    }
}
