/*
 * Drives HadithActivity under Robolectric, checking that a chapter's hadiths reach the ViewPager
 * whether they are downloaded from a local copy of the hadith text server or read from the
 * database. Network tests start HadithTextServer behind the JVM's HTTP proxy properties, and
 * stopServer clears those properties after every test. AsyncTask work is either run at once (open)
 * or collected in a list (holdTasks), so a test can choose when background work ends relative to
 * recreate and main-looper idling. Several helpers are static and package-visible because
 * SearchActivityTest reuses them.
 */
package com.calnonix.android.almuwatta;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.calnonix.android.almuwatta.data.adapter.HadithDbAdapter;
import com.calnonix.android.almuwatta.model.Hadith;
import com.sun.net.httpserver.HttpServer;

import hadithserver.HadithTextServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HadithActivityTest {
	private HttpServer server;

	/** Starts the hadith text server's replacement on a free port and points the app's URLs at it. */
	static HttpServer startServer() throws IOException {
		// Port 0 lets the system pick a free port, which is then read back from the server's
		// address.
		HttpServer server = HadithTextServer.start(new File("stubs/server/books"), 0);
		// The JVM's default HTTP proxy now points at the local server, and that server serves by
		// URL path, so the app keeps its own URLs.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
		return server;
	}

	@After
	public void stopServer() {
		// server stays null in tests that never start one.
		if (server != null) server.stop(0);
		// These properties are global to the JVM, so they are cleared even when no server ran.
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
	}

	/** Opens a chapter with the extras HadithSectionActivity sends and runs its task to the end. */
	static HadithActivity open(Intent intent) {
		// Background work runs on the calling thread as soon as a task executes, so after setup
		// only results posted to the main looper remain, and idle delivers them.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		HadithActivity activity = Robolectric.buildActivity(HadithActivity.class, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	private static Intent chapter(int book, int chapter) {
		// The extra types matter: book and chapter are ints and number is a String.
		return new Intent(RuntimeEnvironment.getApplication(), HadithActivity.class)
				.putExtra("book", book).putExtra("chapter", chapter).putExtra("number", "1");
	}

	private static HadithActivity openChapter(int book, int chapter) {
		return open(chapter(book, chapter));
	}

	/** Builds the screen with its AsyncTasks held in the returned list until the test runs them. */
	private static ActivityController<HadithActivity> holdTasks(Intent intent, List<Runnable> tasks) {
		// tasks::add queues each executed AsyncTask instead of running it. Index 0 is the first
		// task the screen starts.
		ShadowPausedAsyncTask.overrideExecutor(tasks::add);
		return Robolectric.buildActivity(HadithActivity.class, intent).setup();
	}

	/**
	 * Stores two chapter-1 hadiths and one chapter-2 hadith, so a chapter query can be told apart
	 * from a whole-book one.
	 */
	private static void storeBook4() {
		HadithDbAdapter db = new HadithDbAdapter(RuntimeEnvironment.getApplication()).open();
		db.insertHadith(new Hadith(4, 1, 1, "نسي ركعة", "Book 4, Number 4.1.1:\n\nOne"));
		db.insertHadith(new Hadith(4, 1, 2, "من شك", "Book 4, Number 4.1.2:\n\nTwo"));
		db.insertHadith(new Hadith(4, 2, 3, "سجد سجدتي السهو", "Book 4, Number 4.2.3:\n\nThree"));
		db.close();
	}

	static ViewPager pager(HadithActivity activity) {
		return (ViewPager) activity.findViewById(R.id.pager);
	}

	static String text(View page, int id) {
		return ((TextView) page.findViewById(id)).getText().toString();
	}

	static boolean isShapedArabic(String text) {
		// Accepts only spaces, newlines and characters from U+FB50 to U+FEFF, where Unicode's
		// Arabic presentation forms lie, so unshaped letters from the base Arabic block fail it.
		return text.chars().allMatch(c -> c == ' ' || c == '\n' || (c >= 0xFB50 && c <= 0xFEFF));
	}

	@Test
	public void firstReadDownloadsStoresTheBookAndShowsTheChapter() throws IOException {
		server = startServer();
		List<Runnable> tasks = new ArrayList<Runnable>();
		HadithActivity activity = holdTasks(chapter(4, 1), tasks).get();
		// Runs only the download. Its result is posted to the main looper and has not been
		// delivered yet.
		tasks.get(0).run();
		// The pager's list changes only on the main thread, once the download has ended.
		ViewPager pager = pager(activity);
		assertEquals(0, pager.getAdapter().getCount());

		shadowOf(Looper.getMainLooper()).idle();
		// The stored book has three hadiths (checked below), but only chapter 1's two are shown.
		assertEquals(2, pager.getAdapter().getCount());
		View first = pager.getChildAt(0);
		assertTrue(text(first, R.id.text_translation).startsWith("Book 4, Number 4.1.1:\n\nA man forgot one rak'a"));
		String arabic = text(first, R.id.text_hadith);
		assertTrue(arabic.length() > 10 && isShapedArabic(arabic));

		HadithDbAdapter db = new HadithDbAdapter(activity).open();
		assertEquals(3, db.getNumberOfHadith(4));
		// The stored text still ends with the newline from the server file's line.
		assertEquals("سجد سجدتي السهو بعد السلام\n", db.getHadiths(4, 2).get(0).getText());
		db.close();
	}

	@Test
	public void storedBookIsReadOfflineByChapter() {
		storeBook4();
		ViewPager pager = pager(openChapter(4, 2));
		assertEquals(1, pager.getAdapter().getCount());
		assertEquals("Book 4, Number 4.2.3:\n\nThree", text(pager.getChildAt(0), R.id.text_translation));
	}

	@Test
	public void rotatingWhileAStoredChapterLoadsShowsItAgain() {
		storeBook4();
		List<Runnable> tasks = new ArrayList<Runnable>();
		ActivityController<HadithActivity> controller = holdTasks(chapter(4, 2), tasks);
		// recreate happens while the chapter query is still queued. The loop then runs the tasks
		// of both screens, and only the new screen's pager is checked.
		controller.recreate();
		for (Runnable task : tasks) task.run();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, pager(controller.get()).getAdapter().getCount());
	}

	@Test
	public void rotatingWhileTheBookDownloadsShowsTheChapterAgain() throws IOException {
		server = startServer();
		List<Runnable> tasks = new ArrayList<Runnable>();
		ActivityController<HadithActivity> controller = holdTasks(chapter(4, 2), tasks);
		tasks.get(0).run();
		// The download's hadiths reach the main thread only after the first screen is gone.
		controller.recreate();
		// Starts at 1 so that the download at index 0 does not run twice. The remaining tasks
		// include those the recreated screen queued.
		for (int i = 1; i < tasks.size(); i++) tasks.get(i).run();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, pager(controller.get()).getAdapter().getCount());
	}

	@Test
	public void bookTheServerLacksAsksToCheckTheNetwork() throws IOException {
		server = startServer();
		// The server answers 404 for a book its folder lacks. The screen must then show the toast,
		// leave the pager empty and hide the progress view.
		HadithActivity activity = openChapter(1, 1);

		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Please check network connection"));
		assertEquals(0, pager(activity).getAdapter().getCount());
		assertEquals(View.GONE, activity.findViewById(R.id.progresshadith).getVisibility());
	}
}
