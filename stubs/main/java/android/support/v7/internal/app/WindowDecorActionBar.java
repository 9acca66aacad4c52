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
	public final Context mContext;
	/** The bar that shows the current mode. */
	public final ActionBarContextView mContextView;
	/** The action bar itself. */
	public final DecorToolbar mDecorToolbar;
	public final ActionBarOverlayLayout mOverlayLayout;
	/** The mode being shown, or null. */
	public ActionModeImpl mActionMode;
	/** A finished mode whose callback waits until the bar is shown again, and that callback. */
	public ActionModeImpl mDeferredDestroyActionMode;
	public ActionMode.Callback mDeferredModeDestroyCallback;
	/** Hidden by the app, hidden by the system. */
	public boolean mHiddenByApp;
	public boolean mHiddenBySystem;
	/** Whether the bar hides as the content scrolls. */
	public boolean mHideOnContentScroll;
	private Context themedContext;

	public WindowDecorActionBar(Context context) {
		this.mContext = context;
		this.mContextView = new ActionBarContextView(context);
		this.mDecorToolbar = new DecorToolbar(new ActionBarContainer(context));
		this.mOverlayLayout = new ActionBarOverlayLayout(context);
		this.mContextView.setVisibility(View.GONE);
	}

	/** The context for the bar's views: the app's action bar widget theme when it names one. */
	public Context getThemedContext() {
		if (themedContext == null) {
			TypedValue value = new TypedValue();
			mContext.getTheme().resolveAttribute(android.R.attr.actionBarWidgetTheme, value, true);
			themedContext = value.resourceId != 0 ? new ContextThemeWrapper(mContext, value.resourceId) : mContext;
		}
		return themedContext;
	}

	/** Whether the bar is showing, given who hides it. */
	public static boolean checkShowingFlags(boolean hiddenByApp, boolean hiddenBySystem) {
		return !hiddenByApp && !hiddenBySystem;
	}

	/** Shows the context bar in place of the action bar, or the action bar back. */
	public void animateToMode(boolean toActionMode) {
		mContextView.setVisibility(toActionMode ? View.VISIBLE : View.GONE);
		mDecorToolbar.getViewGroup().setVisibility(toActionMode ? View.GONE : View.VISIBLE);
	}
}
