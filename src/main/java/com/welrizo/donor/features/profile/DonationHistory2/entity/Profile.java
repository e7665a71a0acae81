package com.welrizo.donor.features.profile.DonationHistory2.entity;

/**
 * A friend who came to a donation together with the user, as listed in Visit.getFriends(). No
 * caller reads any of its fields yet.
 */
public class Profile {
}
