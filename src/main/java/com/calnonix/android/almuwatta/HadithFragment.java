/*
 * Shows one Hadith as a page: the Arabic text, shaped by ArabicLigaturizer, above its translation,
 * each in its own font from assets. newInstance stores the hadith in the fragment arguments and
 * onCreate reads it back, so a fragment rebuilt by the framework gets the same hadith.
 */
package com.calnonix.android.almuwatta;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calnonix.android.almuwatta.model.Hadith;
import com.calnonix.android.almuwatta.text.ArabicLigaturizer;

public class HadithFragment extends Fragment {

	private Hadith hadith;
	private Context mContext;
	
	/**
	 * Arguments survive fragment recreation, which a constructor parameter would not; the key must
	 * match the one read in onCreate.
	 */
	public static HadithFragment newInstance(Hadith hadith) {
		HadithFragment hadithFragment = new HadithFragment();

		Bundle args = new Bundle();
		args.putParcelable("com.hakimlabs.almuwatta.hadith", hadith);
		hadithFragment.setArguments(args);

		return hadithFragment;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		hadith = getArguments().getParcelable("com.hakimlabs.almuwatta.hadith");
		// Captured here and used in onCreateView to reach the assets for the typefaces.
		mContext = getActivity();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.hadith_layout, container, false);
		
		TextView textHadith = (TextView) view.findViewById(R.id.text_hadith);
		textHadith.setTypeface(Typeface.createFromAsset(mContext.getAssets(),
				"fonts/times.ttf"));
		StringBuffer sb = new StringBuffer();
		ArabicLigaturizer.shape(hadith.getText().trim().toCharArray(), sb, 0);
		textHadith.setText(sb.toString());
		
		TextView transHadith = (TextView) view.findViewById(R.id.text_translation);
		transHadith.setTypeface(Typeface.createFromAsset(mContext.getAssets(),
				"fonts/AmasisBold.ttf"));
		transHadith.setText(hadith.getTranslation());
		
		return view;
	}
	
}
