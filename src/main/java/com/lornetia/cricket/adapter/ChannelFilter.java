/*
 * Filters the adapter's channels by name. performFiltering builds the match list off the UI
 * thread, and publishResults hands that list to the adapter as its displayed list and then
 * refreshes the view.
 */
package com.lornetia.cricket.adapter;

import android.text.TextUtils;
import android.widget.Filter;

import com.lornetia.cricket.model.Channel;

import java.util.ArrayList;

class ChannelFilter extends Filter {

	final ChannelAdapter adapter;

	ChannelFilter(ChannelAdapter channelAdapter) {
		adapter = channelAdapter;
	}

	protected FilterResults performFiltering(CharSequence chars) {
		// The query is trimmed and lowercased, so "  Sky " becomes "sky" and matches a name like
		// "Skyline TV". Null channels and null names never match.
		String constraintString = chars.toString().trim().toLowerCase();
		ArrayList filtered = adapter.channels;
		FilterResults filterResults = new FilterResults();
		if (!TextUtils.isEmpty(constraintString)) {
			ArrayList results = new ArrayList();
			for (int i = 0; i < filtered.size(); i++) {
				Channel c = (Channel) filtered.get(i);

				if (c != null && c.getName() != null && c.getName().toLowerCase().contains(constraintString)) {
					results.add(c);
				}
			}
			filtered = results;
			filterResults.values = filtered;
			filterResults.count = filtered.size();

		} else {
			filterResults.values = filtered;
			filterResults.count = filtered.size();
		}
		return filterResults;
	}

	@SuppressWarnings("unchecked")
	protected void publishResults(CharSequence charSequence,
			FilterResults filterResults) {
		try {
			adapter.displayed = (ArrayList) filterResults.values;
			adapter.notifyDataSetChanged();
		} catch (Exception e) {
		}
	}
}
