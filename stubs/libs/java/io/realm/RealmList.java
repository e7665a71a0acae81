// Stand-in for Realm Java (io.realm:realm-android-library): a to-many field of a model, here a plain list.
package io.realm;

import java.util.ArrayList;

public class RealmList<E> extends ArrayList<E> {

    public RealmList() {
    }
}
