/*
 * Runs on its own thread, reading text from a URL line by line and grouping it into hadith
 * entries. A line containing "Book" is a header that starts a new entry and carries dotted book,
 * chapter and number fields. Every other line is appended to the current entry with a newline.
 */
package com.calnonix.android.almuwatta.service;

import android.content.Context;
import android.os.Handler;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;

public class HadithService extends Thread {
	private Context mContext;
	private Handler mHandler;
	private static final String haditsUrl = "";
	
	public HadithService(Context context, Handler handler) {
		mContext = context;
		mHandler = handler;		
	}
	
	@Override
	public void run() {
		try {
			final URL url = new URL(haditsUrl);
			BufferedReader in = new BufferedReader(
					new InputStreamReader(url.openStream()));
			String strhadith, hadith = "";
			while ((strhadith = in.readLine()) != null) {
				// For example, in "Book 3, Number 3.2.15: ..." the seven characters of "Number "
				// are skipped, and splitting on dots gives book 3 and chapter 2. A parse error
				// leaves the loop through the outer catch.
				if (strhadith.indexOf("Book") != -1) {
					// get meta data
					int i = strhadith.indexOf("Number") + 7;
					// split on a literal dot
					String[] meta = strhadith.substring(i).split("\\.");
					// book number
					int book = Integer.parseInt(meta[0]);
					// chapter number
					int chapter = Integer.parseInt(meta[1]);
					// hadith chapter number
					String num = meta[2].substring(0, meta[2].indexOf(':')-1);
					// Each entry restarts with its own header line.
					hadith = strhadith;
					
					// Skipping the append keeps the header from being added twice.
					continue;
				}
				
				hadith += strhadith + "\n";
			}
			
			in.close();
			
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (Exception e) {
			
		}
	}
}
