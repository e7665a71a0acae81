// Stand-in for Realm Java (io.realm:realm-android-library): query results, a snapshot list of the stored objects.
package io.realm;

import java.util.ArrayList;

public class RealmResults<E> extends ArrayList<E> {

    RealmResults() {
    }
}
