// Stand-in for the support library's menu builder callback.
package android.support.v7.internal.view.menu;

import android.view.MenuItem;

public interface j {
	/** An item was selected; true when handled. */
	boolean a(i menu, MenuItem item);

	/** The menu's presentation mode changed. */
	void a(i menu);
}
