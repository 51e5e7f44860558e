/*
 * Builds the dock view from a layout that has two text labels and a terminal line, and keeps
 * references to those three views so later calls can restyle and reveal them. createView must run
 * first, because it inflates the layout and stores the child views. applyTypeface, setTextColor
 * and reveal read those fields and throw an uninitialized-property exception if they are still
 * null. onResize does nothing.
 */
package com.ss.arison.a3is;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ss.arison.R;
import com.ss.views.TerminalLineView;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;

public final class DockViewImpl implements DockView {

  /**
   * Set only by createView. Until then each styling call below reaches the throw branch for the
   * first null field it reads.
   */
  private /*lateinit*/ TextView dockTv1;
  private /*lateinit*/ TextView dockTv2;
  private /*lateinit*/ TerminalLineView dockLine;

  /**
   * Size changes need no work here, so the three views are left as they are.
   */
  @Override
  public void onResize(int width, int height) {}

  @Override
  public void applyTypeface(Typeface typeface) {
    Intrinsics.checkNotNullParameter(typeface, "typeface");
    TextView textView = dockTv1;
    if (textView == null) {
      Intrinsics.throwUninitializedPropertyAccessException("dockTv1");
    }
    textView.setTypeface(typeface);
    TextView textView2 = dockTv2;
    if (textView2 == null) {
      Intrinsics.throwUninitializedPropertyAccessException("dockTv2");
    }
    textView2.setTypeface(typeface);
  }

  @Override
  public void reveal(Function0<Unit> then) {
    Intrinsics.checkNotNullParameter(then, "then");
    TextView textView = dockTv1;
    if (textView == null) {
      Intrinsics.throwUninitializedPropertyAccessException("dockTv1");
    }
    textView.setAlpha(1.0f);
    TextView textView2 = dockTv2;
    if (textView2 == null) {
      Intrinsics.throwUninitializedPropertyAccessException("dockTv2");
    }
    textView2.setAlpha(1.0f);
    TerminalLineView terminalLineView = dockLine;
    if (terminalLineView == null) {
      Intrinsics.throwUninitializedPropertyAccessException("dockLine");
    }
    terminalLineView.reveal(then);
  }

  @Override
  public View createView(Context context, ViewGroup parent) {
    Intrinsics.checkNotNullParameter(context, "context");
    Intrinsics.checkNotNullParameter(parent, "parent");

    // attachToRoot is false, so parent only supplies layout parameters and the view is not added
    // to it here. The caller must attach the returned view itself.
    View view = LayoutInflater.from(context).inflate(R.layout.layout_dock, parent, false);

    // Each lookup is null-checked before the cast, so a layout that lacks one of these ids fails
    // here instead of in a later styling call.
    View _view = view.findViewById(R.id.text_dock1);
    Intrinsics.checkNotNullExpressionValue(_view, "view.findViewById(R.id.text_dock1)");
    this.dockTv1 = (TextView)_view;
    View _view2 = view.findViewById(R.id.text_dock2);
    Intrinsics.checkNotNullExpressionValue(_view2, "view.findViewById(R.id.text_dock2)");
    this.dockTv2 = (TextView)_view2;
    View _view3 = view.findViewById(R.id.dockLine);
    Intrinsics.checkNotNullExpressionValue(_view3, "view.findViewById(R.id.dockLine)");
    this.dockLine = (TerminalLineView)_view3;
    Intrinsics.checkNotNullExpressionValue(view, "view");
    return view;
  }

  @Override
  public void setTextColor(int color) {
    TextView textView = dockTv1;
    if (textView == null) {
      Intrinsics.throwUninitializedPropertyAccessException("dockTv1");
    }
    textView.setTextColor(color);
    TextView textView2 = dockTv2;
    if (textView2 == null) {
      Intrinsics.throwUninitializedPropertyAccessException("dockTv2");
    }
    textView2.setTextColor(color);
    // Unlike applyTypeface, which touches only the labels, the color also reaches the line view
    // through setColor.
    TerminalLineView terminalLineView = dockLine;
    if (terminalLineView == null) {
      Intrinsics.throwUninitializedPropertyAccessException("dockLine");
    }
    terminalLineView.setColor(color);
  }
}
