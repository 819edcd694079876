/*
 * Turns a list of Feedback entries into list rows, using one layout for entries whose inOrOut is 0
 * and another for all others. Each row shows the content and the timestamp.
 */
package com.evmeria.android.guestfeedback.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evmeria.android.guestfeedback.model.Feedback;
import com.pelsania.hanzi.R;

import java.util.List;

/**
 * 
 * Adapter to display a list of feedback entries and replies.
 */
public class GuestbookAdapter extends BaseAdapter {

    /**
     * The list is held by reference, not copied. After setItems the caller must call
     * notifyDataSetChanged, as the activity's handler does.
     */
    private List<Feedback> items;
    private LayoutInflater inflater;
    

    public void setItems(List<Feedback> items) {
		this.items = items;
	}
    
    public GuestbookAdapter(Context context, List<Feedback> items) {
        inflater = LayoutInflater.from(context);
        this.items = items;
    }

    public int getCount() {
        // A null list counts as zero rows.
        return items != null ? items.size() : 0;
    }

    public Feedback getReply(int position) {
        // Has no bounds check, so it relies on position being below getCount.
        return items.get(position);
    }

    public long getItemId(int position) {
        // The position doubles as the row id, so ids are not stable across list changes.
        return position;
    }

    public Object getItem(int position) {
        return getReply(position);
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        Feedback reply = getReply(position);
        TextView content;
        TextView time;

        // convertView is ignored and a new row is inflated on every call, so a recycled row from
        // the other layout is never given view ids it lacks.
        if (reply.getInOrOut() == 0) {
            convertView = inflater.inflate(R.layout.guestbook_guest_item, null);
            content = (TextView) convertView.findViewById(R.id.user_feedback_tv);
            time = (TextView) convertView.findViewById(R.id.user_feedback_tv_time);
            convertView.setTag(content);
        } else {
            convertView = inflater.inflate(R.layout.guestbook_team_item, null);
            content = (TextView) convertView.findViewById(R.id.team_reply_tv);
            time = (TextView) convertView.findViewById(R.id.team_reply_tv_time);
            convertView.setTag(content);
        }

        content.setText(reply.getContent());
        time.setText(reply.getCreateTs());

        return convertView;
    }
}
