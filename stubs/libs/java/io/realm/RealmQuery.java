// Stand-in for Realm Java (io.realm:realm-android-library): field conditions over one class of the in-memory store.
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class RealmQuery<E extends RealmModel> {

    private final List<RealmModel> store;
    private final Class<E> clazz;
    private final List<Object[]> conditions = new ArrayList<>();

    RealmQuery(List<RealmModel> store, Class<E> clazz) {
        this.store = store;
        this.clazz = clazz;
    }

    public RealmQuery<E> equalTo(String fieldName, Object value) {
        conditions.add(new Object[]{Realm.field(clazz, fieldName), value, true});
        return this;
    }

    public RealmQuery<E> notEqualTo(String fieldName, Object value) {
        conditions.add(new Object[]{Realm.field(clazz, fieldName), value, false});
        return this;
    }

    /**
     * Returns a snapshot taken at call time, unlike Realm, whose results are live and follow later
     * changes to the store.
     */
    public RealmResults<E> findAll() {
        RealmResults<E> results = new RealmResults<>();
        synchronized (store) {
            for (RealmModel object : store) {
                if (object.getClass() == clazz && matches(object)) {
                    results.add(clazz.cast(object));
                }
            }
        }
        return results;
    }

    public E findFirst() {
        RealmResults<E> results = findAll();
        return results.isEmpty() ? null : results.get(0);
    }

    private boolean matches(RealmModel object) {
        for (Object[] condition : conditions) {
            Object value = Realm.read((Field) condition[0], object);
            if (Realm.same(value, condition[1]) != (Boolean) condition[2]) {
                return false;
            }
        }
        return true;
    }
}
