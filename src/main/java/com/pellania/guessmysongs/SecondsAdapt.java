package com.pellania.guessmysongs;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

public class SecondsAdapt extends BaseAdapter{

	int layoutResourceId;
	Context context;
	String[] ItemNames;
	LayoutInflater inflater;

	public SecondsAdapt(
		Context context,
		int layoutResourceId,
		String [] ItemN
	){
		this.layoutResourceId = layoutResourceId;
		this.context = context;
		ItemNames = ItemN;
		inflater = LayoutInflater.from(context);
	}
	@Override
	public int getCount(){
		// A row for each name; the empty slots of a pick list are left out.
		int iRows = 0;
		for (String name : ItemNames) if (name != null) iRows++;
		return iRows;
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
		TextView NameT = (TextView) row.findViewById(R.id.ItemName);
		NameT.setText(ItemNames[position]);

		return row;
	}
}
