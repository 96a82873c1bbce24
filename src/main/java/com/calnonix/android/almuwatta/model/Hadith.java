/*
 * Holds one hadith's book, chapter and number with its Arabic text and English translation, and
 * carries it between Android components as a Parcelable. writeToParcel and CREATOR must keep the
 * same field order.
 */
package com.calnonix.android.almuwatta.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One hadith: its place in the book, the Arabic text and the English translation.
 */
public class Hadith implements Parcelable {
	private int book;
	private int chapter;
	private int number;
	private String text;
	private String translation;

	public Hadith(int book, int chapter, int number, String text, String translation) {
		this.book = book;
		this.chapter = chapter;
		this.number = number;
		this.text = text;
		this.translation = translation;
	}

	public int getBook() {
		return book;
	}

	public int getChapter() {
		return chapter;
	}

	public int getNumber() {
		return number;
	}

	public String getText() {
		return text;
	}

	/**
	 * text is the only field that can change after construction.
	 */
	public void setText(String text) {
		this.text = text;
	}

	public String getTranslation() {
		return translation;
	}

	public int describeContents() {
		return 0;
	}

	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(book);
		dest.writeInt(chapter);
		dest.writeInt(number);
		dest.writeString(text);
		dest.writeString(translation);
	}

	/**
	 * Reads in the order writeToParcel writes: three ints, then text, then translation. Java
	 * evaluates constructor arguments left to right, which keeps the reads in that order.
	 */
	public static final Parcelable.Creator<Hadith> CREATOR = new Parcelable.Creator<Hadith>() {
		public Hadith createFromParcel(Parcel in) {
			return new Hadith(in.readInt(), in.readInt(), in.readInt(), in.readString(), in.readString());
		}

		public Hadith[] newArray(int size) {
			return new Hadith[size];
		}
	};
}
