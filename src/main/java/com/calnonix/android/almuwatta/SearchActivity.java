/*
 * Lets the user search hadith translations for a piece of text and shows the matches in a list.
 * onCreate opens the database adapter and binds searchResult to resultAdapter. onSearchHandler
 * then refills that same list from HadithDbAdapter.searchHadiths and tells the adapter to redraw.
 * The list survives a configuration change: onRetainNonConfigurationInstance hands it over and the
 * next onCreate copies it back. onDestroy closes the database opened in onCreate.
 */
package com.calnonix.android.almuwatta;

import android.app.Dialog;
import android.app.ListActivity;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.calnonix.android.almuwatta.data.adapter.HadithDbAdapter;
import com.calnonix.android.almuwatta.data.adapter.SearchResultItemAdapter;
import com.calnonix.android.almuwatta.model.Hadith;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class SearchActivity extends ListActivity {
	private HadithDbAdapter hadithAdapter;
	/**
	 * The same list object is wrapped by resultAdapter, so it is only ever cleared and refilled in
	 * place; assigning a new list would leave the adapter showing the old one.
	 */
	private List<Hadith> searchResult;
	private SearchResultItemAdapter resultAdapter;
	private AdView adView;
	private EditText textQuery;
	private ProgressBar progressBar;
	private TextView textInfo;
	
	private final static int ABOUT_ID = Menu.FIRST + 1;
	private final static int ABOUT_DIALOG_ID = 7;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_search);
		
		progressBar = (ProgressBar) findViewById(R.id.progress_search);
		textQuery = (EditText) findViewById(R.id.search_src_text);
		textInfo = (TextView) findViewById(R.id.text_search_info);
		
		hadithAdapter = new HadithDbAdapter(this);
		// Opened here and closed in onDestroy; every search in between relies on it being open.
		hadithAdapter.open();
		
		searchResult = new ArrayList<Hadith>();
		resultAdapter = new SearchResultItemAdapter(this, searchResult);
		
		// Keeps the adapter's highlighted row in step with the list selection; -1 matches no
		// position, so clearing the selection removes the highlight.
		getListView().setOnItemSelectedListener(new OnItemSelectedListener() {
			public void onItemSelected(AdapterView parentView, View childView, int position,	long id) {
				resultAdapter.setSelected(position);
			}
			public void onNothingSelected(AdapterView parentView) {
				resultAdapter.setSelected(-1);
			}
		});
		
		setListAdapter(resultAdapter);
		
		// get back the search result
		Object data = getLastNonConfigurationInstance();
		// The retained object is the list that the previous instance returned from
		// onRetainNonConfigurationInstance. Its items are copied into the new list because
		// resultAdapter already holds this instance's list.
		if (data!=null) {
			List<Hadith> ldata = (List<Hadith>) data;
			searchResult.clear();
			searchResult.addAll(ldata);
		}
		
		adView = (AdView)this.findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder()
				.build();
		
		Set<String> keywords = new HashSet<String>();
        keywords.add("book");
        keywords.add("islam");
        keywords.add("hadith");
        keywords.add("hadits");
        keywords.add("bukhari");

		adView.loadAd(adRequest);
	}
	
	public void onSearchHandler(View view) {
		searchResult.clear();
		
		progressBar.setVisibility(View.VISIBLE);
		textInfo.setVisibility(View.VISIBLE);
		
		// The search runs synchronously on the calling thread and returns an empty list when
		// nothing matches.
		List<Hadith> result = hadithAdapter.searchHadiths(textQuery.getText().toString());
		for (Hadith hadis : result) {
			if (hadis!=null) searchResult.add(hadis);
		}
		
		if (searchResult.size() == 0) {
			Toast.makeText(this, "Can't Find Hadith", Toast.LENGTH_LONG).show();
		} else {
			// getCount reads the same list as searchResult, so this is the number of non-null
			// results just added.
			Toast.makeText(this, resultAdapter.getCount() + " Hadiths Found", Toast.LENGTH_LONG).show();
		}
		
	  	// Without this notification the ListView keeps drawing the rows from before the list was
	  	// cleared.
	  	runOnUiThread(new Runnable() {
	       public void run() {
	           resultAdapter.notifyDataSetChanged();
	       }
	    });
	  	
	  	progressBar.setVisibility(View.GONE);
	  	textInfo.setVisibility(View.GONE);
	  	getListView().setVisibility(View.VISIBLE);
	}
	
	@Override
	public Object onRetainNonConfigurationInstance() {
		return searchResult;
	}

	@Override
	protected void onDestroy() {
		hadithAdapter.close();
		adView.destroy();
		super.onDestroy();
	}
	
	//ABOUT Dialog
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
	      MenuItem mi = menu.add(0, ABOUT_ID, 0, R.string.about);
	      mi.setIcon(android.R.drawable.ic_menu_info_details);
	      return true;
	}
	
	@Override
	public boolean onOptionsItemSelected (MenuItem item) {
		// Returns true for every item, including ids other than ABOUT_ID, which are ignored.
		switch (item.getItemId()) {
	         case ABOUT_ID:
	            showDialog(ABOUT_DIALOG_ID);
	         break;
		}
		return true;
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
		// Stays null for any id other than ABOUT_DIALOG_ID.
		Dialog dialog = null;	
		switch(id) {
		  case ABOUT_DIALOG_ID:
		     dialog = new Dialog(this);
	
		     dialog.setContentView(R.layout.about_dialog);
		     dialog.setTitle("Al-Muwatta' 1.2.0");
	
		     break;
		}
		return dialog;
	}
}
