/*
 * Binds MessageBean rows with a title and send time. A statusID of "0" marks an unread message,
 * shown with a red dot and the primary text color; any other status hides the dot and uses the
 * tab_unselect color.
 */
package com.telnevan.gaojijiao.adapter;

import android.content.Context;
import android.view.View;

import com.telnevan.R;
import com.telnevan.gaojijiao.adapter.recycle.BaseViewHolder;
import com.telnevan.gaojijiao.adapter.recycle.CommonAdapter;
import com.telnevan.gaojijiao.bean.MessageBean;

public class MessageListAdapter extends CommonAdapter<MessageBean> {
  public MessageListAdapter(Context context) {
    super(context, R.layout.item_message);
  }

  @Override
  protected void convert(BaseViewHolder holder,  MessageBean message, int position) {
    holder.setText(R.id.text_title, message.MessageTitle)
        .setText(R.id.text_time, message.sendTime);
    // INVISIBLE rather than GONE keeps the dot's space, so the row layout does not shift between
    // read and unread.
    holder.setVisible(R.id.text_red, "0".equals(message.statusID) ? View.VISIBLE : View.INVISIBLE);

    if ("0".equals(message.statusID)) {
      holder.setTextColor(R.id.text_title, mContext.getResources().getColor(R.color.primary_text));
    } else {
      holder.setTextColor(R.id.text_title, mContext.getResources().getColor(R.color.tab_unselect));
    }
  }

  /**
   * Marks the message at pos as read in place and refreshes only that row. A negative pos or an
   * already-read message is ignored. The refresh goes through mCallback when one is set, and
   * otherwise through notifyItemChanged.
   */
  public void removeMarkByPosition(int pos) {
    if (pos > -1 && "0".equals(getItemData(pos).statusID)) {
      getItemData(pos).statusID = "1";
      if (mCallback != null) {
        mCallback.notifyItemRangeDataChanged(pos, 1);
      } else {
        notifyItemChanged(pos);
      }
    }
  }
}
