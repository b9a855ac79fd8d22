package com.elvilix.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.elvilix.activities.FBLoginFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Starts the app (the README's start command) and walks its home screen and drawer. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

	@Test
	public void startShowsDrawerAndHomeWithPager() throws Exception {
		TestSupport.startService();
		MainActivity activity = TestSupport.startApp();
		ListView drawer = (ListView) activity.findViewById(R.id.list_slidermenu);
		assertEquals(9, drawer.getCount());
		assertEquals("Log In", drawer.getItemAtPosition(7));
		assertTrue(MainActivity.fragment instanceof FBLoginFragment);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.linear1).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.linear2).getVisibility());
		ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
		assertEquals(4, pager.getAdapter().getCount());
		pager.setCurrentItem(2);
		TestSupport.idle();
		assertEquals(0xFF0086D4, ((ColorDrawable) activity.findViewById(R.id.v3).getBackground()).getColor());
		assertEquals(0x4067C4F9, ((ColorDrawable) activity.findViewById(R.id.v1).getBackground()).getColor());
	}
}
