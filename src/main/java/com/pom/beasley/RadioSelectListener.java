/*
 * Mirrors an adapter view's selection onto a radio group by passing the selected position to
 * check, so the group's button ids must equal the positions. Clearing the selection changes
 * nothing.
 */
package com.pom.beasley;

import android.view.View;
import android.widget.AdapterView;
import android.widget.RadioGroup;

final class RadioSelectListener implements AdapterView.OnItemSelectedListener {
   private final RadioGroup group;
   final PDActivity activity;

   RadioSelectListener(PDActivity activity, RadioGroup group) {
      this.activity = activity;
      this.group = group;
   }

   public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
      this.group.check(position);
   }

   public final void onNothingSelected(AdapterView<?> parent) {
   }
}
