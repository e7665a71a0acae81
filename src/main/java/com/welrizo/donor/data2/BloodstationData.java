/*
 * Describes one blood station as Gson reads it, and the id and name come from CommonIdName. Gson
 * fills each field here from the JSON key named in its @SerializedName. Contact data sits in
 * several parallel fields: phone, the spec_public_* group and the link* group. Station state comes
 * from nested objects for the city, temporary closure, reviews and semaphore. Some fields have
 * only getters, which is enough because Gson writes fields by reflection, and toString prints
 * every field declared here.
 */
package com.welrizo.donor.data2;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.welrizo.donor.data2.stationReviewInfo.StationReviewsInfo;
import com.welrizo.donor.data2.temporaryNotWork.TemporaryNotWork;

import java.io.Serializable;

/**
 * Implementing Serializable means Java serialization also writes the nested cityId,
 * temporaryNotWork, reviews and semaphore objects when they are set. Their classes must be
 * Serializable too, or writeObject throws NotSerializableException.
 */
public class BloodstationData extends CommonIdName implements Serializable {

    @SerializedName("g1")
    @Expose
    private String g1;
    @SerializedName("g2")
    @Expose
    private String g2;
    @SerializedName("address")
    @Expose
    private String address;
    /**
     * Typed as BloodstationDataCityId, so the JSON value under city_id must be an object; a bare
     * number or string there makes Gson fail with JsonSyntaxException.
     */
    @SerializedName("city_id")
    @Expose
    private BloodstationDataCityId cityId;
    /**
     * Plain string as received; nothing here parses it into hours.
     */
    @SerializedName("working_time")
    @Expose
    private String workingTime;
    @SerializedName("site")
    @Expose
    private String site;
    @SerializedName("spec_public_name")
    @Expose
    private String specPublicName;

    /**
     * These keys are camelCase, unlike the snake_case spec_public_* keys, so each annotation
     * string must match the payload spelling exactly.
     */
    @SerializedName("linkWhatsappChat")
    @Expose
    private String linkWhatsappChat;
    @SerializedName("linkTelegramChat")
    @Expose
    private String linkTelegramChat;

    public String getLinkWhatsappChat() {
        return linkWhatsappChat;
    }

    public void setLinkWhatsappChat(String linkWhatsappChat) {
        this.linkWhatsappChat = linkWhatsappChat;
    }

    public String getLinkTelegramChat() {
        return linkTelegramChat;
    }

    public void setLinkTelegramChat(String linkTelegramChat) {
        this.linkTelegramChat = linkTelegramChat;
    }

    @SerializedName("spec_public_email")
    @Expose
    private String specPublicEmail;
    @SerializedName("spec_public_phone")
    @Expose
    private String specPublicPhone;
    /**
     * Nested object that stays null when the JSON omits the key; only a getter exists.
     */
    @SerializedName("temporaryNotWork")
    @Expose
    private TemporaryNotWork temporaryNotWork; //закрытие, ремонт, техобелсуживание
    @SerializedName("reviews")
    @Expose
    private StationReviewsInfo reviews;
    /**
     * Boxed Integer, so a missing reviewCount stays null instead of 0, and unboxing it into an int
     * would throw NullPointerException. The same holds for ratingsCount.
     */
    @SerializedName("reviewCount")
    @Expose
    private Integer reviewCount;

    @SerializedName("ratingsCount")
    @Expose
    private Integer ratingsCount;


    @SerializedName("phone")
    @Expose
    private String phone;
    @SerializedName("semaphore")
    @Expose
    private SemaphoreData semaphore;
    /**
     * The JSON key is spelled avaibleOnline while the field is availableOnline. The annotation
     * bridges the two, so the key string has to keep that spelling to match the payload.
     */
    @SerializedName("avaibleOnline")
    @Expose
    private Boolean availableOnline;
    /**
     * Boolean with an is prefix in its name; its accessors are getInFavorites and setInFavorites,
     * and a missing key leaves it null.
     */
    @SerializedName("isInFavorites")
    @Expose
    private Boolean isInFavorites;
    @SerializedName("linkVk")
    @Expose
    private String linkVk;
    @SerializedName("linkFb")
    @Expose
    private String linkFb;
    @SerializedName("linkInsta")
    @Expose
    private String linkInsta;
    @SerializedName("linkOk")
    @Expose
    private String linkOk;
    @SerializedName("linkTelegram")
    @Expose
    private String linkTelegram;
    /**
     * Boxed, so it has three states: true, false, or null when the key is absent.
     */
    @SerializedName("giveCodes")
    @Expose
    private Boolean giveCodes;

