/*
 * Forwards a click on a UnitView to selectUnit on the fragment's current context, but only when
 * that context implements SelectionListener. A click on any other kind of view is ignored, and so
 * is a click while the fragment has no context or a context of another type.
 */
package app.dashboard;

import android.content.Context;
import android.view.View;

import app.main.SelectionListener;

import obdalor.jpshadowing.screen.dashboard.view.UnitView;

public final class UnitClickListener implements View.OnClickListener {
   public final DashboardFragment fragment;

   public final void onClick(View v) {
      if (v instanceof UnitView) {
         UnitView unitView = (UnitView) v;
         Context context = this.fragment.getContext();
         if (context instanceof SelectionListener) {
            ((SelectionListener) context).selectUnit(unitView);
         }
      }
   }

   public UnitClickListener(DashboardFragment fragment) {
      this.fragment = fragment;
   }
}
