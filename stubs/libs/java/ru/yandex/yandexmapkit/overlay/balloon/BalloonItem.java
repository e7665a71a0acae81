// Stand-in for Yandex MapKit 1.x (ru.yandex.yandexmapkit): the text bubble of a marker.
package ru.yandex.yandexmapkit.overlay.balloon;

import android.content.Context;

import ru.yandex.yandexmapkit.overlay.OverlayItem;
import ru.yandex.yandexmapkit.utils.GeoPoint;

/**
 * Stores text and listener, never calling it; the context is ignored.
 */
public class BalloonItem extends OverlayItem {

    private CharSequence text;
    private OnBalloonListener onBalloonListener;

    public BalloonItem(Context context, GeoPoint geoPoint) {
        super(geoPoint, null);
    }

    public void setText(CharSequence text) {
        this.text = text;
    }

    public void setOnBalloonListener(OnBalloonListener onBalloonListener) {
        this.onBalloonListener = onBalloonListener;
    }
}
