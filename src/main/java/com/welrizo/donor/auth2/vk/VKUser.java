package com.welrizo.donor.auth2.vk;

/**
 * The VK profile fields sent to the server at social sign-in. sex uses VK's coding, which is also
 * the app's: 1 female, 2 male, 0 unknown.
 */
public class VKUser {

    private final int id;
    private final String firstName;
    private final String lastName;
    private final String photo;
    private final int sex;

    public VKUser(int id, String firstName, String lastName, String photo, int sex) {
        this.id = id;
        this.firstName = firstName;
        this.lastName = lastName;
        this.photo = photo;
        this.sex = sex;
    }

    public int getId() {
        return id;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getPhoto() {
        return photo;
    }

    public int getSex() {
        return sex;
    }
}
