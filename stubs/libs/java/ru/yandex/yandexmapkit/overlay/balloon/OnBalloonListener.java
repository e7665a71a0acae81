// Stand-in for Yandex MapKit 1.x (ru.yandex.yandexmapkit): balloon events.
package ru.yandex.yandexmapkit.overlay.balloon;

import android.view.View;

/**
 * Callbacks for balloon clicks, showing, hiding and animation.
 */
public interface OnBalloonListener {
    void onBalloonViewClick(BalloonItem balloonItem, View view);

    void onBalloonShow(BalloonItem balloonItem);

    void onBalloonHide(BalloonItem balloonItem);

    void onBalloonAnimationStart(BalloonItem balloonItem);

    void onBalloonAnimationEnd(BalloonItem balloonItem);
}
