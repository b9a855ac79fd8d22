/*
 * Supplies a ViewPager with four tab fragments and takes their titles from the content array
 * passed to the constructor.
 */
package com.elvilix.fragmenthome;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;

import com.elvilix.database.DataBaseHelper;

public class TabsPagerAdapter extends FragmentStatePagerAdapter {
	private String[] CONTENT;
	/**
	 * The four fragments are created once along with the adapter, and getItem hands back these
	 * same instances every time.
	 */
	private Fragment_AllWords tabAllWords = new Fragment_AllWords();
	private Fragment_Learning tabLearning = new Fragment_Learning();
	private Fragment_Learned tabLearned = new Fragment_Learned();
	private Fragment_Master tabMaster = new Fragment_Master();
	private DataBaseHelper database;
	private ViewPager viewPager;

	public TabsPagerAdapter(FragmentManager fm, ViewPager viewPager,
							Context context, String[] content) {
		super(fm);
		this.viewPager = viewPager;
		this.CONTENT = content;
		database = new DataBaseHelper(context);
	}

	/**
	 * Null observers are ignored instead of being passed to the superclass.
	 */
	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		if (observer != null) {
			super.unregisterDataSetObserver(observer);
		}
	}

	@Override
	public Fragment getItem(int index) {
		Fragment fragment = null;
		switch (index) {
			case 0:
				fragment = tabAllWords;
				break;
			case 1:
				fragment = tabLearning;
				break;
			case 2:
				fragment = tabLearned;
				break;
			case 3:
				fragment = tabMaster;
				break;
			// getCount comes from the content array, so any index past 3 that it allows yields
			// null here.
			default:
				break;
		}
		return fragment;
	}

	@Override
	public Parcelable saveState() {
		return null;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// Uppercases with the default locale; position must fall within the content array.
		return CONTENT[position].toUpperCase();
	}

	@Override
	public int getCount() {
		return CONTENT.length;
	}
}
