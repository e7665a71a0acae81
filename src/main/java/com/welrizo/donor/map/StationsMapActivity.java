/*
 * Shows donor stations as markers on a Yandex map: either the one station whose object id came in
 * the intent, or every station in the filtered list from StationsDataSource. On the multi-station
 * map, tapping a balloon opens StationInfoActivity for that station. Once the overlay is added,
 * the camera moves in one of three ways. It animates to the single station, or to the device's
 * position when isAllRegions reports that no region or district applies, or, two seconds later, it
 * fits all markers through setZoomSpan. A location listener is registered in onCreate when a
 * provider is available and removed in onDestroy through mLocationManager.
 */
package com.welrizo.donor.map;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.ActionBar;

import com.welrizo.donor.DonorActivity;
import com.welrizo.donor.DonorApp;
import com.welrizo.donor.R;
import com.welrizo.donor.data.DonorStation;
import com.welrizo.donor.data.StationsDataSource;
import com.welrizo.donor.data.StationsFilter;
import com.welrizo.donor.stations.StationInfoActivity;
import com.welrizo.util.ListUtils;
import com.welrizo.util.LocationUtil;
import com.welrizo.util.StringsUtil;

import java.util.List;

import ru.yandex.yandexmapkit.MapController;
import ru.yandex.yandexmapkit.MapView;
import ru.yandex.yandexmapkit.OverlayManager;
import ru.yandex.yandexmapkit.overlay.Overlay;
import ru.yandex.yandexmapkit.overlay.OverlayItem;
import ru.yandex.yandexmapkit.overlay.balloon.BalloonItem;
import ru.yandex.yandexmapkit.overlay.balloon.OnBalloonListener;
import ru.yandex.yandexmapkit.utils.GeoPoint;

public class StationsMapActivity extends DonorActivity {

	protected Context mContext;
	private ActionBar mActionBar;
	private MapController mMapController;
	private Overlay mOverlay;
	/**
	 * Created with the activity, so delayed runnables run on the thread that built the activity
	 * (the main thread).
	 */
	private final Handler mHandler = new Handler();
	private LocationManager mLocationManager;
	/**
	 * Stays null when no provider was found, so onDestroy has nothing to unregister.
	 */
	private GeoUpdateHandler mGeoUpdateHandler;

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		try {
			// FLAG_SECURE is set before the content is created; Android then blocks screenshots
			// and insecure displays of this window.
			super.getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
			super.onCreate(savedInstanceState);
			super.setContentView(R.layout.activity_stations_map);
			initActionBar();

			// Kept so the balloon click listeners can start StationInfoActivity from inside their
			// anonymous classes.
			mContext = this;
			DonorStation mainStation = null;
			try {
				// If the lookup throws, mainStation stays null and the map falls back to showing
				// the filtered station list.
				String nid = this.getIntent().getStringExtra("stationObjectId");
				if (StringsUtil.isNotEmpty(nid)) {
					mainStation = StationsDataSource.getStationByNid(nid);
				}
			} catch (Exception e) {
			}

			final MapView mapView = (MapView) this.findViewById(R.id.oldMap);
			mMapController = mapView.getMapController();
			mMapController.setZoomCurrent(13);
			mapView.showBuiltInScreenButtons(true);
			mapView.findViewById(R.id.ymk_zoom_in).setBackgroundResource(R.drawable.ymk_zoom_plus_drawable);
			mapView.findViewById(R.id.ymk_zoom_out).setBackgroundResource(R.drawable.ymk_zoom_minus_drawable);
			mapView.findViewById(R.id.ymk_find_me).setBackgroundResource(R.drawable.ymk_find_me_drawable);
			mapView.showJamsButton(false);

			// enabledOnly=true in getBestProvider means only an enabled provider that is
			// fine-accuracy and free is chosen, or null if none fits.
			final Criteria criteria = new Criteria();
			criteria.setAccuracy(Criteria.ACCURACY_FINE);
			criteria.setCostAllowed(false);
			final LocationManager lm = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);
			final String bestProviderName = lm.getBestProvider(criteria, true);
			if (bestProviderName != null) {
				mGeoUpdateHandler = new GeoUpdateHandler();
				// A minimum time and distance of zero ask for updates as often as the provider can
				// deliver them.
				lm.requestLocationUpdates(bestProviderName, 0, 0, mGeoUpdateHandler);
				// Assigned only after a successful registration, which pairs it with the
				// removeUpdates call in onDestroy.
				mLocationManager = lm;
			}

