/*
 * Holds a named certificate with an issue date and a validity length in days. isValidDate and
 * getDate both derive the expiry the same way, by adding dayValid calendar days to
 * dateCertificate. isValidDate then compares that expiry with now, and getDate formats it for
 * display.
 */
package com.welrizo.donor.data2;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class CertificateData {

    @Expose
    @SerializedName("date_certificate")
    private Date dateCertificate;
    @Expose
    @SerializedName("day_valid")
    private Integer dayValid;
    @Expose
    @SerializedName("name")
    private String name;

    public Date getDateCertificate() {
        return dateCertificate;
    }

    public void setDateCertificate(Date dateCertificate) {
        this.dateCertificate = dateCertificate;
    }

    public Integer getDayValid() {
        return dayValid;
    }

    public void setDayValid(Integer dayValid) {
        this.dayValid = dayValid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Gives true only while the current time is strictly before the expiry, so on the 1st with
     * dayValid 30 the expiry is the 31st. A null dateCertificate or dayValid throws
     * NullPointerException, from setTime or from unboxing.
     */
    public boolean isValidDate() {
        Calendar cal = Calendar.getInstance();
        cal.setTime(dateCertificate);
        cal.add(Calendar.DATE, dayValid);
        return new Date().before(cal.getTime());
    }

    /**
     * Formats the same expiry as dd.MM.yyyy with zero-padded day and month, behind the prefix до.
     * The formatter is created per call and uses the default locale and time zone.
     */
    public String getDate(){
        Calendar cal = Calendar.getInstance();
        cal.setTime(dateCertificate);
        cal.add(Calendar.DATE, dayValid);
        SimpleDateFormat sdf=new SimpleDateFormat("dd.MM.yyyy");
        return "до "+sdf.format(cal.getTime());
    }

    @Override
    public String toString() {
        return "CertificateData{" +
                "dateCertificate=" + dateCertificate +
                ", dayValid=" + dayValid +
                ", name='" + name + '\'' +
                '}';
    }
}
