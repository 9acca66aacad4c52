// Stand-in for the support library's menu builder: hands on to the framework's MenuBuilder.
package android.support.v7.internal.view.menu;

import android.content.Context;
import android.view.MenuItem;

public class MenuBuilder extends com.android.internal.view.menu.MenuBuilder {
	public MenuBuilder(Context context) {
		super(context);
	}

	/** Items show as actions if there is room unless they say otherwise. */
	public MenuBuilder a() {
		setDefaultShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		return this;
	}

	/** Sets the callback that gets item selections and mode changes. */
	public void a(final Callback callback) {
		setCallback(callback == null ? null : new com.android.internal.view.menu.MenuBuilder.Callback() {
			@Override
			public boolean onMenuItemSelected(com.android.internal.view.menu.MenuBuilder menu, MenuItem item) {
				return callback.a(MenuBuilder.this, item);
			}

			@Override
			public void onMenuModeChange(com.android.internal.view.menu.MenuBuilder menu) {
				callback.a(MenuBuilder.this);
			}
		});
	}

	/** Holds item-change notices back until h(). */
	public void g() {
		stopDispatchingItemsChanged();
	}

	/** Sends the item-change notices held back since g(). */
	public void h() {
		startDispatchingItemsChanged();
	}

	/** The support library's menu builder callback. */
	public interface Callback {
		/** An item was selected; true when handled. */
		boolean a(MenuBuilder menu, MenuItem item);

		/** The menu's presentation mode changed. */
		void a(MenuBuilder menu);
	}
}
