package com.pellania.guessmysongs;

import android.content.Context;

/**
 * AdapterLayout with one column: the second one stays empty.
 */
public class SecondsAdapt extends AdapterLayout{

	public SecondsAdapt(
		Context context,
		int layoutResourceId,
		String [] ItemN
	){
		super(context, layoutResourceId, ItemN, new String[ItemN.length]);
	}
	@Override
	public int getCount(){
		// A row for each name; the empty slots of a pick list are left out.
		int iRows = 0;
		for (String name : ItemNames) if (name != null) iRows++;
		return iRows;
	}
}
