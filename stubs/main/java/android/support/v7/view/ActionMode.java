// Stand-in for the support library's action mode: the members a contextual action bar mode implements.
package android.support.v7.view;

import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

public abstract class ActionMode {
	private boolean titleOptional;

	/** An inflater for this mode's menu. */
	public abstract MenuInflater getMenuInflater();

	/** Sets the title from a string resource. */
	public abstract void setTitle(int resId);

	/** Sets a custom view in place of the title and subtitle. */
	public abstract void setCustomView(View view);

	/** Sets the subtitle. */
	public abstract void setSubtitle(CharSequence subtitle);

	/** Hints that the title may be left out where space is short. */
	public void setTitleOptionalHint(boolean titleOptional) {
		this.titleOptional = titleOptional;
	}

	public abstract Menu getMenu();

	/** Sets the subtitle from a string resource. */
	public abstract void setSubtitle(int resId);

	/** Sets the title. */
	public abstract void setTitle(CharSequence title);

	/** Finishes the mode. */
	public abstract void finish();

	/** Refreshes the menu through the callback. */
	public abstract void invalidate();

	public abstract CharSequence getTitle();

	public abstract CharSequence getSubtitle();

	/** Whether the title is marked optional where the mode is shown. */
	public abstract boolean isTitleOptional();

	public abstract View getCustomView();

	/** The support library's action mode callback. */
	public interface Callback {
		/** The mode is created: fill its menu; false stops the mode. */
		boolean onCreateActionMode(ActionMode mode, Menu menu);

		/** The mode's menu is to be refreshed; true when it changed. */
		boolean onPrepareActionMode(ActionMode mode, Menu menu);

		/** An item of the mode's menu was clicked; true when handled. */
		boolean onActionItemClicked(ActionMode mode, MenuItem item);

		/** The mode is finished. */
		void onDestroyActionMode(ActionMode mode);
	}
}
