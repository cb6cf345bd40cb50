package com.neusoft.neuchild.yuehui;

import android.widget.ListView;

import com.neusoft.neuchild.yuehui.view.MainActivity;

import org.junit.Test;

import static org.junit.Assert.assertFalse;

public class StartTest extends AppTestBase {

	@Test
	public void storePageShowsTheStandInsSeries() throws Exception {
		final MainActivity main = startMain();
		assertFalse(MainActivity.isSplashShowing());
		final ListView list = (ListView) main.findViewById(R.id.series_listview);
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
	}
}
