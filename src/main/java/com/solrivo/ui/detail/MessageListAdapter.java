/*
 * Supplies message rows to a list view, inflating message_item for a new row or reusing a recycled
 * one that carries a tag. Either way, the row is then bound to the message at that position
 * through a MessageViewHolder.
 */
package com.solrivo.ui.detail;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.solrivo.R;
import com.solrivo.service.response.ResponseMessageData;

import java.util.ArrayList;

public final class MessageListAdapter extends BaseAdapter {

	private ArrayList<ResponseMessageData> messages;
	private Context context;

	/**
	 * Despite its parameter name, this argument is the list of messages to display.
	 */
	public MessageListAdapter(ArrayList<ResponseMessageData> appointments, Context context) {
		this.messages = appointments;
		this.context = context;
	}

	@Override
	public final int getCount() {
		return messages.size();
	}

	@Override
	public final Object getItem(final int position) {
		return messages.get(position);
	}

	@Override
	public final long getItemId(final int id) {
		// Every row reports id 0, so item ids cannot tell rows apart.
		return 0;
	}

	@Override
	public final View getView(final int position, final View view, final ViewGroup viewGroup) {

		MessageViewHolder holder = null;
		ResponseMessageData message = messages.get(position);
		View cellLayout = null;

		// A tagged recycled row is reused and its tag cast to MessageViewHolder; otherwise a fresh
		// layout and holder are made.
		if (view == null || view.getTag() == null) {
			cellLayout = View.inflate(context, R.layout.message_item, null);
			holder = new MessageViewHolder(cellLayout);
		} else {
			cellLayout = view;
			holder = (MessageViewHolder) view.getTag();
		}
		
		holder.bind(message);
		return cellLayout;
	}
}
