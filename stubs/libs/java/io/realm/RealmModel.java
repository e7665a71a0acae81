// Stand-in for Realm Java (io.realm:realm-android-library): marker of storable model classes.
package io.realm;

public interface RealmModel {
}
