package android.support.v7.internal.app;

import android.support.v7.internal.view.SupportMenuInflater;
import android.support.v7.internal.view.menu.MenuBuilder;
import android.support.v7.view.ActionMode;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import java.lang.ref.WeakReference;

/**
 * Holds a menu created in the constructor and forwards title, subtitle and custom view calls to
 * the owner's p. Item selections and finishing go to the callback b_4.
 */
public final class ActionModeImpl extends ActionMode
  implements MenuBuilder.Callback
{
  private ActionMode.Callback b_4;
  final WindowDecorActionBar a;
  private MenuBuilder c;
  private WeakReference<View> d;

  public ActionModeImpl(WindowDecorActionBar paramActionBarImplIcs, ActionMode.Callback paramB)
  {
    this.a = paramActionBarImplIcs;
    this.b_4 = paramB;
    // The menu is created here and this object is registered on it, so menu events reach a(i) and
    // a(i, MenuItem).
    this.c = new MenuBuilder(paramActionBarImplIcs.b()).a();
    this.c.a(this);
  }

  @Override
  public final MenuInflater a()
  {
    return new SupportMenuInflater(this.a.b());
  }

  @Override
  public final void a(int paramInt)
  {
    b(this.a.j.getResources().getString(paramInt));
  }

  @Override
  public final void a(MenuBuilder paramI)
  {
    // After c() has cleared b_4, menu changes are ignored.
    if (this.b_4 == null)
      return;
    d();
    this.a.p.a();
  }

  @Override
  public final void a(View paramView)
  {
    this.a.p.setCustomView(paramView);
    // Only a weak reference is kept, so i() can return null once nothing else holds the view.
    this.d = new WeakReference<View>(paramView);
  }

  @Override
  public final void a(CharSequence paramCharSequence)
  {
    this.a.p.setSubtitle(paramCharSequence);
  }

  @Override
  public final void a(boolean paramBoolean)
  {
    // The superclass state is updated before p.
    super.a(paramBoolean);
    this.a.p.setTitleOptional(paramBoolean);
  }

  @Override
  public final boolean a(MenuBuilder paramI, MenuItem paramMenuItem)
  {
    // Once finished, selections are not handled and false is returned.
    if (this.b_4 != null)
      return this.b_4.a(this, paramMenuItem);
    return false;
  }

  @Override
  public final Menu b()
  {
    return this.c;
  }

  @Override
  public final void b(int paramInt)
  {
    a(this.a.j.getResources().getString(paramInt));
  }

  @Override
  public final void b(CharSequence paramCharSequence)
  {
    this.a.p.setTitle(paramCharSequence);
  }

  @Override
  public final void c()
  {
    // Only the instance the owner holds as a_3 may finish. Stale instances and repeated calls
    // return here without effect.
    if (this.a.a_3 != this)
      return;
    if (!WindowDecorActionBar.b(this.a.C, this.a.D))
    {
      // The callback is kept on the owner and finished later
      this.a.b = this;
      this.a.c = this.b_4;
    }
    else
    {
      this.b_4.a(this);
    }
    // After this, d() and e() must not be called, because both use b_4.
    this.b_4 = null;
    this.a.e(false);
    this.a.p.b();
    // 32 is AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED.
    this.a.o.a().sendAccessibilityEvent(32);
    this.a.m.setHideOnContentScrollEnabled(this.a.d);
    // This is cleared last, so the guard above stops any second call.
    this.a.a_3 = null;
  }

  @Override
  public final void d()
  {
    // g() and h() bracket the callback, and the finally block runs h() even if the callback
    // throws.
    this.c.g();
    try
    {
      this.b_4.b(this, this.c);
    }
    finally
    {
      this.c.h();
    }
  }

  public final boolean e()
  {
    this.c.g();
    try
    {
      // h() still runs after the result is taken and before it is returned.
      boolean bool = this.b_4.a(this, this.c);
      return bool;
    }
    finally
    {
      this.c.h();
    }
  }

  @Override
  public final CharSequence f()
  {
    return this.a.p.getTitle();
  }

  @Override
  public final CharSequence g()
  {
    return this.a.p.getSubtitle();
  }

  @Override
  public final boolean h()
  {
    return this.a.p.d();
  }

  @Override
  public final View i()
  {
    // Null when no custom view was set or its referent has been cleared.
    return this.d != null ? (View)this.d.get() : null;
  }
}