			final OverlayManager overlayManager = mMapController.getOverlayManager();
			final Bitmap marker = BitmapFactory.decodeResource(this.getResources(), R.drawable.geotag);
			final BitmapDrawable markerDrw = new BitmapDrawable(this.getResources(), marker);

			mOverlay = new Overlay(mMapController);
			// The single-station branch adds one marker with no offset and no click listener, so
			// its balloon only shows the name.
			if ((mainStation != null) && (mainStation.getLocation() != null)) {
				final OverlayItem olItem = new OverlayItem(mainStation.getLocation(), markerDrw);
				mOverlay.addOverlayItem(olItem);
				final BalloonItem balloon = new BalloonItem(this, mainStation.getLocation());
				balloon.setText(mainStation.getName());
				olItem.setBalloonItem(balloon);
			} else {
				// This branch is also taken when mainStation was found but has no location; the
				// list is then drawn instead.
				if (ListUtils.isNotEmpty(StationsDataSource.getFilteredDonorStations())) {
					for (final DonorStation station : StationsDataSource.getFilteredDonorStations()) {
						final OverlayItem olItem = new OverlayItem(station.getLocation(), markerDrw);
						// Shifts each marker image by 20 and -30 relative to its geo point.
						olItem.setOffsetX(20);
						olItem.setOffsetY(-30);
						mOverlay.addOverlayItem(olItem);
						final BalloonItem balloon = new BalloonItem(this, station.getLocation());
						balloon.setText(station.getName());
						olItem.setBalloonItem(balloon);
						// Identity check: when mainStation is non-null here (found but without a
						// location), the same object in the list gets no click listener.
						if (!(mainStation == station)) {
							balloon.setOnBalloonListener(new OnBalloonListener() {

								@Override
								public void onBalloonViewClick(final BalloonItem balloonItem, final View view) {

									final Intent stationInfoIntent = new Intent(mContext, StationInfoActivity.class);
									// StationInfoActivity receives the station's object id under
									// "nid", and "from" tells it the request came from the map.
									stationInfoIntent.putExtra("nid", station.getObjectId());
									stationInfoIntent.putExtra("from", "map");
									mContext.startActivity(stationInfoIntent);
								}

								@Override
								public void onBalloonShow(final BalloonItem balloonItem) {
								}

								@Override
								public void onBalloonHide(final BalloonItem balloonItem) {
								}

								@Override
								public void onBalloonAnimationStart(final BalloonItem balloonItem) {
								}

								@Override
								public void onBalloonAnimationEnd(final BalloonItem balloonItem) {
								}

							});
						}
					}
				}
			}
			overlayManager.addOverlay(mOverlay);

