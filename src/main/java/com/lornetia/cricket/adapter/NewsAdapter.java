/*
 * Shows news items as a thumbnail and a title. The list is set by reference through setNewsList
 * and read by position through getNews, which returns null for a null list or a position outside
 * it. getCount is 0 until a list is set. Thumbnails load asynchronously through the shared Volley
 * image loader, with a transparent image while loading and on error.
 */
package com.lornetia.cricket.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lornetia.cricket.R;
import com.lornetia.cricket.image.AppSingleton;
import com.lornetia.cricket.model.NewsItem;

import java.util.ArrayList;

public class NewsAdapter extends ArrayAdapter {

	private ArrayList newsList;
	
	public NewsAdapter(Context context, int resource) {
		super(context, resource);
	}
	
	public NewsItem getNews(int position) {
		return newsList != null && position < newsList.size() && position >= 0 ? (NewsItem) newsList.get(position) : null;
	}

	
	public ArrayList getNewsList() {
		return newsList;
	}

	
	/**
	 * Stores the list by reference without calling notifyDataSetChanged, so rows change only on
	 * the next refresh.
	 */
	public void setNewsList(ArrayList newsList) {
		this.newsList = newsList;
	}

	@Override
	public int getCount() {
		return newsList != null ? newsList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return getNews(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		if(convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.football_news_list_item, null);
		}
		
		ImageView imgView = (ImageView) convertView
				.findViewById(R.id.img_news_snap);
		TextView txt = (TextView) convertView.findViewById(R.id.txt_news_title);
		
		NewsItem item = getNews(position);
		if(item.getThumbUrl() != null) {
			AppSingleton.getInstance().getImageLoader()
					.get(item.getThumbUrl(),
							com.android.volley.toolbox.ImageLoader.getImageListener(imgView, R.drawable.transprent_img, R.drawable.transprent_img));
		}
		
		txt.setText(item.getTitle());
			
		
		return convertView;
	}

}
