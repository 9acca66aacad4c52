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
		int finished;

		@Override
		public boolean a(ActionMode mode, Menu menu) {
			created = menu;
			menu.add(0, 7, 0, "Delete");
			return true;
		}

		@Override
		public boolean b(ActionMode mode, Menu menu) {
			return false;
		}

		@Override
		public boolean a(ActionMode mode, MenuItem item) {
			clicked.add(item);
			return true;
		}

		@Override
		public void a(ActionMode mode) {
			finished++;
		}
	}

	@Before
	public void setUp() {
		owner = new WindowDecorActionBar(Robolectric.buildActivity(Activity.class).setup().get());
		callback = new Callback();
		mode = new ActionModeImpl(owner, callback);
		owner.a_3 = mode;
		assertTrue(mode.e());
		owner.e(true);
	}

	@Test
	public void modeHandsOnMenuClicksTitlesAndFinishesOnce() {
		assertSame(mode.b(), callback.created);
		assertTrue(mode.b().performIdentifierAction(7, 0));
		assertEquals("Delete", callback.clicked.get(0).getTitle());

		mode.a(R.string.title_settings);
		assertEquals("Settings", owner.p.getTitle().toString());
		mode.b("2 selected");
		mode.a("Appointments");
		assertEquals("2 selected", mode.f().toString());
		assertEquals("Appointments", owner.p.getSubtitle().toString());
		View custom = new TextView(owner.j);
		mode.a(custom);
		assertSame(custom, mode.i());

		new ActionModeImpl(owner, callback).c();
		assertEquals(0, callback.finished);
		mode.c();
		assertEquals(1, callback.finished);
		assertNull(owner.a_3);
		assertEquals(View.GONE, owner.p.getVisibility());
		mode.c();
		assertEquals(1, callback.finished);
		assertFalse(mode.b().performIdentifierAction(7, 0));
		assertEquals(1, callback.clicked.size());
	}

	@Test
	public void finishWhileOwnerIsHiddenKeepsTheCallbackForLater() {
		owner.C = true;
		mode.c();
		assertEquals(0, callback.finished);
		assertSame(mode, owner.b);
		assertSame(callback, owner.c);
		assertNull(owner.a_3);
	}
}
