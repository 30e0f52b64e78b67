package com.lornetia.cricket;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lornetia.cricket.gcm.GcmRegistrar;
import com.lornetia.cricket.model.AppConfig;
import com.lornetia.cricket.model.ServerResponse;
import com.lornetia.cricket.network.ApiClient;
import com.lornetia.cricket.network.ResponseListener;
import com.lornetia.cricket.util.UrlBuilder;

/**
 * Launcher: loads the server configuration into AppConfig, then opens MainActivity with it and
 * closes. A notification's "link" is handed on to MainActivity.
 */
public class InitilizeUIData extends AppHelper implements Response.ErrorListener, ResponseListener {

	private void loadConfig(long time, boolean refresh) {
		findViewById(R.id.config_progress).setVisibility(View.VISIBLE);
		ApiClient.request(UrlBuilder.appendToken(getString(R.string.config_url), time, refresh), new AppConfig(),
				this, this);
	}

	@Override
	public void onResponse(Object response) {
		AppConfig config = (AppConfig) response;
		// The configuration's stored data is posted until the server has taken it once.
		if (WatchCricketApp.getAppPrefInt("stored_data_sataus") != 1 && !TextUtils.isEmpty(config.getEPost()))
			new StoredDataLoader(config.getEPost(), config.getAppContent()).start();
		Intent intent = new Intent(this, MainActivity.class);
		intent.putExtra("config", config);
		intent.putExtra("link", getIntent().getStringExtra("link"));
		startActivity(intent);
		finish();
	}

	/**
	 * The server refused the token: ask again with the server's clock.
	 */
	@Override
	public void handleResponse(ServerResponse response) {
		loadConfig(response.getServerTimestamp(), true);
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		findViewById(R.id.config_progress).setVisibility(View.GONE);
		showNetworkError();
	}

	@Override
	protected void onRetry(int index) {
		loadConfig(System.currentTimeMillis(), false);
	}

	@Override
	protected void onRetryCancelled(int index) {
		finish();
	}

	@Override
	public void initLayout() {
		configureActionBar(getTitle().toString(), false, R.drawable.ic_cric_notification);
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	public void initActionBar() {
		getActionBar().setDisplayShowTitleEnabled(true);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_initilize_ui_data);
		// Registers for push messages, or resends a stored id the server has not taken yet.
		if (SettingsActivity.isPushNotificationEnabled())
			GcmRegistrar.checkRegistration();
		loadConfig(System.currentTimeMillis(), false);
	}
}
