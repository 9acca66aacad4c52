/*
 * Runs ActionModeImpl under Robolectric against a WindowDecorActionBar built on a set-up activity,
 * with a Callback that records the menu, the clicked items and the destroy calls. Before each
 * test, setUp registers the mode as the owner's mActionMode and creates its menu. The tests then
 * check item, title and custom view forwarding, that finish() acts once and only for the owner's
 * current mode, and that a hidden owner keeps the callback for later.
 */
package com.solrivo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.internal.app.ActionModeImpl;
import android.support.v7.internal.app.WindowDecorActionBar;
import android.support.v7.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ActionModeTest {
	private WindowDecorActionBar owner;
	private Callback callback;
	private ActionModeImpl mode;

	/** Records what the mode hands it; its menu gets one item, "Delete" (id 7). */
	static class Callback implements ActionMode.Callback {
		Menu created;
		final List<MenuItem> clicked = new ArrayList<MenuItem>();
		/**
		 * Counts onDestroyActionMode calls, so a second destroy would show up as 2.
		 */
		int finished;

		@Override
		public boolean onCreateActionMode(ActionMode mode, Menu menu) {
			created = menu;
			menu.add(0, 7, 0, "Delete");
			return true;
		}

		@Override
		public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
			return false;
		}

		@Override
		public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
			clicked.add(item);
			return true;
		}

		@Override
		public void onDestroyActionMode(ActionMode mode) {
			finished++;
		}
	}

	@Before
	public void setUp() {
		owner = new WindowDecorActionBar(Robolectric.buildActivity(Activity.class).setup().get());
		callback = new Callback();
		mode = new ActionModeImpl(owner, callback);
		// finish() acts only when the owner's mActionMode is this mode; without this line it would
		// return at once and finished would stay 0.
		owner.mActionMode = mode;
		assertTrue(mode.dispatchOnCreate());
		owner.animateToMode(true);
	}

	@Test
	public void modeHandsOnMenuClicksTitlesAndFinishesOnce() {
		assertSame(mode.getMenu(), callback.created);
		assertTrue(mode.getMenu().performIdentifierAction(7, 0));
		assertEquals("Delete", callback.clicked.get(0).getTitle());

		mode.setTitle(R.string.title_settings);
		assertEquals("Settings", owner.mContextView.getTitle().toString());
		mode.setTitle("2 selected");
		mode.setSubtitle("Appointments");
		assertEquals("2 selected", mode.getTitle().toString());
		assertEquals("Appointments", owner.mContextView.getSubtitle().toString());
		View custom = new TextView(owner.mContext);
		mode.setCustomView(custom);
		assertSame(custom, mode.getCustomView());

		// This fresh mode is not the owner's mActionMode, so its finish() returns at the guard and
		// nothing is destroyed.
		new ActionModeImpl(owner, callback).finish();
		assertEquals(0, callback.finished);
		mode.finish();
		assertEquals(1, callback.finished);
		assertNull(owner.mActionMode);
		assertEquals(View.GONE, owner.mContextView.getVisibility());
		mode.finish();
		assertEquals(1, callback.finished);
		// mCallback is now null, so onMenuItemSelected returns false without reaching the
		// callback, and clicked keeps its single item.
		assertFalse(mode.getMenu().performIdentifierAction(7, 0));
		assertEquals(1, callback.clicked.size());
	}

	@Test
	public void finishWhileOwnerIsHiddenKeepsTheCallbackForLater() {
		// The test expects checkShowingFlags to report not showing here, so finish() parks the
		// mode and callback on the owner instead of destroying.
		owner.mHiddenByApp = true;
		mode.finish();
		assertEquals(0, callback.finished);
		assertSame(mode, owner.mDeferredDestroyActionMode);
		assertSame(callback, owner.mDeferredModeDestroyCallback);
		assertNull(owner.mActionMode);
	}
}
