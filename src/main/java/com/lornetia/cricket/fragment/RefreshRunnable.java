/*
 * Runnable that reloads a MatchesListFragment by calling its onRetry.
 */
package com.lornetia.cricket.fragment;

class RefreshRunnable implements Runnable {
	final MatchesListFragment outer;

	RefreshRunnable(MatchesListFragment matchesListFragment) {
		this.outer = matchesListFragment;
	}

	@Override
	public void run() {
		outer.onRetry();
	}
}
