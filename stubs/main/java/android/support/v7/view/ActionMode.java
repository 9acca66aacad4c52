// Stand-in for the support library's action mode: the members a contextual action bar mode implements.
package android.support.v7.view;

import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

public abstract class ActionMode {
	private boolean titleOptional;

	/** An inflater for this mode's menu. */
	public abstract MenuInflater a();

	/** Sets the title from a string resource. */
	public abstract void a(int resId);

	/** Sets a custom view in place of the title and subtitle. */
	public abstract void a(View view);

	/** Sets the subtitle. */
	public abstract void a(CharSequence subtitle);

	/** Hints that the title may be left out where space is short. */
	public void a(boolean titleOptional) {
		this.titleOptional = titleOptional;
	}

	public abstract Menu b();

	/** Sets the subtitle from a string resource. */
	public abstract void b(int resId);

	/** Sets the title. */
	public abstract void b(CharSequence title);

	/** Finishes the mode. */
	public abstract void c();

	/** Refreshes the menu through the callback. */
	public abstract void d();

	public abstract CharSequence f();

	public abstract CharSequence g();

	/** Whether the title is marked optional where the mode is shown. */
	public abstract boolean h();

	public abstract View i();

	/** The support library's action mode callback. */
	public interface Callback {
		/** The mode is created: fill its menu; false stops the mode. */
		boolean a(ActionMode mode, Menu menu);

		/** The mode's menu is to be refreshed; true when it changed. */
		boolean b(ActionMode mode, Menu menu);

		/** An item of the mode's menu was clicked; true when handled. */
		boolean a(ActionMode mode, MenuItem item);

		/** The mode is finished. */
		void a(ActionMode mode);
	}
}
