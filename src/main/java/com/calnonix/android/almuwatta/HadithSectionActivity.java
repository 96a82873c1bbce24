/*
 * Lists the sections of one book and opens HadithActivity for the one tapped. The book number and
 * a "|"-separated section string arrive as intent extras; the string is split into list rows, and
 * a row's position becomes the chapter number passed on. An ad banner is loaded at the top and
 * destroyed with the activity.
 */
package com.calnonix.android.almuwatta;

import android.app.Dialog;
import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.calnonix.android.almuwatta.data.adapter.ListItemAdapter;

import java.util.HashSet;
import java.util.Set;

public class HadithSectionActivity extends ListActivity {

	private static final String UNIT_ID = "YOUR_AD_UNIT_ID";

	/**
	 * ABOUT_ID identifies the menu item, ABOUT_DIALOG_ID the dialog built in onCreateDialog.
	 */
	private static final int ABOUT_ID = 2;

	private static final int ABOUT_DIALOG_ID = 7;

	private AdView adView;
	private int book;
	private ListItemAdapter indexAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);
		
		adView = (AdView) this.findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		Set<String> keywords = new HashSet<String>();
		keywords.add("book");
		keywords.add("islam");
		keywords.add("hadith");
		keywords.add("hadits");
		keywords.add("bukhari");
		adView.loadAd(adRequest);

		Bundle bundle = getIntent().getExtras();
		book = bundle.getInt("book");

		// The pipe is escaped because split takes a regular expression; an unescaped "|" would
		// split between every character.
		String[] sections = bundle.getString("sections").split("\\|");
		indexAdapter = new ListItemAdapter(this, sections);
		setListAdapter(indexAdapter);
		// Tracks keyboard or trackball selection in the adapter; -1 marks no selection.
		getListView().setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView parentView, View childView,
					int position, long id) {
				indexAdapter.setSelected(position);
			}

			public void onNothingSelected(AdapterView parentView) {
				indexAdapter.setSelected(-1);
			}
		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(Menu.NONE, ABOUT_ID, Menu.NONE, R.string.about).setIcon(
				android.R.drawable.ic_menu_info_details);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case ABOUT_ID:
			showDialog(ABOUT_DIALOG_ID);
			break;
		default:
			break;
		}

		return true;
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// showDialog calls this once per id and reuses the dialog afterwards; unknown ids get
		// null.
		Dialog dialog = null;
		switch (id) {
		case ABOUT_DIALOG_ID:
			dialog = new Dialog(this);
			dialog.setContentView(R.layout.about_dialog);
			dialog.setTitle("Al-Muwatta' 1.0.0");
			break;
		}
		return dialog;
	}

	@Override
	public void onDestroy() {
		adView.destroy();
		super.onDestroy();
	}

	public void onSearchClick(View view) {
		onSearchRequested();
	}

	@Override
	public boolean onSearchRequested() {
		Intent searchIntent = new Intent(this, SearchActivity.class);
		startActivity(searchIntent);
		return true;
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		Bundle bundle = new Bundle();
		bundle.putInt("book", book);
		// Positions are 0-based while chapters start at 1: the third row opens chapter 3.
		bundle.putInt("chapter", position + 1);
		bundle.putString("number", "1");

		Intent hadithIntent = new Intent(this, HadithActivity.class);
		hadithIntent.putExtras(bundle);

		startActivity(hadithIntent);
	}

}
