// Stand-in for the support library's context bar: hands on to the framework's ActionBarContextView.
package android.support.v7.internal.widget;

import android.content.Context;

// showOverflowMenu(), closeMode() and isTitleOptional() come from the framework's class.
public class ActionBarContextView extends com.android.internal.widget.ActionBarContextView {
	public ActionBarContextView(Context context) {
		super(context);
	}
}
