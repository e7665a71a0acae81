/*
 * A base fragment that hides the soft keyboard each time it resumes, plus a shared touch listener
 * that swaps a text field's background between touched and normal.
 */
package com.welrizo.donor;

import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.Fragment;

public abstract class DonorFragment extends Fragment {
	
	@Override
	public void onResume() {
		super.onResume();
		DonorApp.hideSoftKeyboard(getActivity());
	}
	
	/**
	 * Shows the touched background on ACTION_DOWN and the normal one on UP or CANCEL, and ignores
	 * moves. It returns false so the view still gets the touch for focus and cursor placement.
	 */
	public static View.OnTouchListener textFieldOnTouchListener = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if(event.getAction() == MotionEvent.ACTION_DOWN){
				v.setBackgroundResource(R.drawable.bg_textfield_touched);
			}else if(event.getAction() == MotionEvent.ACTION_UP){
				v.setBackgroundResource(R.drawable.bg_textfield_normal);
			}else if(event.getAction() == MotionEvent.ACTION_CANCEL){
				v.setBackgroundResource(R.drawable.bg_textfield_normal);
			}
			return false;
		}
		
	};
}
