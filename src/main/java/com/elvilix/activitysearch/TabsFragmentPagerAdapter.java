/*
 * Maps four tab positions to new fragments: FragmentHindi at 0, FragmentEnglish at 1,
 * FragmentSynonyms at 2 and FragmentImages at 3.
 */
package com.elvilix.activitysearch;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public class TabsFragmentPagerAdapter extends FragmentPagerAdapter {

	public TabsFragmentPagerAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public Fragment getItem(int index) {
		// An index outside 0 to 3 yields null, and getCount keeps the pager from asking for one.
		return index == 0 ? new FragmentHindi()
				: index == 1 ? new FragmentEnglish()
						: index == 2 ? new FragmentSynonyms() : index == 3 ? new FragmentImages()
								: null;
	}

	@Override
	public int getCount() {
		return 4;
	}

}
