package com.lornetia.cricket.image;

import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.lornetia.cricket.WatchCricketApp;

/**
 * The app-wide Volley queue, and an ImageLoader on it that keeps the last few bitmaps in memory.
 */
public class AppSingleton {
	private static AppSingleton instance;

	private final RequestQueue requestQueue;
	private final ImageLoader imageLoader;

	private AppSingleton() {
		requestQueue = Volley.newRequestQueue(WatchCricketApp.getAppContext());
		imageLoader = new ImageLoader(requestQueue, new ImageLoader.ImageCache() {
			// Flags and logos are small, so a count of entries is enough.
			private final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(20);

			@Override
			public Bitmap getBitmap(String url) {
				return cache.get(url);
			}

			@Override
			public void putBitmap(String url, Bitmap bitmap) {
				cache.put(url, bitmap);
			}
		});
	}

	public static synchronized AppSingleton getInstance() {
		if (instance == null) {
			instance = new AppSingleton();
		}
		return instance;
	}

	public RequestQueue getRequestQueue() {
		return requestQueue;
	}

	public ImageLoader getImageLoader() {
		return imageLoader;
	}
}
