// Stand-in for the support library's menu builder: hands on to the framework's MenuBuilder.
package android.support.v7.internal.view.menu;

import android.content.Context;
import android.view.MenuItem;

// stopDispatchingItemsChanged() and startDispatchingItemsChanged() come from the framework's class.
public class MenuBuilder extends com.android.internal.view.menu.MenuBuilder {
	public MenuBuilder(Context context) {
		super(context);
	}

	/** Items show as actions if there is room unless they say otherwise. */
	public MenuBuilder setDefaultShowAsActionIfRoom() {
		setDefaultShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		return this;
	}

	/** Sets the callback that gets item selections and mode changes. */
	public void setCallback(final Callback callback) {
		setCallback(callback == null ? null : new com.android.internal.view.menu.MenuBuilder.Callback() {
			@Override
			public boolean onMenuItemSelected(com.android.internal.view.menu.MenuBuilder menu, MenuItem item) {
				return callback.onMenuItemSelected(MenuBuilder.this, item);
			}

			@Override
			public void onMenuModeChange(com.android.internal.view.menu.MenuBuilder menu) {
				callback.onMenuModeChange(MenuBuilder.this);
			}
		});
	}

	/** The support library's menu builder callback. */
	public interface Callback {
		/** An item was selected; true when handled. */
		boolean onMenuItemSelected(MenuBuilder menu, MenuItem item);

		/** The menu's presentation mode changed. */
		void onMenuModeChange(MenuBuilder menu);
	}
}
