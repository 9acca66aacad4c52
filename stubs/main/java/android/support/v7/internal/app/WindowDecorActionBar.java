// Stand-in for the support library's action bar: owns the context bar and the current action mode.
package android.support.v7.internal.app;

import android.content.Context;
import android.support.v7.internal.widget.ActionBarContextView;
import android.support.v7.internal.widget.DecorToolbar;
import android.support.v7.view.ActionMode;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.View;

import com.android.internal.widget.ActionBarContainer;
import com.android.internal.widget.ActionBarOverlayLayout;

public class WindowDecorActionBar {
	public final Context j;
	/** The bar that shows the current mode. */
	public final ActionBarContextView p;
	/** The action bar itself. */
	public final DecorToolbar o;
	public final ActionBarOverlayLayout m;
	/** The mode being shown, or null. */
	public ActionModeImpl a_3;
	/** A finished mode whose callback waits until the bar is shown again, and that callback. */
	public ActionModeImpl b;
	public ActionMode.Callback c;
	/** Hidden by the app, hidden by the system. */
	public boolean C;
	public boolean D;
	/** Whether the bar hides as the content scrolls. */
	public boolean d;
	private Context themedContext;

	public WindowDecorActionBar(Context context) {
		this.j = context;
		this.p = new ActionBarContextView(context);
		this.o = new DecorToolbar(new ActionBarContainer(context));
		this.m = new ActionBarOverlayLayout(context);
		this.p.setVisibility(View.GONE);
	}

	/** The context for the bar's views: the app's action bar widget theme when it names one. */
	public Context b() {
		if (themedContext == null) {
			TypedValue value = new TypedValue();
			j.getTheme().resolveAttribute(android.R.attr.actionBarWidgetTheme, value, true);
			themedContext = value.resourceId != 0 ? new ContextThemeWrapper(j, value.resourceId) : j;
		}
		return themedContext;
	}

	/** Whether the bar is showing, given who hides it. */
	public static boolean b(boolean hiddenByApp, boolean hiddenBySystem) {
		return !hiddenByApp && !hiddenBySystem;
	}

	/** Shows the context bar in place of the action bar, or the action bar back. */
	public void e(boolean toActionMode) {
		p.setVisibility(toActionMode ? View.VISIBLE : View.GONE);
		o.a().setVisibility(toActionMode ? View.GONE : View.VISIBLE);
	}
}
