/*
 * Maps the user profile JSON onto fields through Gson, one field per @SerializedName key, and
 * nests the City, Permissions, ProfileDataAvatar, ProfileDataRank, YearInfo and UserHonorableList
 * objects. Accessors only read or replace fields without validation. Absent keys leave reference
 * fields null, so every Integer and Boolean here can be null. toString joins all fields into one
 * line for logging or debugging.
 */
package com.welrizo.donor.data2;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Date;
import java.util.List;

public class ProfileData {

    /**
     * Two public integer codes, 1 and 2. Nothing in this class checks sex against them, so sex
     * keeps whatever integer the JSON carries.
     */
    public final static int FEMALE = 1;
    public final static int MALE = 2;


    /**
     * Both dates stay as raw strings, unlike the honorable-order fields below, which Gson parses
     * into Date.
     */
    @SerializedName("registrationdate")
    @Expose
    private String registrationdate;
    @SerializedName("updatedate")
    @Expose
    private String updatedate;
    @SerializedName("city")
    @Expose
    private City city;
    @SerializedName("donationsCount")
    @Expose
    private Integer donationsCount;
    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("secondname")
    @Expose
    private String secondname;
    @SerializedName("email")
    @Expose
    private String email;
    @SerializedName("phone")
    @Expose
    private String phone;
    @SerializedName("permissions")
    @Expose
    private Permissions permissions;
    /**
     * Integer rather than int so that a missing value stays null instead of turning into 0.
     */
    @SerializedName("sex")
    @Expose
    private Integer sex;
    /**
     * Group and rh come as separate integer codes. This class never combines them into a label.
     */
    @SerializedName("bloodgroup")
    @Expose
    private Integer bloodgroup;
    @SerializedName("bloodrh")
    @Expose
    private Integer bloodrh;
    @SerializedName("donorUK")
    @Expose
    private String donorUK;
    /**
     * The JSON key is "userAvatar" while the field is avatar. Renaming the field is fine, but the
     * key must stay.
     */
    @SerializedName("userAvatar")
    @Expose
    private ProfileDataAvatar avatar;
    /**
     * Keys from this one onward partly start with a capital letter. They are matched exactly, so
     * the case must match the server's JSON.
     */
    @SerializedName("UserRank")
    @Expose
    private ProfileDataRank rank;
    @SerializedName("HonorableOrderNumber")
    @Expose
    private String honorableOrderNumber;
    /**
     * Gson parses these Date fields with the date format configured on its builder. A string that
     * does not match fails the whole profile parse, not just this field.
     */
    @SerializedName("HonorableOrderDate")
    @Expose
    private Date honorableOrderDate;
    @SerializedName("HonorableCertificateNumber")
    @Expose
    private String honorableCertificateNumber;

    /**
     * Mirrors the three honorable-order fields above under keys prefixed with "Local".
     */
    @SerializedName("LocalHonorableOrderNumber")
    @Expose
    private String localHonorableOrderNumber;
    @SerializedName("LocalHonorableOrderDate")
    @Expose
    private Date localHonorableOrderDate;
    @SerializedName("LocalHonorableCertificateNumber")
    @Expose
    private String localHonorableCertificateNumber;

    /**
     * Both counts are independent values from the server. Nothing here keeps unreadMessageCount at
     * or below messageCount.
     */
    @SerializedName("messageCount")
    @Expose
    private Integer messageCount;
    @SerializedName("unreadMessageCount")
    @Expose
    private Integer unreadMessageCount;

    /**
     * Boolean wrappers allow three states: true, false, or null when the key is missing. Unboxing
     * a null in a condition throws a NullPointerException.
     */
    @SerializedName("HasDefferals")
    @Expose
    private Boolean hasDefferals;

    @SerializedName("HasActiveDefferals")
    @Expose
    private Boolean hasActiveDefferals;

    @SerializedName("yearInfo")
    @Expose
    private YearInfo yearInfo;


    /**
     * Stays null, not empty, when the key is absent, so iterate only after a null check.
     */
    @SerializedName("UserHonorableList")
    @Expose
    private List<UserHonorableList> userHonorableList;

    @SerializedName("kellInfo")
    @Expose
    private String kellInfo;

    public YearInfo getYearInfo() {
        return yearInfo;
    }

    public void setYearInfo(YearInfo yearInfo) {
        this.yearInfo = yearInfo;
    }

    public String getKellInfo() {
        return kellInfo;
    }

