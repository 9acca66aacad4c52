// Stand-in for the support library's action mode callback.
package android.support.v7.a;

import android.view.Menu;
import android.view.MenuItem;

public interface b {
	/** The mode is created: fill its menu; false stops the mode. */
	boolean a(a mode, Menu menu);

	/** The mode's menu is to be refreshed; true when it changed. */
	boolean b(a mode, Menu menu);

	/** An item of the mode's menu was clicked; true when handled. */
	boolean a(a mode, MenuItem item);

	/** The mode is finished. */
	void a(a mode);
}
