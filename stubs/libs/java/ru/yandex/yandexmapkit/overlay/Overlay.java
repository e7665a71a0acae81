// Stand-in for Yandex MapKit 1.x (ru.yandex.yandexmapkit): a layer of markers on the map.
package ru.yandex.yandexmapkit.overlay;

import ru.yandex.yandexmapkit.MapController;

import java.util.ArrayList;
import java.util.List;

public class Overlay {

    private final List<OverlayItem> overlayItems = new ArrayList<>();

    public Overlay(MapController mapController) {
    }

    public void addOverlayItem(OverlayItem overlayItem) {
        overlayItems.add(overlayItem);
    }

    public List<OverlayItem> getOverlayItems() {
        return overlayItems;
    }
}
