// Stand-in for Yandex MapKit 1.x (ru.yandex.yandexmapkit), whose renderer is native code. A FrameLayout that keeps
// the controller state and overlays and shows the built-in zoom and find-me buttons; it draws no map. The buttons
// take the ids ymk_zoom_in, ymk_zoom_out and ymk_find_me of the app's resources, as the library's merged ids would.
package ru.yandex.yandexmapkit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;

public class MapView extends FrameLayout {

    private final MapController mapController = new MapController(this);
    private final LinearLayout screenButtons;

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        screenButtons = new LinearLayout(context);
        screenButtons.setOrientation(LinearLayout.VERTICAL);
        screenButtons.setVisibility(GONE);
        addButton("ymk_zoom_in").setOnClickListener(v ->
                mapController.setZoomCurrent(mapController.getZoomCurrent() + 1));
        addButton("ymk_zoom_out").setOnClickListener(v ->
                mapController.setZoomCurrent(mapController.getZoomCurrent() - 1));
        // No location source here, so find-me does nothing.
        addButton("ymk_find_me");
        addView(screenButtons, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.END | Gravity.CENTER_VERTICAL));
    }

    private View addButton(String idName) {
        ImageButton button = new ImageButton(getContext());
        button.setId(getResources().getIdentifier(idName, "id", getContext().getPackageName()));
        screenButtons.addView(button);
        return button;
    }

    public MapController getMapController() {
        return mapController;
    }

    public void showBuiltInScreenButtons(boolean show) {
        screenButtons.setVisibility(show ? VISIBLE : GONE);
    }

    /** There is no traffic layer in the stand-in, so there is no jams button to show. */
    public void showJamsButton(boolean show) {
    }
}
