// Stand-in for Yandex MapKit 1.x (ru.yandex.yandexmapkit): the map's camera (centre and zoom) and its overlays.
// Changes apply at once; nothing is animated or drawn.
package ru.yandex.yandexmapkit;

import ru.yandex.yandexmapkit.utils.GeoPoint;

public class MapController {

    private static final float MAX_ZOOM = 17;

    private final MapView mapView;
    private final OverlayManager overlayManager = new OverlayManager();
    private float zoom;
    private GeoPoint center;

    MapController(MapView mapView) {
        this.mapView = mapView;
    }

    public OverlayManager getOverlayManager() {
        return overlayManager;
    }

    public void setZoomCurrent(float zoom) {
        this.zoom = Math.max(0, Math.min(MAX_ZOOM, zoom));
    }

    public float getZoomCurrent() {
        return zoom;
    }

    public void setPositionAnimationTo(GeoPoint point) {
        center = point;
    }

    public GeoPoint getMapCenter() {
        return center;
    }

    /** Picks the largest zoom at which the spans (in degrees) fit the view, on 256-pixel map tiles. */
    public void setZoomToSpan(double latSpan, double lonSpan) {
        double width = Math.max(mapView.getWidth(), 256);
        double height = Math.max(mapView.getHeight(), 256);
        double fit = Math.min(Math.log(360 * width / (256 * lonSpan)), Math.log(180 * height / (256 * latSpan)))
                / Math.log(2);
        if (!Double.isNaN(fit)) {
            setZoomCurrent((float) Math.floor(Math.min(fit, MAX_ZOOM)));
        }
    }
}
