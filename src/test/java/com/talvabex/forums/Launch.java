/*
 * RUNS THE APP ONCE UNDER ROBOLECTRIC AND PRINTS THE MAIN LIST: EACH ROW'S TITLE, BY-LINE AND
 * RATING, OR A HINT WHEN THE LIST IS EMPTY. IT ASSERTS NOTHING, AND BackendServer IS STARTED
 * BEFORE THE ACTIVITY SO THE FIRST LOAD CAN REACH IT.
 */
package com.talvabex.forums;

import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.BackendServer;

//THE START: THE HOST'S PART. STARTS THE STAND-IN SERVER AND THE LAUNCHER ACTIVITY, PRINTS THE MAIN SCREEN
@RunWith(RobolectricTestRunner.class)
public class Launch {

	@Test
	public void start() throws Exception {
		BackendServer.start();
		MainActivity main = Support.launchMain();
		ListAdapter rows = ((ListView) main.findViewById(R.id.list)).getAdapter();
		System.out.println("Main screen of " + main.getString(R.string.app_name) + ":");
		for (int i = 0; i < rows.getCount(); i++) {
			// EACH ROW IS BUILT FRESH FROM THE ADAPTER WITH NO PARENT, WHICH IS ENOUGH TO READ ITS
			// TEXT VIEWS.
			View row = rows.getView(i, null, null);
			System.out.println("  " + Support.text(row, R.id.text) + " | " + Support.text(row, R.id.by) + " | "
					+ Support.text(row, R.id.rating));
		}
		if (rows.getCount() == 0) {
			System.out.println("  The list is empty: add a video with the Add Video button.");
		}
	}
}