    public void setKellInfo(String kellInfo) {
        this.kellInfo = kellInfo;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public Boolean getHasDefferals() {
        return hasDefferals;
    }

    public void setHasDefferals(Boolean hasDefferals) {
        this.hasDefferals = hasDefferals;
    }

    public String getRegistrationdate() {
        return registrationdate;
    }

    public void setRegistrationdate(String registrationdate) {
        this.registrationdate = registrationdate;
    }

    public String getUpdatedate() {
        return updatedate;
    }

    public void setUpdatedate(String updatedate) {
        this.updatedate = updatedate;
    }

    public Integer getDonationsCount() {
        return donationsCount;
    }

    public void setDonationsCount(Integer donationsCount) {
        this.donationsCount = donationsCount;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSecondname() {
        return secondname;
    }

    public void setSecondname(String secondname) {
        this.secondname = secondname;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public Integer getSex() {
        return sex;
    }

    public void setSex(Integer sex) {
        this.sex = sex;
    }

    public Integer getBloodgroup() {
        return bloodgroup;
    }

    public void setBloodgroup(Integer bloodgroup) {
        this.bloodgroup = bloodgroup;
    }

    public Integer getBloodrh() {
        return bloodrh;
    }

    public void setBloodrh(Integer bloodrh) {
        this.bloodrh = bloodrh;
    }

    public String getDonorUK() {
        return donorUK;
    }

    public void setDonorUK(String donorUK) {
        this.donorUK = donorUK;
    }

    public ProfileDataAvatar getAvatar() {
        return avatar;
    }

    public void setAvatar(ProfileDataAvatar avatar) {
        this.avatar = avatar;
    }

    public ProfileDataRank getRank() {
        return rank;
    }

    public void setRank(ProfileDataRank rank) {
        this.rank = rank;
    }

    /**
     * The honorable-order and local honorable-order values are written through these setters and
     * read back only through toString.
     */
    public void setHonorableOrderNumber(String honorableOrderNumber) {
        this.honorableOrderNumber = honorableOrderNumber;
    }

    public void setHonorableOrderDate(Date honorableOrderDate) {
        this.honorableOrderDate = honorableOrderDate;
    }

    public void setHonorableCertificateNumber(String honorableCertificateNumber) {
        this.honorableCertificateNumber = honorableCertificateNumber;
    }

    public Integer getMessageCount() {
        return messageCount;
    }

    public void setMessageCount(Integer messageCount) {
        this.messageCount = messageCount;
    }

    public Integer getUnreadMessageCount() {
        return unreadMessageCount;
    }

    public void setUnreadMessageCount(Integer unreadMessageCount) {
        this.unreadMessageCount = unreadMessageCount;
    }

    public Boolean getHasActiveDefferals() {
        return hasActiveDefferals;
    }

    public void setHasActiveDefferals(Boolean hasActiveDefferals) {
        this.hasActiveDefferals = hasActiveDefferals;
    }

    public void setLocalHonorableOrderNumber(String localHonorableOrderNumber) {
        this.localHonorableOrderNumber = localHonorableOrderNumber;
    }

    public void setLocalHonorableOrderDate(Date localHonorableOrderDate) {
        this.localHonorableOrderDate = localHonorableOrderDate;
    }

    public void setLocalHonorableCertificateNumber(String localHonorableCertificateNumber) {
        this.localHonorableCertificateNumber = localHonorableCertificateNumber;
    }

    public City getCity() {
        return city;
    }

    public void setCity(City city) {
        this.city = city;
    }

    public Permissions getPermissions() {
        return permissions;
    }

    public void setPermissions(Permissions permissions) {
        this.permissions = permissions;
    }

    public List<UserHonorableList> getUserHonorableList() {
        return userHonorableList;
    }

    public void setUserHonorableList(List<UserHonorableList> userHonorableList) {
        this.userHonorableList = userHonorableList;
    }

    /**
     * Strings are quoted and other values are appended as they are, so null prints as null. Nested
     * objects use their own toString. ProfileDataRank overrides it, while Permissions and
     * ProfileDataAvatar fall back to Object's class-name form.
     */
    @Override
    public String toString() {
        return "ProfileData{" +
                "registrationdate='" + registrationdate + '\'' +
                ", updatedate='" + updatedate + '\'' +
                ", city=" + city +
                ", donationsCount=" + donationsCount +
                ", id=" + id +
                ", name='" + name + '\'' +
                ", secondname='" + secondname + '\'' +
                ", email='" + email + '\'' +
                ", phone='" + phone + '\'' +
                ", permissions=" + permissions +
                ", sex=" + sex +
                ", bloodgroup=" + bloodgroup +
                ", bloodrh=" + bloodrh +
                ", donorUK='" + donorUK + '\'' +
                ", avatar=" + avatar +
                ", rank=" + rank +
                ", honorableOrderNumber='" + honorableOrderNumber + '\'' +
                ", honorableOrderDate=" + honorableOrderDate +
                ", honorableCertificateNumber='" + honorableCertificateNumber + '\'' +
                ", localHonorableOrderNumber='" + localHonorableOrderNumber + '\'' +
                ", localHonorableOrderDate=" + localHonorableOrderDate +
                ", localHonorableCertificateNumber='" + localHonorableCertificateNumber + '\'' +
                ", messageCount=" + messageCount +
                ", unreadMessageCount=" + unreadMessageCount +
                ", hasDefferals=" + hasDefferals +
                ", hasActiveDefferals=" + hasActiveDefferals +
                ", yearInfo=" + yearInfo +
                ", userHonorableList=" + userHonorableList +
                ", kellInfo='" + kellInfo + '\'' +
                '}';
    }
}