    public Boolean getInFavorites() {
        return isInFavorites;
    }

    public void setInFavorites(Boolean inFavorites) {
        isInFavorites = inFavorites;
    }


    public TemporaryNotWork getTemporaryNotWork() {
        return temporaryNotWork;
    }



    public Boolean getGiveCodes() {
        return giveCodes;
    }

    public void setGiveCodes(Boolean giveCodes) {
        this.giveCodes = giveCodes;
    }

    public String getG1() {
        return g1;
    }

    public void setG1(String g1) {
        this.g1 = g1;
    }

    public String getG2() {
        return g2;
    }

    public void setG2(String g2) {
        this.g2 = g2;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public BloodstationDataCityId getCityId() {
        return cityId;
    }

    public void setCityId(BloodstationDataCityId cityId) {
        this.cityId = cityId;
    }

    public String getWorkingTime() {
        return workingTime;
    }

    public void setWorkingTime(String workingTime) {
        this.workingTime = workingTime;
    }

    public String getSpecPublicName() {
        return specPublicName;
    }

    public void setSpecPublicName(String specPublicName) {
        this.specPublicName = specPublicName;
    }

    public String getSpecPublicEmail() {
        return specPublicEmail;
    }

    public void setSpecPublicEmail(String specPublicEmail) {
        this.specPublicEmail = specPublicEmail;
    }

    public String getSpecPublicPhone() {
        return specPublicPhone;
    }

    public void setSpecPublicPhone(String specPublicPhone) {
        this.specPublicPhone = specPublicPhone;
    }

    public SemaphoreData getSemaphore() {
        return semaphore;
    }

    public void setSemaphore(SemaphoreData semaphore) {
        this.semaphore = semaphore;
    }

    public Boolean getAvailableOnline() {
        return availableOnline;
    }

    public void setAvailableOnline(Boolean availableOnline) {
        this.availableOnline = availableOnline;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getLinkVk() {
        return linkVk;
    }

    public String getLinkFb() {
        return linkFb;
    }

    public String getLinkInsta() {
        return linkInsta;
    }

    public StationReviewsInfo getReviews() {
        return reviews;
    }

    public Integer getReviewCount() {
        return reviewCount;
    }

    public Integer getRatingsCount() {
        return ratingsCount;
    }

    public String getSite() {
        return site;
    }

    public String getLinkOk() {
        return linkOk;
    }
    public void setLinkOk(String linkOk) {
        this.linkOk = linkOk;
    }

    public String getLinkTelegram() {
        return linkTelegram;
    }

    public void setLinkTelegram(String linkTelegram) {
        this.linkTelegram = linkTelegram;
    }

    /**
     * Prints all 25 fields declared in this class, quoting the strings, and nested objects appear
     * through their own toString. Nothing inherited from CommonIdName is printed.
     */
    @Override
    public String toString() {
        return "BloodstationData{" +
                "g1='" + g1 + '\'' +
                ", g2='" + g2 + '\'' +
                ", address='" + address + '\'' +
                ", cityId=" + cityId +
                ", workingTime='" + workingTime + '\'' +
                ", site='" + site + '\'' +
                ", specPublicName='" + specPublicName + '\'' +
                ", specPublicEmail='" + specPublicEmail + '\'' +
                ", specPublicPhone='" + specPublicPhone + '\'' +
                ", temporaryNotWork=" + temporaryNotWork +
                ", reviews=" + reviews +
                ", reviewCount=" + reviewCount +
                ", ratingsCount=" + ratingsCount +
                ", phone='" + phone + '\'' +
                ", semaphore=" + semaphore +
                ", availableOnline=" + availableOnline +
                ", isInFavorites=" + isInFavorites +
                ", linkVk='" + linkVk + '\'' +
                ", linkFb='" + linkFb + '\'' +
                ", linkInsta='" + linkInsta + '\'' +
                ", linkOk='" + linkOk + '\'' +
                ", linkTelegram='" + linkTelegram + '\'' +
                ", linkWhatsappChat='" + linkWhatsappChat + '\'' +
                ", linkTelegramChat='" + linkTelegramChat + '\'' +
                ", giveCodes=" + giveCodes +
                '}';
    }
}
