package com.lorrovel.hamareqaideazam;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.custom.api.Entity;

import java.util.ArrayList;

/**
 * One row for each entry, in the list's order; each row carries its Entity as its tag, which
 * CategoryActivity.onListItemClick reads.
 */
public class RowListAdapter extends ArrayAdapter<Entity> {

	public RowListAdapter(ArrayList<Entity> entities, Context context) {
		super(context, R.layout.row_list_item, entities);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = super.getView(position, convertView, parent);
		row.setTag(getItem(position));
		return row;
	}
}
