package com.calnonix.android.almuwatta.data.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calnonix.android.almuwatta.HadithActivity;
import com.calnonix.android.almuwatta.R;
import com.calnonix.android.almuwatta.model.Hadith;

import java.util.List;

/**
 * Reads the caller's list directly, so getCount follows changes the caller makes once
 * notifyDataSetChanged is called.
 */
public class SearchResultItemAdapter extends ArrayAdapter<Hadith>{
	/**
	 * Construct data for row on ListView
	 */
	private Context ctx;
	private LayoutInflater mInflater;
	private int selectedIndex;
	private List<Hadith> data;	
	
	public SearchResultItemAdapter(Context context,  List<Hadith> items) {
		// Resource 0 is never used because getView inflates searchresult_row itself.
		super(context, 0, items);
		//Cache the LayoutInflate to avoid asking for a new one each time.
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		ctx=context;
		data = items;
	}
	
	public int getCount() {
		return data.size();
	}

	public Hadith getItem(int position) {
		return data.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		try {
			// when convertView is not null, we can reuse it directly, there
			// is no need
			// to re-inflate it. We only inflate a new View when the
			// convertView supplied by ListView is null.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.searchresult_row,parent, false);
			}

			// Bind data to the row.
			TextView title = (TextView)convertView.findViewById(R.id.hadith_title);
			TextView translation = (TextView)convertView.findViewById(R.id.hadith_scrap);
			
			// Declared final so the click listener captures this row's hadith. The listener is set
			// again on every bind because recycled rows would otherwise open the previous hadith.
			final Hadith hadith = data.get(position);
			if (hadith!=null) {
				// For book 3, chapter 4, number 5 this reads "Book 3 Number 3.4.5".
				title.setText("Book " + hadith.getBook() + " Number " + hadith.getBook() + "." + hadith.getChapter() + "." + hadith.getNumber());

				String trans = hadith.getTranslation();
				// Drops the text before the first newline and joins the remaining lines. For
				// example, "Title\nline one\nline two" becomes "line one line two". A translation
				// with no newline is shown whole. A null one throws, and the row falls back to the
				// catch branch.
				translation.setText(trans.substring(trans.indexOf("\n") + 1).replace("\n"," ").trim());
			} else {
				System.out.println("HADITH NULL");
			}
			
			convertView.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					Bundle bundle = new Bundle();
			        // HadithActivity receives the hadith as a Parcelable under the key "hadith".
			        bundle.putParcelable("hadith", hadith);
			        
			        Intent hadithIntent = new Intent(ctx, HadithActivity.class);
			        hadithIntent.putExtras(bundle);
			        
			        ctx.startActivity(hadithIntent);
				}
			});
			
			
			// Both branches set the colour so recycled rows don't keep a stale highlight.
			if (selectedIndex == position){
				LinearLayout listItem = ((LinearLayout)convertView.findViewById(R.id.searchresult_item));
				listItem.setBackgroundColor(Color.rgb(255, 190, 0));
			} else {
				LinearLayout listItem = ((LinearLayout)convertView.findViewById(R.id.searchresult_item));
				listItem.setBackgroundColor(Color.rgb(255, 255, 204));
			}
		} catch (Exception e) {
			convertView = mInflater.inflate(android.R.layout.activity_list_item, null);
		}

		return convertView;
	}
	
	public void setSelected(int index) {
		selectedIndex = index;
	    notifyDataSetChanged();
	}
}
