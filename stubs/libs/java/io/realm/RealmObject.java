// Stand-in for Realm Java (io.realm:realm-android-library): base class of models; remembers the store that holds it.
package io.realm;

import java.util.Iterator;
import java.util.List;

public abstract class RealmObject implements RealmModel {

    /** The store holding this object, or null while it is unmanaged. Transient, so Gson and Realm skip it. */
    transient List<RealmModel> realmStore;

    public final void deleteFromRealm() {
        if (realmStore == null) {
            throw new IllegalStateException("This object is not stored in a Realm");
        }
        synchronized (realmStore) {
            for (Iterator<RealmModel> it = realmStore.iterator(); it.hasNext(); ) {
                if (it.next() == this) {
                    it.remove();
                }
            }
        }
        realmStore = null;
    }
}
