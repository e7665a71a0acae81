/*
 * Shows one news item, picked by the "guid" extra from the list in NewsDataSource, and lets the
 * user open or share its link. onCreate finds the matching item and fills the title, date and body
 * views. It also sets the read-more view to open the link in another app. The found item is kept
 * in newsItem, which the share menu built in onCreateOptionsMenu reads. Any exception during setup
 * is passed to DonorApp.handleException.
 */
package com.welrizo.donor.info;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager.LayoutParams;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import com.welrizo.donor.DonorActivity;
import com.welrizo.donor.DonorApp;
import com.welrizo.donor.R;
import com.welrizo.donor.data.NewsDataSource;
import com.welrizo.donor.data.RssItemSerializable;
import com.welrizo.util.DateUtils;
import com.welrizo.util.StringsUtil;

public class NewsItemActivity extends DonorActivity {

    protected RssItemSerializable newsItem;

    public static final String vkUrlPrefix = "http://vk.com/share.php?url=";
    public static final String fbUrlPrefix = "http://www.facebook.com/sharer.php?u=";
    public static final String twUrlPrefix = "https://twitter.com/share?url=";

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// All setup runs in one try, so these cases end in DonorApp.handleException instead of a
		// crash: no extras, a guid with no matching item (newsItem stays null and getTitle
		// throws), or a view missing from the layout.
		try {
			// FLAG_SECURE keeps this window's content out of screenshots and off non-secure
			// displays.
			getWindow().setFlags(LayoutParams.FLAG_SECURE, LayoutParams.FLAG_SECURE);

			super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_news_item);
			
			initActionBar();
			
			TextView title = (TextView) findViewById(R.id.news_item_title);
			Bundle data = this.getIntent().getExtras();
			String guid = data.getString("guid");
			// Linear search where the first matching guid wins, so any later item with the same
			// guid is never shown.
			for(RssItemSerializable elNews : NewsDataSource.getNewsList())
			{
				if(elNews.getGuid().equals(guid)) {
					newsItem = elNews;
					break;
				}
			}
			title.setText(newsItem.getTitle());
			
			String text = newsItem.getDescription();
			
			TextView textTV = (TextView) findViewById(R.id.news_item_text);
			
			// The date has its own try, so a pub date that fails to format leaves the date view as
			// the layout set it while the rest of the screen still fills.
			try {
				TextView datetime = (TextView) findViewById(R.id.newsDateTextView);
				datetime.setText(DateUtils.getStrangeDate(newsItem.getPubDate()));
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			// After adoptText, newline and tab characters are removed with nothing put in their
			// place, so "a\n\tb" becomes "ab".
			text = StringsUtil.adoptText(text).toString();
			text = text.replace("\n", "");
			text = text.replace("\t", "");
			
			textTV.setText(text);
			
			textTV.setMovementMethod(LinkMovementMethod.getInstance());

			TextView readMoreTextView = (TextView) findViewById(R.id.readMoreTextView);
			readMoreTextView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// If the link is missing or reading it throws, the help site address is opened instead.
					String url = getResources().getString(R.string.help_site_value);

					try {
						String link = newsItem.getLink();
						if (link != null) url = link;
					} catch (Exception e) {
						e.printStackTrace();
					}

					// ACTION_VIEW with the parsed URL is handed to whatever app handles that URL.
					Intent i = new Intent(Intent.ACTION_VIEW);
					i.setData(Uri.parse(url));
					startActivity(i);
				}
			});
		}
		catch(Exception e) {
			DonorApp.handleException(this, e, true);
		}
	}
	
	/**
	 * getSupportActionBar returns null when the theme has no action bar, so this needs a theme
	 * that provides one.
	 */
	private void initActionBar(){
		ActionBar actionBar = getSupportActionBar();
		actionBar.setTitle(R.string.one_news_activity_name);
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#D82B2C")));
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		// Only the up item is acted on; it closes this screen. Every item is reported as handled
		// because the method returns true.
		if(id == android.R.id.home) {
			finish();
		}

		return true;
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.news_share_menu, menu);

		MenuItem shareAction = menu.findItem(R.id.action_share);

		// If onCreate found no item, newsItem is null and the share entry gets no listener, so a
		// tap on it only reaches onOptionsItemSelected, which ignores it.
		if (shareAction != null && newsItem != null) {
			shareAction.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
				@Override
				public boolean onMenuItemClick(MenuItem item) {
					Intent sendIntent = new Intent();
					sendIntent.setAction(Intent.ACTION_SEND);
					sendIntent.setType("text/html");
					// The link goes through StringsUtil.fromHtml before it becomes EXTRA_TEXT.
					// createChooser shows an app picker titled with share_using.
					sendIntent.putExtra(Intent.EXTRA_TEXT, StringsUtil.fromHtml(newsItem.getLink()));
					startActivity(Intent.createChooser(sendIntent, getResources().getString(R.string.share_using)));
					return true;
				}
			});
		}

		return true;
	}
}
