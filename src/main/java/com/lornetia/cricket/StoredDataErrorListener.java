package com.lornetia.cricket;

class StoredDataErrorListener implements com.a.a.v {
	final StoredDataLoader owner;
	
	StoredDataErrorListener(StoredDataLoader owner) {
		this.owner = owner;
	}

	@Override
	public void a(com.a.a.ab error) {		
		WatchCricketApp.saveInt("stored_data_sataus", 3);
	}

}
