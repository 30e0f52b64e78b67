/*
 * Lists navigation drawer entries, each with an icon and a label, and shows a section header above
 * an entry whose kind differs from the entry before it. Icons come from a drawable resource or,
 * for some kinds, are loaded by URL through the shared Volley image loader, which sets the image
 * when the download finishes. Entries are read by position through getEntry, which returns null
 * for an index outside the list.
 */
package com.lornetia.cricket.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lornetia.cricket.R;
import com.lornetia.cricket.image.AppSingleton;
import com.lornetia.cricket.model.League;
import com.lornetia.cricket.model.LeagueInfo;
import com.lornetia.cricket.model.NavItem;
import com.lornetia.cricket.util.UrlBuilder;

import java.util.ArrayList;

public class NavigationAdapter extends ArrayAdapter {

	private ArrayList items;

	public NavigationAdapter(Context context, ArrayList items) {
		super(context, 0);
		this.items = items;
	}

	public NavItem getEntry(int index) {
		return items.size() > index && index > -1 ? (NavItem) items.get(index)
				: null;
	}

	public void setItems(ArrayList items) {
		this.items = items;
	}

	@Override
	public int getCount() {
		return items != null ? items.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return getEntry(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = LayoutInflater.from(getContext()).inflate(
					R.layout.list_element_navigation_drawer, null);
		View header = convertView
				.findViewById(R.id.rlayout_navigation_header);
		TextView label = (TextView) convertView
				.findViewById(R.id.txt_navigation_label);

		NavItem current = getEntry(position);
		NavItem prev = getEntry(position - 1);
		// For example, kinds 1, 1, 2 show a header only above the third entry, titled with that
		// entry's id. The first entry never gets a header, and an entry with a null id gets none.
		// The edit button is tagged with the entry it heads.
		if (prev == null || prev.getKind() == current.getKind()
				|| current.getId() == null) {
			header.setVisibility(View.GONE);
		} else {
			header.setVisibility(View.VISIBLE);
			TextView head = (TextView) convertView
					.findViewById(R.id.txt_navgation_header_title);
			head.setText(current.getId());
			ImageView img = (ImageView) convertView
					.findViewById(R.id.img_edit_btn);
			img.setTag(current);
		}

		ImageView imageIndicator = (ImageView) convertView
				.findViewById(R.id.img_nav_item_icon);
		// A non-negative iconRes is used directly as the icon's drawable resource. Below zero, kinds
		// 2 and 3 load a logo from their payload, or show a transparent placeholder when the
		// payload is missing or of another type.
		int res = current.getIconRes();
		if (res > -1) {
			imageIndicator.setImageResource(res);
		} else if (current.getKind() == 2) {

			Object data = current.getPayload();
			if (data != null && data instanceof LeagueInfo) {
				// Kind 2 builds the logo URL from the LeagueInfo's id. The league placeholder
				// shows while loading and on error.
				AppSingleton.getInstance().getImageLoader()
						.get(
								UrlBuilder.buildLeagueLogoUrl(
										((LeagueInfo) data).getId(), true),
								com.android.volley.toolbox.ImageLoader.getImageListener(imageIndicator, R.drawable.league_invert,
										R.drawable.league_invert));
			} else
				imageIndicator.setImageResource(R.drawable.transprent_img);
		} else if (current.getKind() == 3) {

			Object data = current.getPayload();
			if (data != null && data instanceof League) {
				AppSingleton
						.getInstance()
						.getImageLoader()
						.get(
								UrlBuilder.buildTeamIconUrl((((League) data).getId())),
								com.android.volley.toolbox.ImageLoader.getImageListener(imageIndicator, R.drawable.league_invert,
										R.drawable.league_invert));
			} else
				imageIndicator.setImageResource(R.drawable.transprent_img);
		}
		
		
		// Kind 4 loads its logo from the URL in fullName after the branches above, so the download
		// replaces any icon they set. An empty URL keeps that icon.
		if(current.getKind() == 4) {
			String fullLogUrl = current.getFullName();
			
			
			if(!TextUtils.isEmpty(fullLogUrl)) {
				AppSingleton.getInstance().getImageLoader().get(fullLogUrl,
						com.android.volley.toolbox.ImageLoader.getImageListener(imageIndicator, R.drawable.league_invert, R.drawable.league_invert));
			}
		}

		label.setText(current.getName());
		return convertView;
	}

}
