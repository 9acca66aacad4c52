// Stand-in for the support library's action mode: the members a contextual action bar mode implements.
package android.support.v7.a;

import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;

public abstract class a {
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
}
