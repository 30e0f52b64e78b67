package com.lornetia.cricket;

class StoredDataSuccessListener implements com.a.a.w {
	final StoredDataLoader owner;
	
	StoredDataSuccessListener(StoredDataLoader owner) {
		this.owner = owner;
	}

	@Override
	public void a(Object response) {
		a((String) response);
	}

	/**
	 * Records status 1. The response text is not used.
	 */
	public void a(String response) {
		WatchCricketApp.saveInt("stored_data_sataus", 1);		
	}

}
