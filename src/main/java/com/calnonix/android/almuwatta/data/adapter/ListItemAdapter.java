package com.calnonix.android.almuwatta.data.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calnonix.android.almuwatta.R;

/**
 * Shows a fixed array of strings and highlights the row at selectedIndex.
 */
public class ListItemAdapter extends ArrayAdapter<String>{
	/**
	 * Construct data for row on ListView
	 */
	private Context ctx;
	private LayoutInflater mInflater;
	/**
	 * Starts at 0, so the first row is highlighted until setSelected is called.
	 */
	private int selectedIndex;
	private String[] data;	
	
	public ListItemAdapter(Context context, String[] items) {
		// getView is overridden and inflates its own layout, so the base class never uses this id
		// for rows.
		super(context, R.id.hadith_chapter, items);
		//Cache the LayoutInflate to avoid asking for a new one each time.
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		ctx=context;
		data = items;
	}
	
	public int getCount() {
		return data.length;
	}

	public String getItem(int position) {
		return data[position];
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		try {
			// when convertView is not null, we can reuse it directly, there
			// is no need
			// to re-inflate it. We only inflate a new View when the
			// convertView supplied by ListView is null.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.row_layout, null);
			}

			// Bind data to the row.
			TextView title = ((TextView) convertView.findViewById(R.id.hadith_chapter));
			if (title != null) {
				title.setText(data[position]);
			}
			
			// Both branches set the colour because rows are recycled. A reused row would otherwise
			// keep the highlight.
			if (selectedIndex == position){
				LinearLayout listItem = ((LinearLayout)convertView.findViewById(R.id.chapter_list));
				listItem.setBackgroundColor(Color.rgb(255, 190, 0));
			} else {
				LinearLayout listItem = ((LinearLayout)convertView.findViewById(R.id.chapter_list));
				listItem.setBackgroundColor(Color.rgb(255, 255, 204));
			}
		} catch (Exception e) {
			// On any failure a plain platform row is returned so the list still draws.
			convertView = mInflater.inflate(android.R.layout.activity_list_item, null);
		}

		return convertView;
	}
	
	/**
	 * Passing -1 clears the highlight.
	 */
	public void setSelected(int index) {
		selectedIndex = index;
	    notifyDataSetChanged();
	}
}
