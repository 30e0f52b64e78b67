/*
 * Shows channel names in a list and lets a ChannelFilter narrow them by name. Two lists are kept:
 * channels is the source the filter reads, and displayed is what getCount, getItem and getView
 * read. displayed starts empty, so rows appear only after setChannels has given a source and
 * getFilter().filter(...) has published a result.
 */
package com.lornetia.cricket.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import com.lornetia.cricket.R;
import com.lornetia.cricket.model.Channel;

import java.util.ArrayList;
import java.util.List;

public class ChannelAdapter extends ArrayAdapter {

	/**
	 * Source for filtering. setChannels replaces it, and ChannelFilter reads it on the filter's
	 * worker thread.
	 */
	ArrayList channels;
	/**
	 * Rows shown. Only ChannelFilter.publishResults swaps in a new list, which is the channels
	 * list itself when the query is empty.
	 */
	ArrayList displayed;
	private LayoutInflater inflater;
	private ChannelFilter channelFilter;
	public ChannelAdapter(Context context, int resource,
			int textViewResourceId, List objects) {
		super(context, resource, textViewResourceId, objects);
		inflater = LayoutInflater.from(context);
		this.channels = new ArrayList();
		this.displayed = new ArrayList();
	}

	public Channel getChannel(int position) {
		return (Channel) displayed.get(position);
	}

	public void setChannels(ArrayList channels) {
		if (channels != null) {
			this.channels = channels ;
		}
	}

	public boolean hasResults() {
		return false;
	}

	@Override
	public int getCount() {
		return displayed.size();
	}

	@Override
	public Filter getFilter() {
		if (channelFilter == null) {
			channelFilter = new ChannelFilter(this);
		}
		return channelFilter;
	}

	@Override
	public Object getItem(int position) {
		return getChannel(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Channel c = getChannel(position);
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.tv_channel_list_element, parent,
					false);
		}
		TextView name = (TextView) convertView.findViewById(R.id.txt_view_name);
		// With no channel or name, the text that a recycled view held is cleared.
		if (c != null && c.getName() != null) {
			name.setText(c.getName());
		} else {
			name.setText(null);
		}

		return convertView;
	}
}
