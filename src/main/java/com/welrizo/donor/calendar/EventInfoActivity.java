/*
 * Shows the details of one donor event, found by the id in the intent's "targetDonorEventId"
 * extra. onCreate looks up the event and its views and records the layout's default text colours.
 * updateUI, run from onResume and after an edit returns, then redraws every field according to the
 * event's type. The edit menu item starts EventEditorActivity for a result: disableForm locks the
 * screen before it starts and enableForm unlocks it in onActivityResult. A "donations_only" extra
 * hides the status area and the edit menu.
 */
package com.welrizo.donor.calendar;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import com.welrizo.donor.DonorActivity;
import com.welrizo.donor.DonorApp;
import com.welrizo.donor.R;
import com.welrizo.donor.data.ContrasData;
import com.welrizo.donor.data.DataSourceHelper;
import com.welrizo.donor.data.DonorEvent;
import com.welrizo.donor.data.DonorEventType;
import com.welrizo.donor.data.DonorReminder;
import com.welrizo.donor.data.EventsDataSource;
import com.welrizo.util.DateUtils;
import com.welrizo.util.StringsUtil;

import java.util.Calendar;

public class EventInfoActivity extends DonorActivity {
	
	/**
	 * The id is also passed on to the editor, so both screens work on the same event.
	 */
	protected String targetDonorEventId;
	
	private Calendar reminderCal;
	private ActionBar mActionBar;
	private DonorEvent donorEvent;
	/**
	 * Set by updateUI and read only when the options menu is built, where it hides the edit item.
	 */
	private boolean disableActions = false;
	private boolean isDonationsOnly = false;
	
	private LinearLayout lastLine;
	private LinearLayout statusDoneLayout;
	private LinearLayout statusUndoneLayout;
	private LinearLayout eventInfoLayout;
	private LinearLayout contrasDescriptionLayout;
	private TextView eventTitle;
	private ImageView eventTypeImageView;
	private TextView deliveryTypeTitle;
	private TextView eventDate;
	private TextView addressTextView;
	private TextView commentValue;
	protected Button finishedButton;
	
	private TextView reminderValue;
	/**
	 * The layout's own colours, kept so updateUI can restore the "no data" look before darkening
	 * fields that hold a value.
	 */
	private ColorStateList addressNoDataColors;
	private ColorStateList commentNoDataColors;
	private ColorStateList reminderNoDataColors;
	
	private MenuItem menuItemEdit;
	/**
	 * The request code records whether this screen was opened from a list; only that case closes
	 * the screen after a successful edit.
	 */
	private static final int EDIT_EVENT = 1;
	private static final int EDIT_EVENT_FROM_LIST = 2;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		try {
			
			// FLAG_SECURE is set before the content appears, so the event details are never shown
			// in screenshots or on non-secure displays.
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, 
					WindowManager.LayoutParams.FLAG_SECURE);
			super.onCreate(savedInstanceState);
			// Window features must be requested before setContentView, or Android throws.
			this.supportRequestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
			setContentView(R.layout.activity_event);
			setProgressBarIndeterminateVisibility(false);
	
			// Only the presence of the extra matters; its value is never read.
			if(getIntent().hasExtra("donations_only"))
				isDonationsOnly = true;
			
			
			initActionBar();


			// Data is loaded before the lookup below, so the event can be found by its id.
			if(!DataSourceHelper.allDataSynced)
			{
				DataSourceHelper.initDataFromCache();
				DataSourceHelper.initDataFromParse();
			}
			
				targetDonorEventId = getIntent().getExtras().getString("targetDonorEventId");
				// If the id is empty, donorEvent stays null, and the later updateUI call fails
				// inside onResume's try block.
				if(!StringsUtil.isEmpty(targetDonorEventId))
				{
					donorEvent = EventsDataSource.getUserEventById(targetDonorEventId);	
				}

			eventTitle = (TextView)findViewById(R.id.event_header_title);
			deliveryTypeTitle = (TextView)findViewById(R.id.deliveryTypeTextView);
			eventTypeImageView = (ImageView)findViewById(R.id.eventTypeImageView);
			eventDate = (TextView) findViewById(R.id.event_header_date);
			addressTextView = (TextView)findViewById(R.id.event_value_adress);			
			commentValue = (TextView)findViewById(R.id.event_value_comment);
			addressNoDataColors = addressTextView.getTextColors();
			commentNoDataColors = commentValue.getTextColors();
			reminderNoDataColors = ((TextView) findViewById(R.id.event_reminder_time)).getTextColors();
			finishedButton = (Button)findViewById(R.id.event_finished_button);
			lastLine = (LinearLayout)findViewById(R.id.event_last_line);
			statusDoneLayout = (LinearLayout)findViewById(R.id.statusDoneLayout);
			statusUndoneLayout = (LinearLayout)findViewById(R.id.statusUndoneLayout);
			
