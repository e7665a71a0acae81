/*
 * Callback through which a tapped slot is handed to its listener.
 */
package com.welrizo.donor.features.calendar.ScheduleDonation;

import com.welrizo.donor.data2.Slot;

public interface OnSlotClickListener {

   void onSlotClick(Slot slot);
}
