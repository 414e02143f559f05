/*
 * Binds Question rows for a list of similar questions, showing creation time and a title decoded
 * from HTML. Classic questions, then vote questions (type 0), get a 20dp icon before the title.
 * The icon comes from passing an img tag through Html.fromHtml with an ImageGetter that parses the
 * src back into a drawable id. Unlike the Q&A list adapter, no answer count is set here.
 */
package com.telnevan.gaojijiao.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.widget.TextView;

import com.telnevan.R;
import com.telnevan.gaojijiao.adapter.recycle.BaseViewHolder;
import com.telnevan.gaojijiao.adapter.recycle.CommonAdapter;
import com.telnevan.gaojijiao.bean.qa.Question;
import com.telnevan.gaojijiao.utils.AppUtils;
import com.telnevan.gaojijiao.utils.DensityUtils;

public class SimilarityQuestionListAdapter extends CommonAdapter<Question> {

    public SimilarityQuestionListAdapter(Context context) {
        super(context, R.layout.fragment_question_answer_item);
    }

    @Override
    protected void convert(BaseViewHolder holder, Question item, int position) {

        holder.setText(R.id.text_view_question_time,
                AppUtils.formatTime(item.createTime));
        final TextView contentView = (TextView) holder.getView(R.id.text_view_question_content);

        if (item.isClassic) {
            // the img src is a drawable resource id resolved by the ImageGetter
            CharSequence labelHM = Html.fromHtml("<img src='" + R.mipmap.ic_classic_question + "'/>", new Html.ImageGetter() {
                @Override
                public Drawable getDrawable(String s) {
                    // The src is the decimal drawable id joined into the tag above.
                    int id = Integer.parseInt(s);
                    Drawable drawable = contentView.getResources().getDrawable(id);
                    // Without bounds the image span would have no size; 20dp is converted to
                    // pixels for both sides.
                    drawable.setBounds(0, 0, DensityUtils.dp2px(20), DensityUtils.dp2px(20));

                    return drawable;
                }
            }, null);

            contentView.setText(labelHM);
            // String concatenation turns the parsed title into plain text, so tags are stripped
            // and entities decoded but no styling survives; for example "<b>Why</b> &amp; how"
            // appends " Why & how".
            contentView.append(" " + Html.fromHtml(item.title));
        } else if (item.type == 0) {
            CharSequence labelHM = Html.fromHtml("<img src='" + R.mipmap.ic_vote_question + "'/>", new Html.ImageGetter() {
                @Override
                public Drawable getDrawable(String s) {
                    int id = Integer.parseInt(s);
                    Drawable drawable = contentView.getResources().getDrawable(id);
                    drawable.setBounds(0, 0, DensityUtils.dp2px(20), DensityUtils.dp2px(20));

                    return drawable;
                }
            }, null);

            contentView.setText(labelHM);
            contentView.append(" " + Html.fromHtml(item.title));
        } else {
            // Without an icon the parsed title is set directly as a Spanned, so its styling is
            // kept.
            contentView.setText(Html.fromHtml(item.title));
        }
    }
}
