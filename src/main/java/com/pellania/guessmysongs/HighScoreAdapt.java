/*
 * Supplies list rows built from three parallel string arrays of names, types and prices; getView
 * reuses a recycled row when given one, otherwise inflates the layout, then fills the ItemName,
 * ItemType and ItemPrice fields for that position.
 */
package com.pellania.guessmysongs;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

@SuppressWarnings("rawtypes")
public class HighScoreAdapt extends BaseAdapter{
		
	int layoutResourceId;
	Context context;
	String[] ItemNames;
	String[] ItemPrices;
	String[] ItemType;
	LayoutInflater inflater;
	
	@SuppressWarnings("unchecked")
	public HighScoreAdapt(
		Context context,
		int layoutResourceId,
		String [] ItemN,
		String[] ItemT,
		String[] ItemP
	){
		this.layoutResourceId = layoutResourceId;
		this.context = context;
		ItemNames = ItemN;
		ItemPrices = ItemP;
		ItemType = ItemT;
		inflater = LayoutInflater.from(context);
		notifyDataSetChanged();
	}
	@Override
	public int getCount(){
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
		TextView PriceT = row.findViewById(R.id.ItemPrice);
		TextView TypeT = row.findViewById(R.id.ItemType);
		// getCount follows ItemNames alone, so ItemPrices and ItemType must each be at least as
		// long as ItemNames.
		NameT.setText(ItemNames[position]);
		PriceT.setText(ItemPrices[position]);
		TypeT.setText(ItemType[position]);
		
		return row;
	}
	public void notifyDataSetChanged(){
		super.notifyDataSetChanged();
	}
}
