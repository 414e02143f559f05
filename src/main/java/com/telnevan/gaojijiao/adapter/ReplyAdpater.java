/*
 * Binds Reply rows with author, time and content. When the reply targets someone other than its
 * creator, the account line reads "creator @ target"; otherwise it shows only the creator's alias.
 */
package com.telnevan.gaojijiao.adapter;

import android.content.Context;
import android.text.Html;

import com.telnevan.R;
import com.telnevan.gaojijiao.adapter.recycle.BaseViewHolder;
import com.telnevan.gaojijiao.adapter.recycle.CommonAdapter;
import com.telnevan.gaojijiao.bean.qa.Reply;

public class ReplyAdpater extends CommonAdapter<Reply> {

    public ReplyAdpater(Context context) {
        super(context, R.layout.view_question_list_item);
    }

    @Override
    protected void convert(BaseViewHolder holder, Reply item, int position) {

        if(item.replyAccountAlias.equals(item.creatorAlias)){
            holder.setText(R.id.account,item.creatorAlias);
        }else{
            holder.setText(R.id.account,item.creatorAlias+" @ "+item.replyAccountAlias);
        }

        // The content is parsed as HTML and flattened to plain text, so styling is dropped;
        // trimming both before and after parsing removes whitespace around the markup and
        // whitespace left once the tags are gone.
        holder.setText(R.id.create_time,item.createTime)
                .setText(R.id.content, Html.fromHtml(item.content.trim()).toString().trim());
    }
}