			if ((mainStation != null) && (mainStation.getLocation() != null)) {
				mMapController.setPositionAnimationTo(mainStation.getLocation());
			} else {
				// When no region or district filter resolves, the map centres on the device
				// instead of fitting the markers; if no current location is known, the position is
				// left as it is.
				if (this.isAllRegions()) {
					final GeoPoint curLocation = LocationUtil.getCurrentLocation(lm);
					if (curLocation != null) {
						mMapController.setPositionAnimationTo(curLocation);
					}
				} else {
					// Fit all markers into view once the map has been laid out
					this.mHandler.postDelayed(new Runnable() {

						@Override
						public void run() {
							// Passes the full item count, so every marker is considered when the
							// span is computed.
							setZoomSpan(mOverlay.getOverlayItems().size());
						}
					}, 2000L);
				}
			}
		} catch (final Exception e) {
			// The true flag is passed through to DonorApp.handleException, whose handling is
			// outside this class.
			DonorApp.handleException(this, e, true);
		}
	}

	/**
	 * Returns true when the filter is null or selects nothing. A selected district is checked
	 * first, then a region with id above 0, then the current-location district, then the
	 * current-location region. Each check returns true only when its id does not resolve. For
	 * example, a filter with regionId 0 and districtId null skips every branch and returns true. A
	 * found currentLocationDistrictId returns false without looking at the current-location
	 * region.
	 */
	private boolean isAllRegions() {
		final StationsFilter filter = StationsDataSource.getStationsFilter();
		if ((filter != null) && (filter.getDistrictId() != null)) {
			if (StationsDataSource.getDistrictById(filter.getDistrictId()) == null) {
				return true;
			}
		} else {
			if ((filter != null) && (filter.getRegionId() != null) && (filter.getRegionId() > 0)) {
				if (StationsDataSource.getRegionById(filter.getRegionId()) == null) {
					return true;
				}
			} else {
				if ((filter != null) && (filter.getRegionId() == null) && (filter.getDistrictId() == null) && (filter.getCurrentLocationDistrictId() != null)) {
					if (StationsDataSource.getDistrictById(filter.getCurrentLocationDistrictId()) == null) {
						return true;
					}
				} else {
					if ((filter != null) && (filter.getRegionId() == null) && (filter.getDistrictId() == null) && (filter.getCurrentLocationRegionId() != null)) {
						if (StationsDataSource.getRegionById(filter.getCurrentLocationRegionId()) == null) {
							return true;
						}
					} else {
						return true;
					}
				}
			}
		}
		return false;
	}

	private void initActionBar() {
		mActionBar = getSupportActionBar();
		// Shows the Up arrow; pressing it reaches onOptionsItemSelected as android.R.id.home.
		mActionBar.setDisplayHomeAsUpEnabled(true);
		mActionBar.setTitle(R.string.tab_stations_title);
		mActionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#CCD82B2C")));
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			break;
		default:
			break;
		}
		// Returns true for every item, so the menu system treats each selection as handled here.
		return true;
	}

	@Override
	protected void onDestroy() {
		if (mLocationManager != null) {
			// Unregisters the same listener instance that onCreate registered, so the
			// LocationManager no longer holds a reference to this activity.
			mLocationManager.removeUpdates(mGeoUpdateHandler);
		}
		super.onDestroy();
	}

	/**
	 * Every callback has an empty body; the map's position comes from
	 * LocationUtil.getCurrentLocation in onCreate.
	 */
	public class GeoUpdateHandler implements LocationListener {

		@Override
		public void onLocationChanged(final Location loc) {
		}

		@Override
		public void onProviderDisabled(final String provider) {
		}

		@Override
		public void onProviderEnabled(final String provider) {
		}

		@Override
		public void onStatusChanged(final String provider, final int status, final Bundle extras) {
		}
	}

	/**
	 * Fits the first itemsCount markers into view and centres on them. itemsCount must not exceed
	 * the overlay's item count. Markers without a location are skipped; with none left, the map is
	 * left as it is. Example: points
	 * (55.70, 37.50) and (55.80, 37.70) give spans 0.10 and 0.20 and centre (55.75, 37.60).
	 */
	private void setZoomSpan(final int itemsCount) {
		final List<OverlayItem> olItems = mOverlay.getOverlayItems();
		// The maxima start at -Double.MAX_VALUE, not Double.MIN_VALUE, because MIN_VALUE is the
		// smallest positive double and negative coordinates would never replace it.
		double minLat = Double.MAX_VALUE;
		double maxLat = -Double.MAX_VALUE;
		double minLon = Double.MAX_VALUE;
		double maxLon = -Double.MAX_VALUE;
		for (int i = 0; i < itemsCount; i++) {
			final OverlayItem olItem = olItems.get(i);
			final GeoPoint centerPoint = olItem.getGeoPoint();
			if (centerPoint == null) {
				continue;
			}
			final double lat = centerPoint.getLat();
			final double lon = centerPoint.getLon();
			maxLat = Math.max(lat, maxLat);
			minLat = Math.min(lat, minLat);
			maxLon = Math.max(lon, maxLon);
			minLon = Math.min(lon, minLon);
		}

		if (minLat > maxLat) {
			return;
		}
		final double latSpan = maxLat - minLat;
		final double lonSpan = maxLon - minLon;
		mMapController.setZoomToSpan(latSpan, lonSpan);
		mMapController.setPositionAnimationTo(new GeoPoint((maxLat + minLat) / 2, (maxLon + minLon) / 2));
	}

	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		// Consumes the hardware Menu key; every other key goes to the default handling.
		if (keyCode != KeyEvent.KEYCODE_MENU) {
			return super.onKeyDown(keyCode, event);
		}
		return true;
	}
}
