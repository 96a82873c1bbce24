/*
 * Shows the list of books read from raw resources and opens HadithSectionActivity for the one
 * tapped. Two parallel 61-entry arrays are filled once: haditsIndex holds one title line per book
 * for the list, chapterIndex holds one section line per book that is passed on unchanged. On a
 * configuration change both arrays reach the new instance through onRetainNonConfigurationInstance
 * and are copied back in onCreate, so the raw files are not read again. An ad banner is loaded at
 * the top.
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

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashSet;
import java.util.Set;

public class HomeActivity extends ListActivity {

	private static final String UNIT_ID = "YOUR_AD_UNIT_ID";

	private static final int ABOUT_ID = 2;

	private static final int ABOUT_DIALOG_ID = 7;

	/**
	 * Entry i belongs to book i + 1; both arrays must keep the same order as the raw files.
	 */
	private String[] haditsIndex;
	private String[] chapterIndex;

	private AdView adView;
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

		haditsIndex = new String[61];
		chapterIndex = new String[61];

		// The retained object is the 2x61 array built in onRetainNonConfigurationInstance, row 0
		// titles and row 1 section lines.
		Object data = getLastNonConfigurationInstance();
		if (data != null) {
			String[][] index = (String[][]) data;
			for (int i = 0; i < 61; i++) {
				haditsIndex[i] = index[0][i];
				chapterIndex[i] = index[1][i];
			}
		} else {
			populateIndex();
			populateChapterIndex();
		}

		// The adapter receives the array itself, so entries left null by a short file reach it as
		// null.
		indexAdapter = new ListItemAdapter(this, haditsIndex);
		setListAdapter(indexAdapter);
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
	public void onDestroy() {
		adView.destroy();
		super.onDestroy();
	}

	@Override
	public Object onRetainNonConfigurationInstance() {
		String[][] index = new String[2][61];
		for (int i = 0; i < 61; i++) {
			index[0][i] = haditsIndex[i];
			index[1][i] = chapterIndex[i];
		}
		return index;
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
		// showDialog builds this dialog once per id and reuses it; other ids get null.
		Dialog dialog = null;
		switch (id) {
		case ABOUT_DIALOG_ID:
			dialog = new Dialog(this);
			dialog.setContentView(R.layout.about_dialog);
			dialog.setTitle("Al-Muwatta' 1.2.0");
			break;
		}
		return dialog;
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
		indexAdapter.setSelected(position);
		Bundle bundle = new Bundle();
		// The 0-based position becomes the 1-based book number: the first row opens book 1 with
		// chapterIndex[0] as its sections.
		bundle.putInt("book", position + 1);
		bundle.putString("sections", chapterIndex[position]);

		Intent hadithIntent = new Intent(this, HadithSectionActivity.class);
		hadithIntent.putExtras(bundle);
		startActivity(hadithIntent);
	}

	/**
	 * Reads index_en as UTF-8, one line per list entry. Any failure is swallowed: with more than
	 * 61 lines, i reaches 61, the write throws and is caught, keeping the first 61; fewer lines
	 * leave the rest null.
	 */
	private void populateIndex() {
		InputStream inputStream = getResources().openRawResource(
				R.raw.index_en);

		if (inputStream == null) {
			System.out.println("IS NULL");
		}

		InputStreamReader inputReader = null;
		BufferedReader bufferedReader = null;
		try {
			inputReader = new InputStreamReader(inputStream, "UTF-8");
			bufferedReader = new BufferedReader(inputReader);
			String strhadist = "";
			int i = 0;
			while ((strhadist = bufferedReader.readLine()) != null) {
				haditsIndex[i++] = strhadist;
			}
		} catch (Exception e) {
			// nothing to do
		} finally {
			try {
				inputStream.close();
				inputReader.close();
				bufferedReader.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Same reading loop as populateIndex for the sections file; each line must be the
	 * "|"-separated section list of its book, since HadithSectionActivity splits it on "|".
	 */
	private void populateChapterIndex() {
		InputStream inputStream = getResources().openRawResource(
				R.raw.sections);

		if (inputStream == null) {
			System.out.println("IS NULL");
		}

		InputStreamReader inputReader = null;
		BufferedReader bufferedReader = null;
		try {
			inputReader = new InputStreamReader(inputStream, "UTF-8");
			bufferedReader = new BufferedReader(inputReader);
			String strhadist = "";
			int i = 0;
			while ((strhadist = bufferedReader.readLine()) != null) {
				chapterIndex[i++] = strhadist;
			}
		} catch (Exception e) {
			// nothing to do
		} finally {
			try {
				inputStream.close();
				inputReader.close();
				bufferedReader.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
