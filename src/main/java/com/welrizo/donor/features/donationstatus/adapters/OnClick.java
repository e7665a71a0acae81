package com.welrizo.donor.features.donationstatus.adapters;

/**
 * Обработчик нажатия «поделиться» для звания
 */
public interface OnClick {
    /**
     * Receives the title text of the card whose share icon was tapped.
     */
    void click(String title);
}
