/*
 * Runnable that moves the commentary screen from the loading state to the list state. It hides
 * both loading indicators and the no-commentary text, shows the list, then loads the activity's
 * commentary into the adapter and notifies it.
 */
package com.lornetia.cricket;

import android.view.View;

class ListRefreshTask implements Runnable {
	final DetailsListActivity activity;
	
	ListRefreshTask(DetailsListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.setVisibilityOnUiThread(activity.findViewById(R.id.initial_loading_indicator), View.GONE);
		activity.setVisibilityOnUiThread(activity.findViewById(R.id.refresh_indicator), View.GONE);
		activity.setVisibilityOnUiThread(activity.findViewById(R.id.comm_details_list), View.VISIBLE);
		activity.setVisibilityOnUiThread(activity.findViewById(R.id.no_commentary_txt), View.GONE);
		// commentaryData and isOnlyConstant are read when the task runs, not when it is created,
		// so the list shows whatever the activity holds at that moment.
		activity.commentaryAdapter.setComments(activity.commentaryData.getCommentary(), activity.isOnlyConstant);
		activity.commentaryAdapter.notifyDataSetChanged();		
	}	
}
