/*
 * Builds dropdown rows that highlight the item whose text matches the text shown in the owning
 * TintableTextView. updateColors derives a pressed-only ripple list and a selected/hovered
 * background list from that view's selectedRippleColor and selectedColor, and caches them in
 * fields. getView reads those fields for every row, so updateColors must run again after the
 * view's colors change.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.RippleDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.google.android.material.focus.FocusRingDrawable;

public final class TintedArrayAdapter extends ArrayAdapter {
   public ColorStateList rippleColors;
   public final TintableTextView dropdownView;
   public ColorStateList textColors;

   public TintedArrayAdapter(TintableTextView dropdownView, Context context, int resource, String[] items) {
      super(context, resource, items);
      this.dropdownView = dropdownView;
      this.updateColors();
   }

   public final void updateColors() {
      TintableTextView dropdownView = this.dropdownView;
      ColorStateList tintList = dropdownView.selectedRippleColor;
      ColorStateList selectedColors = null;
      if(tintList != null) {
         int[] pressedState = new int[]{android.R.attr.state_pressed};
         int solidColor = tintList.getColorForState(pressedState, 0);
         // Only the pressed state gets a colour, taken from the pressed entry of
         // selectedRippleColor; every other state maps to 0, so the ripple is transparent unless
         // the row is pressed.
         this.rippleColors = new ColorStateList(new int[][]{pressedState, new int[0]}, new int[]{solidColor, 0});
      } else {
         this.rippleColors = null;
      }

      // Selected and hovered states blend the ripple overlay onto the selected item color
      if(dropdownView.selectedColor != 0 && dropdownView.selectedRippleColor != null) {
         int[] hoveredState = new int[]{android.R.attr.state_hovered, -android.R.attr.state_pressed};
         int[] selectedState = new int[]{android.R.attr.state_selected, -android.R.attr.state_pressed};
         int selectedOverlay = dropdownView.selectedRippleColor.getColorForState(selectedState, 0);
         int hoveredOverlay = dropdownView.selectedRippleColor.getColorForState(hoveredState, 0);
         // ColorStateList uses the first matching state set, so selected wins over hovered. A
         // pressed row matches neither list because both exclude pressed, so it falls through to
         // the plain selectedColor while the ripple draws on top.
         int[] colors = new int[]{ColorBlender.blend(selectedOverlay, dropdownView.selectedColor), ColorBlender.blend(hoveredOverlay, dropdownView.selectedColor), dropdownView.selectedColor};
         selectedColors = new ColorStateList(new int[][]{selectedState, hoveredState, new int[0]}, colors);
      }

      this.textColors = selectedColors;
   }

   @Override
   public final View getView(int position, View convertView, ViewGroup parent) {
      View v = super.getView(position, convertView, parent);
      if(v instanceof TextView) {
         TextView label = (TextView)v;
         TintableTextView tintableTextView = this.dropdownView;
         // The match is by text, so every item whose text equals the shown text is highlighted.
         boolean isSelected = tintableTextView.getText().toString().contentEquals(label.getText());
         Drawable background = null;
         // A selectedColor of 0 means no highlight at all, not a transparent highlight.
         if(isSelected && tintableTextView.selectedColor != 0) {
            background = new ColorDrawable(tintableTextView.selectedColor);
            if(this.rippleColors != null) {
               background.setTintList(this.textColors);
               RippleDrawable ripple = new RippleDrawable(this.rippleColors, background, null);
               FocusRingDrawable focusRing = FocusRingDrawable.e(this.getContext(), ripple);
               if(focusRing != null) {
                  focusRing.p.x = tintableTextView.focusStates;
               }
               background = ripple;
            }
         }

         // A null background is still set so that a recycled convertView loses any highlight it
         // had from an earlier position.
         label.setBackground(background);
      }

      return v;
   }
}
