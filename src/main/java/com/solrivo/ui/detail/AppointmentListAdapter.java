/*
 * Supplies appointment rows to a list view. getView reuses a recycled row when its tag holds an
 * AppointmentViewHolder, otherwise it inflates appointments_item_new and stores a new holder in
 * the tag. It then sets the row background by position and binds the appointment. The list is held
 * by reference, so counts and rows always reflect its current contents.
 */
package com.solrivo.ui.detail;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.solrivo.R;
import com.solrivo.service.response.ResponseApptData;

import java.util.ArrayList;

/**
 * A listview adapter for given appointment data.
 */
public final class AppointmentListAdapter extends BaseAdapter {

	private ArrayList<ResponseApptData> appointments;
	private Context context;

	public AppointmentListAdapter(ArrayList<ResponseApptData> appointments, Context context) {
		this.appointments = appointments;
		this.context = context;
	}

	@Override
	public final int getCount() {
		return appointments.size();
	}

	@Override
	public final Object getItem(final int position) {
		return appointments.get(position);
	}

	@Override
	public final long getItemId(final int id) {
		// Every row reports id 0, so item ids cannot tell rows apart.
		return 0;
	}

	@Override
	public final View getView(final int position, final View view, final ViewGroup viewGroup) {

		AppointmentViewHolder holder = null;
		ResponseApptData appointment = appointments.get(position);
		View cellLayout = null;

		if (view == null || view.getTag() == null) {
			cellLayout = View.inflate(context, R.layout.appointments_item_new, null);
			holder = new AppointmentViewHolder(cellLayout);
			cellLayout.setTag(holder);
		} else {
			cellLayout = view;
			holder = (AppointmentViewHolder) view.getTag();
		}

		// Background and bind run on every call, because a recycled row still shows the previous
		// position's data.
		holder.setRowBackground( position );
		
		holder.bind(appointment);

		return cellLayout;
	}
}
