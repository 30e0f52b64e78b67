/*
 * Shows one news story. The title comes straight from the arguments, the image is fetched with
 * Volley's ImageLoader, and the story text is requested from baseUrl plus "/getdeatils?id=" and
 * the id. ApiClient reports back to onResponse, onErrorResponse or handleResponse, and
 * handleResponse retries once with the server timestamp. Both the success and the error paths end
 * by calling DataProvider.setVisibility on the root view with GONE.
 */
package com.lornetia.cricket.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.lornetia.cricket.R;
import com.lornetia.cricket.image.AppSingleton;
import com.lornetia.cricket.model.ServerResponse;
import com.lornetia.cricket.model.TextParser;
import com.lornetia.cricket.network.ApiClient;
import com.lornetia.cricket.network.ApiResponse;
import com.lornetia.cricket.network.ResponseListener;
import com.lornetia.cricket.util.DataProvider;
import com.lornetia.cricket.util.UrlBuilder;

public class NewsDetailsFragment extends Fragment implements Response.ErrorListener, ResponseListener {

	private String baseUrl;
	private int newsId;

	private TextView storyView;
	private String detailsUrl;
	private String externalLink;
	private String title;
	private String imageUrl;
	/**
	 * Never reset, so each fragment instance retries at most once.
	 */
	private boolean retried;

	/**
	 * The URL already carries a query, so the request id is joined with "&". For id 42 the request
	 * becomes base + "/getdeatils?id=42&requestid=" + encodeRequestId(stamp).
	 */
	private void loadDetails(long stamp, String url) {
		String requestId = UrlBuilder.encodeRequestId(stamp);
		ApiClient.request(url + "&requestid=" + requestId, new TextParser(), this, this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_news_deatils, null);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		Bundle arguments = getArguments();
		this.baseUrl = arguments.getString("Constants.INTENT_EXTRA_BASEURL");
		// A missing id falls back to 0 and is still requested.
		this.newsId = arguments.getInt("Constants.INTENT_EXTRA_ID", 0);
		this.externalLink = arguments.getString("Constants.INTENT_EXTRA_EXTRNAL_LINK");
		title = arguments.getString("Constants.INTENT_EXTRA_TITLE");
		imageUrl = arguments.getString("Constants.INTENT_EXTRA_IMG_URL");
		TextView titleView = (TextView) view.findViewById(R.id.txt_news_details_title);
		titleView.setText(title);

		storyView = (TextView) view.findViewById(R.id.txt_news_details_story);
		// Kept in a field so that handleResponse can request the same story again.
		detailsUrl = baseUrl + "/getdeatils?id=" + newsId;
		loadDetails(System.currentTimeMillis(), detailsUrl);

		// No image request is made without a URL. The same transparent drawable stands in while
		// loading and on failure.
		if (imageUrl != null) {
			ImageLoader imageLoader = AppSingleton.getInstance().getImageLoader();
			ImageView imageView = (ImageView) view.findViewById(R.id.img_news_deatils_snap);
			imageLoader.get(imageUrl, ImageLoader.getImageListener(imageView, R.drawable.transprent_img, R.drawable.transprent_img));
		}
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		// Ignores the error argument, so handleResponse can call it with null.
		DataProvider.setVisibility(getView(), View.GONE);
	}

	@Override
	public void handleResponse(ServerResponse failed) {
		// Retries the same URL once, using the timestamp the server reported in place of the local
		// clock; a second refusal ends the load as an error.
		if (retried) {
			onErrorResponse(null);
			return;
		}
		retried = true;
		loadDetails(failed.getServerTimestamp(), detailsUrl);
	}

	public void onDetailsLoaded(ApiResponse result) {
		TextParser parser = (TextParser) result;
		// A null text shows a placeholder sentence instead of an empty story.
		if (parser.getText() != null) {
			storyView.setText(parser.getText());
		} else {
			storyView.setText("More Coming soon...");
		}
		DataProvider.setVisibility(getView(), View.GONE);
	}

	@Override
	public void onResponse(Object result) {
		onDetailsLoaded((ApiResponse) result);
	}
}
