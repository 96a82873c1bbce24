/*
 * Shows the hadiths of one chapter of one book as swipeable pages in a ViewPager. onCreate picks
 * the source: a list retained across a configuration change, a single Hadith passed in the intent,
 * the local database when it already holds enough rows for the book, or else a background download
 * of the whole book. Both background tasks end by filling listHadith, the list shared with the
 * HadithPages adapter, and then calling notifyDataSetChanged. The download also writes every
 * parsed hadith into the database through hadithAdapter, which onCreate opens and either onDestroy
 * or the load task's onCancelled closes.
 */
package com.calnonix.android.almuwatta;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.calnonix.android.almuwatta.data.adapter.HadithDbAdapter;
import com.calnonix.android.almuwatta.model.Hadith;
import com.calnonix.android.almuwatta.text.ArabicLigaturizer;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class HadithActivity extends FragmentActivity {
	private static final String TAG = "HadithActivity";

	private ProgressBar progressBar;

	/**
	 * Menu item id for the About entry; ABOUT_DIALOG_ID is the separate id handed to showDialog.
	 */
	private static final int ABOUT_ID = 2;
	private static final int ABOUT_DIALOG_ID = 7;

	private HadithDbAdapter hadithAdapter;
	private AsyncTask<?, ?, ?> downloadTask;
	private AsyncTask<?, ?, ?> loadTask;

	/**
	 * Backing list for the pager; every change must be followed by
	 * pageAdapter.notifyDataSetChanged, since getCount reads its size.
	 */
	private List<Hadith> listHadith;
	private HadithPages pageAdapter;
	private ViewPager mViewPager;
	
	private LayoutInflater inflater;
	
	/**
	 * Book and chapter from the intent extras; LoadHadithTask queries with both, and
	 * DownloadHadithTask.onPostExecute keeps only hadiths whose chapter matches.
	 */
	private int book;
	private int chapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hadith);

		listHadith = new ArrayList<Hadith>();
		inflater = getLayoutInflater();
		
		// Instantiate the pager.
		mViewPager = (ViewPager) findViewById(R.id.pager);
		pageAdapter = new HadithPages(getSupportFragmentManager());
		mViewPager.setAdapter(pageAdapter);

		// The intent must carry extras, or this throws; absent "book" or "chapter" keys read as 0.
		Bundle bundle = getIntent().getExtras();
		book = bundle.getInt("book");
		chapter = bundle.getInt("chapter");

		progressBar = (ProgressBar) findViewById(R.id.progresshadith);
		hadithAdapter = new HadithDbAdapter(this);
		hadithAdapter.open();
		// Rows already stored for the whole book, compared below against this book's table entry.
		int available = hadithAdapter.getNumberOfHadith(book);
		
		// Indexed by book - 1, so a book value outside 1..61 throws ArrayIndexOutOfBoundsException
		// when the third branch reads it.
		int[] numbhadith = { 30, 110, 75, 3, 23, 8, 33, 38, 98, 14, 4, 4, 6,
				15, 50, 58, 58, 60, 17, 264, 51, 17, 13, 9, 19, 7, 16, 57,
				109, 17, 102, 16, 3, 5, 4, 54, 9, 25, 15, 8, 35, 15, 15, 3,
				26, 10, 18, 19, 39, 18, 16, 7, 8, 44, 3, 28, 2, 15, 1, 1, 1 };

		Hadith parcelhadith = bundle.getParcelable("hadith");
		Object data = getLastNonConfigurationInstance();

		// The first matching source wins: retained list, then the single parcelled hadith, then
		// the database, then the network. A parcelled hadith skips the table lookup, so book may
		// be 0 in that case.
		if (data != null) {
			@SuppressWarnings("unchecked")
			List<Hadith> ldata = (List<Hadith>) data;
			for (Hadith hadis : ldata) {
				listHadith.add(hadis);
				progressBar.setVisibility(View.GONE);
			}
			pageAdapter.notifyDataSetChanged();
		} else if (parcelhadith != null) {
			listHadith.add(parcelhadith);
			pageAdapter.notifyDataSetChanged();
			progressBar.setVisibility(View.GONE);
		} else if (available >= numbhadith[book - 1]) {
			loadTask = new LoadHadithTask().execute();
		} else {
			downloadTask = new DownloadHadithTask().execute(book);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onSaveInstanceState(Bundle data) {
		super.onSaveInstanceState(data);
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
	protected void onDestroy() {
		// A load still running closes the database in onCancelled once its query is done.
		if (loadTask == null || !loadTask.cancel(false))
			hadithAdapter.close();
		super.onDestroy();
		// Cancelling with interruption stops a running download; the isCancelled check in
		// onProgressUpdate keeps updates still queued from inserting through the adapter closed
		// above.
		if (downloadTask != null && downloadTask.getStatus() == AsyncTask.Status.RUNNING)
			downloadTask.cancel(true);
	}

	/**
	 * Creates one HadithFragment per entry of listHadith; FragmentStatePagerAdapter keeps only
	 * nearby pages alive and saves the state of the rest.
	 */
	private class HadithPages extends FragmentStatePagerAdapter {

		public HadithPages(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			return HadithFragment.newInstance(listHadith.get(position));
		}

		@Override
		public int getCount() {
			return listHadith.size();
		}
	}

	/**
	 * Downloads the whole book in two passes over plain-text files: the English file creates the
	 * Hadith objects, then the Arabic file sets text on them in the same order. Each completed
	 * object is published so the UI thread inserts it into the database.
	 */
	private class DownloadHadithTask extends
			AsyncTask<Integer, Hadith, List<Hadith>> {
		@Override
		protected void onPreExecute() {
			progressBar.setVisibility(View.VISIBLE);
		}

		@Override
		protected List<Hadith> doInBackground(Integer... params) {
			String haditsUrl = "http://repo.example/svn/trunk/al-muwatta/english/book";
			String haditsArabicUrl = "http://repo.example/svn/trunk/al-muwatta/arabic/book";
			int bookno = params[0];
			List<Hadith> hadiths = new ArrayList<Hadith>();
			try {
				String strbook = "";
				// File names pad the book number to two digits: book 7 gives "_07.txt", book 12
				// gives "_12.txt".
				if (bookno < 10) {
					strbook = "_0" + bookno + ".txt";
				} else {
					strbook = "_" + bookno + ".txt";
				}
				URL url = new URL(haditsUrl + strbook);
				BufferedReader in = new BufferedReader(new InputStreamReader(
						url.openStream()));
				String strhadith = "";
				String hadith = "";
				int book = 0;
				int chapter = 0;
				int number = 0;

				while ((strhadith = in.readLine()) != null) {
					// A line starting with "Book" opens a new block and first flushes the previous
					// one; the zero check skips the flush before the first header. Lines starting
					// with "Section" are dropped, all others are appended.
					if (strhadith.indexOf("Book") == 0) {
						if (book != 0 && chapter != 0) {
							Hadith hadis = new Hadith(book, chapter, ++number,
									"", hadith);
							hadiths.add(hadis);
						}

						int idxNumber = strhadith.indexOf("Number");
						// The text 6 characters past the start of "Number" is split on dots: for a
						// header ending "Number 1.2.5", meta is [1, 2, 5], giving book 1 and
						// chapter 2; the third field is ignored and number is counted locally
						// instead.
						String[] meta = strhadith.substring(idxNumber + 6)
								.trim().split("\\.");
						book = Integer.parseInt(meta[0]);
						chapter = Integer.parseInt(meta[1]);

						hadith = strhadith + "\n\n";
					} else if (strhadith.indexOf("Section") != 0) {
						hadith += strhadith + "\n";
					}
				}
				// The last block has no following header, so it is flushed after the loop.
				Hadith hadis = new Hadith(book, chapter, ++number, "", hadith);
				hadiths.add(hadis);
				in.close();
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}

			try {
				String strbook = "";
				if (bookno < 10) {
					strbook = "_0" + bookno + ".txt";
				} else {
					strbook = "_" + bookno + ".txt";
				}
				URL url = new URL(haditsArabicUrl + strbook);
				BufferedReader in = new BufferedReader(new InputStreamReader(
						url.openStream(), "UTF-8"));
				String strhadith = "";
				String hadith = "";
				int book = 0;
				int chapter = 0;
				int number = 0;
				// i walks the list built by the first pass, so the i-th Arabic block is paired
				// with the i-th English block; if the Arabic file has more blocks, get throws and
				// the catch below shows the toast.
				int i = 0;

				while ((strhadith = in.readLine()) != null) {
					if (strhadith.indexOf("Book") == 0) {
						if (book != 0 && chapter != 0) {
							Hadith hadis = hadiths.get(i++);
							hadis.setText(hadith);
							// publishProgress hands the finished hadith to onProgressUpdate on the
							// UI thread, which stores it.
							publishProgress(hadis);
							number++;
						}

						int idxNumber = strhadith.indexOf("Number");
						String[] meta = strhadith.substring(idxNumber + 6)
								.trim().split("\\.");
						book = Integer.parseInt(meta[0]);
						chapter = Integer.parseInt(meta[1]);

						hadith = "";
					} else if (strhadith.indexOf("Section") != 0) {
						// Unlike the English pass, Arabic lines are trimmed and the header line
						// itself is not kept.
						hadith += strhadith.trim() + "\n";
					}
				}
				Hadith hadis = hadiths.get(i);
				hadis.setText(hadith);
				publishProgress(hadis);
				in.close();
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (Exception e) {
				final String message = e.getMessage();
				// Toasts have to be shown from the UI thread
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(HadithActivity.this,
								"Please check network connection\n" + message,
								Toast.LENGTH_SHORT).show();
					}
				});
			}

			// Returned even after a failure, so onPostExecute shows whatever was parsed.
			return hadiths;
		}

		@Override
		protected void onProgressUpdate(Hadith... hadith) {
			// Skips the insert once the task is cancelled; onDestroy closes the adapter before
			// cancelling.
			if (!isCancelled())
				hadithAdapter.insertHadith(hadith[0]);
		}

		@Override
		protected void onPostExecute(List<Hadith> result) {
			progressBar.setVisibility(View.GONE);
			// Only hadiths of the requested chapter are paged, though every hadith of the book was
			// inserted through onProgressUpdate, which can let a later visit take the database
			// branch of onCreate.
			for (Hadith hadis : result)
				if (hadis.getChapter() == chapter)
					listHadith.add(hadis);
			pageAdapter.notifyDataSetChanged();
			progressBar.setVisibility(View.GONE);
		}
	}

	private class LoadHadithTask extends AsyncTask<Void, Void, List<Hadith>> {
		@Override
		protected List<Hadith> doInBackground(Void... params) {
			// Runs off the UI thread; onDestroy leaves the adapter open while this query may still
			// be running.
			return hadithAdapter.getHadiths(book, chapter);
		}

		@Override
		protected void onCancelled() {
			// onDestroy closes the adapter itself only when cancel(false) fails; this is the other
			// path, so exactly one of the two closes it.
			hadithAdapter.close();
		}

		@Override
		protected void onPostExecute(List<Hadith> result) {
			// Clearing first keeps the pager from showing duplicates if the list already held
			// entries.
			listHadith.clear();
			listHadith.addAll(result);
			pageAdapter.notifyDataSetChanged();
			progressBar.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Builds the same card as HadithFragment.onCreateView but inflates without a parent: the
	 * Arabic text is trimmed and shaped through ArabicLigaturizer into a StringBuffer before
	 * display, and the translation goes in a second TextView. Each call loads both typefaces from
	 * assets again.
	 */
	private View createHadithCard(Hadith hadith) {
		View view = inflater.inflate(R.layout.hadith_layout, null);
		
		TextView textHadith = (TextView) view.findViewById(R.id.text_hadith);
		textHadith.setTypeface(Typeface.createFromAsset(getAssets(),
				"fonts/times.ttf"));
		StringBuffer sb = new StringBuffer();
		ArabicLigaturizer.shape(hadith.getText().trim().toCharArray(), sb, 0);
		textHadith.setText(sb.toString());
		
		TextView transHadith = (TextView) view.findViewById(R.id.text_translation);
		transHadith.setTypeface(Typeface.createFromAsset(getAssets(),
				"fonts/AmasisBold.ttf"));
		transHadith.setText(hadith.getTranslation());
		return view;
	}
}
