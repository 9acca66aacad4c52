// Stand-in for the support library's context bar: hands on to the framework's ActionBarContextView.
package android.support.v7.internal.widget;

import android.content.Context;

public class ActionBarContextView extends com.android.internal.widget.ActionBarContextView {
	public ActionBarContextView(Context context) {
		super(context);
	}

	/** Shows the overflow menu; false when there is none. */
	public boolean a() {
		return showOverflowMenu();
	}

	/** Closes the mode shown in the bar. */
	public void b() {
		closeMode();
	}

	public boolean d() {
		return isTitleOptional();
	}
}
