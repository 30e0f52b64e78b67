/*
 * Array adapter that shows each Player's name in a row inflated from tv_channel_list_element,
 * reusing a recycled row view when the list passes one in. Items are cast to Player, so the list
 * given to the constructor must hold only Player objects or nulls.
 */
package com.lornetia.cricket;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.lornetia.cricket.model.Player;

import java.util.List;

class ChannelListAdapter extends ArrayAdapter
{

	public ChannelListAdapter(MediaIntermediateScreen parentScreen, Context context, int resource, int textViewResourceId, List objects)
	{
		super(context, resource, textViewResourceId, objects);
		this.screen = parentScreen;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(int position, View view, ViewGroup viewgroup)
	{
		if(view == null)
			view = inflater.inflate(R.layout.tv_channel_list_element, viewgroup, false);
		TextView textview = (TextView)view.findViewById(R.id.txt_view_name);
		Player p = (Player)getItem(position);
		// A missing player or name clears the text that a recycled row held.
		if(p != null && p.getName() != null)
			textview.setText(p.getName());
		else
			textview.setText(null);
		return view;
	}

	/**
	 * Built once from the constructor's context, so getView does not look it up for every row.
	 */
	private LayoutInflater inflater;
	final MediaIntermediateScreen screen;
}
