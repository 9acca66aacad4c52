package android.support.v7.internal.app;

import android.support.v7.internal.view.SupportMenuInflater;
import android.support.v7.internal.view.menu.MenuBuilder;
import android.support.v7.view.ActionMode;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;

import java.lang.ref.WeakReference;

/**
 * Holds a menu created in the constructor and forwards title, subtitle and custom view calls to
 * the owner's mContextView. Item selections and finishing go to the callback mCallback.
 */
public final class ActionModeImpl extends ActionMode
  implements MenuBuilder.Callback
{
  private ActionMode.Callback mCallback;
  final WindowDecorActionBar mActionBar;
  private MenuBuilder mMenu;
  private WeakReference<View> mCustomView;

  public ActionModeImpl(WindowDecorActionBar actionBar, ActionMode.Callback callback)
  {
    this.mActionBar = actionBar;
    this.mCallback = callback;
    // The menu is created here and this object is registered on it, so menu events reach
    // onMenuModeChange(MenuBuilder) and onMenuItemSelected(MenuBuilder, MenuItem).
    this.mMenu = new MenuBuilder(actionBar.getThemedContext()).setDefaultShowAsActionIfRoom();
    this.mMenu.setCallback(this);
  }

  @Override
  public final MenuInflater getMenuInflater()
  {
    return new SupportMenuInflater(this.mActionBar.getThemedContext());
  }

  @Override
  public final void setTitle(int resId)
  {
    setTitle(this.mActionBar.mContext.getResources().getString(resId));
  }

  @Override
  public final void onMenuModeChange(MenuBuilder menu)
  {
    // After finish() has cleared mCallback, menu changes are ignored.
    if (this.mCallback == null)
      return;
    invalidate();
    this.mActionBar.mContextView.showOverflowMenu();
  }

  @Override
  public final void setCustomView(View view)
  {
    this.mActionBar.mContextView.setCustomView(view);
    // Only a weak reference is kept, so getCustomView() can return null once nothing else holds the
    // view.
    this.mCustomView = new WeakReference<View>(view);
  }

  @Override
  public final void setSubtitle(CharSequence subtitle)
  {
    this.mActionBar.mContextView.setSubtitle(subtitle);
  }

  @Override
  public final void setTitleOptionalHint(boolean titleOptional)
  {
    // The superclass state is updated before mContextView.
    super.setTitleOptionalHint(titleOptional);
    this.mActionBar.mContextView.setTitleOptional(titleOptional);
  }

  @Override
  public final boolean onMenuItemSelected(MenuBuilder menu, MenuItem item)
  {
    // Once finished, selections are not handled and false is returned.
    if (this.mCallback != null)
      return this.mCallback.onActionItemClicked(this, item);
    return false;
  }

  @Override
  public final Menu getMenu()
  {
    return this.mMenu;
  }

  @Override
  public final void setSubtitle(int resId)
  {
    setSubtitle(this.mActionBar.mContext.getResources().getString(resId));
  }

  @Override
  public final void setTitle(CharSequence title)
  {
    this.mActionBar.mContextView.setTitle(title);
  }

  @Override
  public final void finish()
  {
    // Only the owner's mActionMode may finish. Stale instances and repeated calls
    // return here without effect.
    if (this.mActionBar.mActionMode != this)
      return;
    if (!WindowDecorActionBar.checkShowingFlags(this.mActionBar.mHiddenByApp, this.mActionBar.mHiddenBySystem))
    {
      // The callback is kept on the owner and finished later
      this.mActionBar.mDeferredDestroyActionMode = this;
      this.mActionBar.mDeferredModeDestroyCallback = this.mCallback;
    }
    else
    {
      this.mCallback.onDestroyActionMode(this);
    }
    // After this, invalidate() and dispatchOnCreate() must not be called, as both use mCallback.
    this.mCallback = null;
    this.mActionBar.animateToMode(false);
    this.mActionBar.mContextView.closeMode();
    this.mActionBar.mDecorToolbar.getViewGroup().sendAccessibilityEvent(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED);
    this.mActionBar.mOverlayLayout.setHideOnContentScrollEnabled(this.mActionBar.mHideOnContentScroll);
    // This is cleared last, so the guard above stops any second call.
    this.mActionBar.mActionMode = null;
  }

  @Override
  public final void invalidate()
  {
    // stopDispatchingItemsChanged() and startDispatchingItemsChanged() bracket the callback, and
    // the finally block runs startDispatchingItemsChanged() even if the callback throws.
    this.mMenu.stopDispatchingItemsChanged();
    try
    {
      this.mCallback.onPrepareActionMode(this, this.mMenu);
    }
    finally
    {
      this.mMenu.startDispatchingItemsChanged();
    }
  }

  public final boolean dispatchOnCreate()
  {
    this.mMenu.stopDispatchingItemsChanged();
    try
    {
      // startDispatchingItemsChanged() still runs after the result is taken and before it is
      // returned.
      return this.mCallback.onCreateActionMode(this, this.mMenu);
    }
    finally
    {
      this.mMenu.startDispatchingItemsChanged();
    }
  }

  @Override
  public final CharSequence getTitle()
  {
    return this.mActionBar.mContextView.getTitle();
  }

  @Override
  public final CharSequence getSubtitle()
  {
    return this.mActionBar.mContextView.getSubtitle();
  }

  @Override
  public final boolean isTitleOptional()
  {
    return this.mActionBar.mContextView.isTitleOptional();
  }

  @Override
  public final View getCustomView()
  {
    // Null when no custom view was set or its referent has been cleared.
    return this.mCustomView != null ? this.mCustomView.get() : null;
  }
}
