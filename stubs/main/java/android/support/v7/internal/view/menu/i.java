// Stand-in for the support library's menu builder: hands on to the framework's MenuBuilder.
package android.support.v7.internal.view.menu;

import android.content.Context;
import android.view.MenuItem;

import com.android.internal.view.menu.MenuBuilder;

public class i extends MenuBuilder {
	public i(Context context) {
		super(context);
	}

	/** Items show as actions if there is room unless they say otherwise. */
	public i a() {
		setDefaultShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		return this;
	}

	/** Sets the callback that gets item selections and mode changes. */
	public void a(final j callback) {
		setCallback(callback == null ? null : new MenuBuilder.Callback() {
			@Override
			public boolean onMenuItemSelected(MenuBuilder menu, MenuItem item) {
				return callback.a(i.this, item);
			}

			@Override
			public void onMenuModeChange(MenuBuilder menu) {
				callback.a(i.this);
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
}
