package com.lornetia.cricket;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lornetia.cricket.model.Channel;
import com.lornetia.cricket.model.Player;
import com.lornetia.cricket.model.PlayerLink;
import com.lornetia.cricket.model.SeriesItem;
import com.lornetia.cricket.util.AdUtils;
import com.lornetia.cricket.util.AppUtils;
import com.lornetia.cricket.util.PlayerLauncher;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;

/**
 * Lists the players of a channel that has several ("data") and launches the one tapped, as a
 * channel with a single player is launched from the channel list.
 */
public class MediaIntermediateScreen extends AppHelper implements AdapterView.OnItemClickListener {
	private Channel channel;
	private ArrayList<PlayerLink> playerLinks;
	private SeriesItem appToInstall;
	private InterstitialAd interstitialAd;

	/**
	 * Loads the ad only; back shows it once loaded, and closing it finishes the screen.
	 */
	private void showInterstitialAd() {
		if (AdUtils.isAdsEnabled()) {
			interstitialAd = new InterstitialAd(this);
			interstitialAd.setAdUnitId(getString(R.string.intersial_ad_unit_id));
			interstitialAd.setAdListener(new MediaAdListener(this));
			interstitialAd.loadAd(new AdRequest.Builder().addTestDevice(AdActivity.testDeviceId).build());
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Player player = (Player) parent.getAdapter().getItem(position);
		String liveUrl = player.getUrl().trim();
		if (!player.isCaptain()) {
			AppUtils.openAppLink(this, liveUrl, view, playerLinks, player.isActive(), player.getPlayerIndex(), appToInstall,
					channel.getName() + " - " + player.getName());
		} else if (appToInstall != null && !PlayerLauncher.isPackageInstalled(appToInstall.getId(), this)) {
			PlayerLauncher.showAppInstallDialog(view, this, appToInstall);
		} else {
			AppUtils.openUrl(liveUrl, this);
		}
	}

	@Override
	public void initLayout() {
		configureActionBar(getTitle().toString(), true, R.drawable.ic_cric_notification);
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	public void initActionBar() {
		getActionBar().setDisplayHomeAsUpEnabled(true);
	}

	@Override
	public void onBackPressed() {
		if (interstitialAd != null && interstitialAd.isLoaded()) {
			interstitialAd.show();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_media_intermediate_screen);
		channel = (Channel) getIntent().getSerializableExtra("data");
		playerLinks = (ArrayList<PlayerLink>) getIntent().getSerializableExtra("players");
		appToInstall = (SeriesItem) getIntent().getSerializableExtra("EXTRA_APP_TO_INSTALL");
		setActionBarTitle(channel.getName());
		ListView list = (ListView) findViewById(R.id.list_channel_players);
		list.setAdapter(new ChannelListAdapter(this, this, R.layout.tv_channel_list_element, R.id.txt_view_name,
				channel.getPlayers()));
		list.setOnItemClickListener(this);
		loadAds(getIntent().getBooleanExtra("IS_DISPLAYTOPAD", false));
		// The configuration's interstitial value names the screens that show one; "5" is this one.
		String adValue = getIntent().getStringExtra("intersialad");
		if (adValue != null && adValue.contains("5"))
			showInterstitialAd();
	}
}
