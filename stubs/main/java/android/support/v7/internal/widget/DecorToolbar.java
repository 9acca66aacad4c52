// Stand-in for the support library's decor toolbar: wraps the bar view that the action bar shows.
package android.support.v7.internal.widget;

import android.view.ViewGroup;

public class DecorToolbar {
	private final ViewGroup view;

	public DecorToolbar(ViewGroup view) {
		this.view = view;
	}

	/** The bar's view. */
	public ViewGroup getViewGroup() {
		return view;
	}
}
