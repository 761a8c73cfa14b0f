/*
 * Feeds a list view with rows built from two parallel string arrays, one name and one quantity per
 * row; getView reuses a recycled row when one is passed in, otherwise inflates the given layout,
 * then fills its two text fields for that position.
 */
package com.pellania.guessmysongs;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

@SuppressWarnings("rawtypes")
public class AdapterLayout extends BaseAdapter{
	
	int layoutResourceId;
	Context context;
	String[] ItemNames;
	String[] ItemQty;
	LayoutInflater inflater;
	
	@SuppressWarnings("unchecked")
	public AdapterLayout(
		Context context,
		int layoutResourceId,
		String [] ItemN,
		String[] ItemQ
	){
		this.layoutResourceId = layoutResourceId;
		this.context = context;
		ItemNames = ItemN;
		ItemQty = ItemQ;
		inflater = LayoutInflater.from(context);
		notifyDataSetChanged();
	}
	@Override
	public int getCount(){
		// Array length is never negative, so this returns ItemNames.length in every case,
		// including 0 for an empty array.
		if (ItemNames.length <= 0 ) return 0;
		return ItemNames.length;
	}
	@Override
	public Object getItem( int position ){
		return null;
	}
	@Override
	public long getItemId( int position ){
		return 0;
	}	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
						
		View row = convertView;
		
		if(row == null) {
			row = inflater.inflate(layoutResourceId, parent, false);
		}
		TextView NameT = row.findViewById(R.id.ItemName);
		TextView QtyT = row.findViewById(R.id.ItemQty);
		// ItemQty must be at least as long as ItemNames, because getCount follows ItemNames alone
		// while position indexes both arrays.
		NameT.setText(ItemNames[position]);
		QtyT.setText(ItemQty[position]);
		
		return row;
	}
	public void notifyDataSetChanged(){
		super.notifyDataSetChanged();
	}
}
