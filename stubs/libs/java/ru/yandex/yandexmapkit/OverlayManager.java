// Stand-in for Yandex MapKit 1.x (ru.yandex.yandexmapkit): the overlays shown on a map.
package ru.yandex.yandexmapkit;

import ru.yandex.yandexmapkit.overlay.Overlay;

import java.util.ArrayList;
import java.util.List;

public class OverlayManager {

    private final List<Overlay> overlays = new ArrayList<>();

    OverlayManager() {
    }

    public void addOverlay(Overlay overlay) {
        overlays.add(overlay);
    }
}
