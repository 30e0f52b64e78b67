/*
 * Orders live items before non-live ones. Two live or two non-live items compare equal, so a
 * stable sort keeps their existing order.
 */
package com.lornetia.cricket.util;

import com.lornetia.cricket.model.League2;

import java.util.Comparator;

public class LiveFirstComparator implements Comparator<League2> {

	public int compareItems(League2 item1, League2 item2) {
		int returnVal = 0;
		if((item1.isLive()&&item2.isLive()))
			returnVal=0;
		else if((!item1.isLive()&&item2.isLive()))
			returnVal=1;
		else if((item1.isLive()&&!item2.isLive()))
			returnVal=-1;
		return returnVal;
	}

	@Override
	public int compare(League2 object1, League2 object2) {
		return compareItems(object1, object2);
	}

}
