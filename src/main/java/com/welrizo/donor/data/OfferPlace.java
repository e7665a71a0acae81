/*
 * OfferPlace is a Realm record for one place where an offer applies. Next to the place's name,
 * logo, hours, coordinates and address, it repeats the offer's title, image, category and category
 * colour. It has no primary key, so several places can carry the same offerId. The place fields
 * have getters only, while the offer-side fields can also be set.
 */
package com.welrizo.donor.data;

import io.realm.RealmObject;

public class OfferPlace extends RealmObject {

    private long offerId;
    private String offerTitle;  //Заголовок акции
    private String offerImage;  //Ссылка на картинку акции
    private String category;    //Категория боновской акции
    private String caregoryColor;  //цвет категории
    private String offerPlaceTitle; //Название брэнда/ресторана
    private String offerPlaceImage; //Ссылка на логотим брэнда/ресторана
    private String offerPlaceHours; //Время работы
    /**
     * Coordinates are held as a single string and are not parsed in this class.
     */
    private String offerPlaceCoord; //Координаты
    private String offerPlaceAddress; //Адресс


    /**
     * A new place carries offerId -1 until setOfferId assigns a real id.
     */
    public OfferPlace() {
        setOfferId(-1L);
    }




    public void setCaregoryColor(String caregoryColor) {
        this.caregoryColor = caregoryColor;
    }

    public String getCaregoryColor() {
        return caregoryColor;
    }

    public void setOfferId(long offerId) {
        this.offerId = offerId;
    }

    public long getOfferId() {
        return offerId;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getOfferPlaceTitle() {
        return offerPlaceTitle;
    }

    public String getOfferPlaceImage() {
        return offerPlaceImage;
    }

    public String getOfferPlaceHours() {
        return offerPlaceHours;
    }

    public String getOfferPlaceCoord() {
        return offerPlaceCoord;
    }

    public String getOfferPlaceAddress() {
        return offerPlaceAddress;
    }

    public void setOfferTitle(String offerTitle) {
        this.offerTitle = offerTitle;
    }

    public String getOfferTitle() {
        return offerTitle;
    }

    public void setOfferImage(String offerImage) {
        this.offerImage = offerImage;
    }

    public String getOfferImage() {
        return offerImage;
    }
}