			eventInfoLayout = (LinearLayout)findViewById(R.id.eventInfoLayout);
			contrasDescriptionLayout = (LinearLayout)findViewById(R.id.contrasDescriptionLayout);
			
			// In donations-only mode the status row and its separator are hidden once here, before
			// updateUI runs.
			if(isDonationsOnly)
			{
				findViewById(R.id.statusRelativeLayout).setVisibility(View.GONE);
				findViewById(R.id.statusSeparator).setVisibility(View.GONE);
			}
			
		} catch (Exception e) {
			DonorApp.handleException(this, e, true);
		}

	}
	
	
	private void initActionBar()
	{
		mActionBar = getSupportActionBar();
		mActionBar.setDisplayHomeAsUpEnabled(true);
		mActionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#D82B2C")));
		mActionBar.setTitle(R.string.event_title);

	}
	
	@Override
    public boolean onCreateOptionsMenu(Menu menu) 
	{
		// In donations-only mode no menu is inflated and menuItemEdit stays null, which is why
		// disableForm and enableForm wrap their use of it in try blocks.
		if(!isDonationsOnly)
		{
			getMenuInflater().inflate(R.menu.event_info_activity_menu, menu);

			menuItemEdit = (MenuItem) menu.findItem(R.id.action_edit);		
			menuItemEdit.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {	
				@Override
				public boolean onMenuItemClick(MenuItem item) 
				{
					// The form is locked before the editor starts, so no second edit or finish can
					// begin; onActivityResult unlocks it.
					disableForm();
					Intent i = new Intent(DonorApp.getAppContext(), EventEditorActivity.class);
					i.putExtra("targetDonorEventId", targetDonorEventId);
					// The "from_list" extra is passed on, and it selects the request code that
					// later decides whether this screen closes.
					if(getIntent().hasExtra("from_list"))
					{
						i.putExtra("from_list", true);
						startActivityForResult(i, EDIT_EVENT_FROM_LIST);
					}
					else 
						startActivityForResult(i, EDIT_EVENT);
					
					// Returning false leaves the click unconsumed, and onOptionsItemSelected then
					// treats it as a non-home item.
					return false;
				}
			});
			
			if (disableActions)
				menuItemEdit.setVisible(false);
		}
		
		return true;
    }
	
	@Override
    public boolean onOptionsItemSelected(MenuItem item) 
	{
		// Обрабатываем нажатие на кнопку назад
		 
        if (item.getItemId() == android.R.id.home)  
        	finish();  
     
        // Every item is reported as handled, so none reaches the superclass handler.
        return true;  
	}
	
    protected void disableForm()
    {
    	DonorApp.hideSoftKeyboard(EventInfoActivity.this);
    	try {
        	menuItemEdit.setEnabled(false);
		} catch (Exception e) {
			e.printStackTrace();
		}
    	finishedButton.setEnabled(false);
    	setProgressBarIndeterminateVisibility(true);
    }
    
    protected void enableForm()
    {    	
    	try {
        	menuItemEdit.setEnabled(true);
		} catch (Exception e) {
			e.printStackTrace();
		}
    	// The finish button becomes usable again only if the event can still be finished.
    	finishedButton.setEnabled(donorEvent.isCanFinish());
    	setProgressBarIndeterminateVisibility(false);
    }  
    
	@Override
	protected void onResume()
	{
		try {
			super.onResume();
			// The null check covers an onCreate that failed before it found the button.
			if(finishedButton != null){
				finishedButton.setEnabled(donorEvent.isCanFinish());
			}
		} catch (Exception e) {
			DonorApp.handleException(this, e, true);
		}

		// Failures while drawing are only printed, not sent to handleException.
		try {
			updateUI();

		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent)
	{
		// The form is unlocked for every result, cancelled ones included.
		enableForm();
		
		switch (requestCode) {
		case EDIT_EVENT:
           if (resultCode == RESULT_OK) {
        	   if(intent.hasExtra("event"))
               {
            	   // The event returned by the editor replaces the local copy and is redrawn
            	   // straight away.
            	   donorEvent = (DonorEvent) intent.getSerializableExtra("event");
                   updateUI();
               }
           }
		break;
			
			case EDIT_EVENT_FROM_LIST:
			if (resultCode == RESULT_OK) {
				if(intent.hasExtra("event"))
				{
					donorEvent = (DonorEvent) intent.getSerializableExtra("event");
				}
				// After a successful edit from a list, the screen closes whether or not an event
				// came back.
				finish();

			}
		break;

		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, intent);
	}
	
	/**
	 * Redraws the screen from donorEvent and relies on the views found in onCreate. Each field's
	 * default colour is restored first and darkened only when it has data, so repeated calls after
	 * edits leave no stale styling.
	 */
	private void updateUI(){
		
		eventTitle.setText(donorEvent.getEventType().getName());
		// DONATION shows its delivery type and icon and ANALYSIS hides the delivery line. Any
		// other type also hides it; the CONTRAINDICATION icon and title are set further down.
		if(donorEvent.getEventType() == DonorEventType.DONATION)
		{
			deliveryTypeTitle.setVisibility(View.VISIBLE);	
			deliveryTypeTitle.setText(donorEvent.getDeliveryType().getName());
			eventTypeImageView.setImageDrawable(getResources().getDrawable(R.drawable.donation_type_icon));
		}
		else if (donorEvent.getEventType() == DonorEventType.ANALYSIS)
		{
			deliveryTypeTitle.setVisibility(View.GONE);	
			eventTypeImageView.setImageDrawable(getResources().getDrawable(R.drawable.analysis_event_icon));
		}
		else 
			deliveryTypeTitle.setVisibility(View.GONE);
		
		eventDate.setText(DateUtils.getStrangeDate(donorEvent.getDate()));
		
		addressTextView.setTextColor(addressNoDataColors);
		// A null address and an empty one both show the no_data string in the default colour; only
		// a real address is drawn in dark grey (26, 26, 26).
		if(donorEvent.getAdress() == null)
			addressTextView.setText(getResources().getString(R.string.no_data));
		else if(donorEvent.getAdress().equals(""))
			addressTextView.setText(getResources().getString(R.string.no_data));
		else 
		{
			addressTextView.setText(donorEvent.getAdress());
			addressTextView.setTextColor(Color.rgb(26, 26, 26));
		}
		
		((TextView) findViewById(R.id.event_reminder_time)).setTextColor(reminderNoDataColors);
		// A reminder time is shown only for ANALYSIS or DONATION events whose reminder type is not
		// NONE; every other case shows no_data.
		if(donorEvent.getEventType().equals(DonorEventType.ANALYSIS) || donorEvent.getEventType().equals(DonorEventType.DONATION))
		{
			if(donorEvent.getReminderType() != DonorReminder.NONE)
			{
				reminderValue = (TextView) findViewById(R.id.event_reminder_time);
				reminderCal = donorEvent.getNotificationTime(); 
				reminderValue.setText(DateUtils.getStrangeDate(reminderCal));	
				reminderValue.setTextColor(Color.rgb(26, 26, 26));
				}
			else
			{
				reminderValue = (TextView) findViewById(R.id.event_reminder_time);
				reminderValue.setText(getString(R.string.no_data));
			}
		}
		else 
		{
			reminderValue = (TextView) findViewById(R.id.event_reminder_time);
			reminderValue.setText(getString(R.string.no_data));
		}
		commentValue.setTextColor(commentNoDataColors);
		if(StringsUtil.isNotEmpty(donorEvent.getComment()))
		{
			commentValue.setText(donorEvent.getComment());			
			commentValue.setTextColor(Color.rgb(26, 26, 26));
		}
		else
			commentValue.setText(getString(R.string.no_data));
		
		// A contraindication hides the info block and shows a description looked up by its reason.
		// It also shows the reason itself in the delivery line, uses a smaller title and shows the
		// date without hours.
		if(donorEvent.getEventType() == DonorEventType.CONTRAINDICATION)
		{
			eventTypeImageView.setImageDrawable(getResources().getDrawable(R.drawable.contras_icon));
			eventInfoLayout.setVisibility(View.GONE);
			if(contrasDescriptionLayout != null)
			{
				contrasDescriptionLayout.setVisibility(View.VISIBLE);
				TextView contrasDescription = (TextView)findViewById(R.id.contraindicationDescriptionTextView);
				contrasDescription.setText(ContrasData.getPeriodByShortTitle(getApplicationContext(), donorEvent.getContraindicationReason()));
				contrasDescription.setTextColor(Color.parseColor("#121212"));
			}
			deliveryTypeTitle.setText(donorEvent.getContraindicationReason());
			deliveryTypeTitle.setVisibility(View.VISIBLE);
			deliveryTypeTitle.setTextColor(Color.parseColor("#86ABA3"));
			finishedButton.setVisibility(View.GONE);
			lastLine.setVisibility(View.GONE);
			eventTitle.setTextSize(15);
			eventDate.setText(DateUtils.getVeryStrangeDateWithoutHours(donorEvent.getDate()));

		}
		else 
		{
			eventTitle.setTextSize(20);
			eventInfoLayout.setVisibility(View.VISIBLE);
			contrasDescriptionLayout.setVisibility(View.GONE);
		}
		
		// For a finishable donation, the finish button and the "undone" status are shown.
		// Otherwise the button is hidden and isBefore chooses the status: true shows "done", false
		// shows "undone".
		if(donorEvent.getEventType().equals(DonorEventType.DONATION))
		{
			if(donorEvent.isCanFinish())
			{
				finishedButton.setEnabled(true);
				finishedButton.setVisibility(View.VISIBLE);
				lastLine.setVisibility(View.VISIBLE);
				statusDoneLayout.setVisibility(View.GONE);
				statusUndoneLayout.setVisibility(View.VISIBLE);
				// The touch listener only changes the background while the button is pressed; it
				// returns false so the click still goes through.
				finishedButton.setOnTouchListener(new View.OnTouchListener()
				{
					
					@Override
					public boolean onTouch(View v, MotionEvent event) 
					{
						switch (event.getAction()) {
						case MotionEvent.ACTION_DOWN:
						{
							finishedButton.setBackgroundColor(Color.parseColor("#8cdcd1"));
							break;
						}
						case MotionEvent.ACTION_CANCEL:
						{
							finishedButton.setBackgroundColor(Color.parseColor("#6caca3"));
							break;
						}
						case MotionEvent.ACTION_UP:
						{
							finishedButton.setBackgroundColor(Color.parseColor("#6caca3"));
							break;
						}
						}
						return false;
					}
				});
			}
			else
			{
				finishedButton.setVisibility(View.GONE);
				lastLine.setVisibility(View.GONE);
				
				if(donorEvent.isBefore())
				{
					statusDoneLayout.setVisibility(View.VISIBLE);
					statusUndoneLayout.setVisibility(View.GONE);
				}
				else {
					statusDoneLayout.setVisibility(View.GONE);
					statusUndoneLayout.setVisibility(View.VISIBLE);
				}
			}			
		}
		else if(donorEvent.getEventType().equals(DonorEventType.ANALYSIS))
		{
			finishedButton.setVisibility(View.GONE);
			lastLine.setVisibility(View.GONE);
			// Any failure while hiding the status views is ignored.
			try
			{
				findViewById(R.id.statusRelativeLayout).setVisibility(View.GONE);
				findViewById(R.id.statusSeparator).setVisibility(View.GONE);
			}
			catch (Exception e) {
			}
		}
		
		if(donorEvent.getEventType().equals(DonorEventType.ANALYSIS) || donorEvent.getEventType().equals(DonorEventType.DONATION))
		{
			// Tapping the button locks the form and sets the finished flag on the event object
			// held here.
			finishedButton.setOnClickListener(new View.OnClickListener() 
			{
				@Override
				public void onClick(View v) {
					disableForm();
					donorEvent.setFinished(true);
				}
			});
		}
		else{
			// Types other than ANALYSIS and DONATION lose the edit item the next time the menu is
			// built.
			disableActions = true;			
			finishedButton.setVisibility(View.GONE);
			lastLine.setVisibility(View.GONE);
		}
		// CONTRAINDICATION undoes the flag set just above, so its edit item stays available.
		if(donorEvent.getEventType() == DonorEventType.CONTRAINDICATION)
		{
			disableActions = false;			
			finishedButton.setVisibility(View.GONE);
			lastLine.setVisibility(View.GONE);
		}
	}
}
