// Stand-in for Realm Java (io.realm:realm-android-library): an in-memory object store. Every Realm opened with the
// same configuration name shares one store for the life of the process. Queries return the stored objects, so
// changes made to them (inside a transaction, as with Realm) are kept; copyFromRealm returns detached copies.
package io.realm;

import android.content.Context;

import io.realm.annotations.Ignore;
import io.realm.annotations.PrimaryKey;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Realm {

    private static final Map<String, List<RealmModel>> STORES = new HashMap<>();

    private final List<RealmModel> store;

    private Realm(List<RealmModel> store) {
        this.store = store;
    }

    public interface Transaction {
        void execute(Realm realm);
    }

    public static void init(Context context) {
    }

    public static Realm getInstance(RealmConfiguration configuration) {
        synchronized (STORES) {
            List<RealmModel> store = STORES.get(configuration.name);
            if (store == null) {
                store = new ArrayList<>();
                STORES.put(configuration.name, store);
            }
            return new Realm(store);
        }
    }

    /** Writes apply at once; there is no rollback, so begin and commit only mark the write. */
    public void beginTransaction() {
    }

    public void commitTransaction() {
    }

    public void close() {
    }

    /** Runs the transaction at once on the calling thread. */
    public void executeTransactionAsync(Transaction transaction) {
        transaction.execute(this);
    }

    public void deleteAll() {
        synchronized (store) {
            for (RealmModel object : store) {
                if (object instanceof RealmObject) {
                    ((RealmObject) object).realmStore = null;
                }
            }
            store.clear();
        }
    }

    public <E extends RealmModel> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(store, clazz);
    }

    /** Updates the stored object with the same @PrimaryKey value, or stores a copy; classes without a key append. */
    public void insertOrUpdate(RealmModel object) {
        Field key = null;
        for (Field field : storedFields(object.getClass())) {
            if (field.isAnnotationPresent(PrimaryKey.class)) {
                key = field;
            }
        }
        synchronized (store) {
            if (key != null) {
                Object id = read(key, object);
                for (RealmModel stored : store) {
                    if (stored.getClass() == object.getClass() && same(read(key, stored), id)) {
                        copyFields(object, stored);
                        return;
                    }
                }
            }
            RealmModel copy = copyOf(object);
            if (copy instanceof RealmObject) {
                ((RealmObject) copy).realmStore = store;
            }
            store.add(copy);
        }
    }

    public void insertOrUpdate(Collection<? extends RealmModel> objects) {
        for (RealmModel object : objects) {
            insertOrUpdate(object);
        }
    }

    public <E extends RealmModel> E copyFromRealm(E realmObject) {
        return copyOf(realmObject);
    }

    public <E extends RealmModel> List<E> copyFromRealm(Iterable<E> realmObjects) {
        List<E> copies = new ArrayList<>();
        for (E object : realmObjects) {
            copies.add(copyOf(object));
        }
        return copies;
    }

    // --- reflection helpers, shared with RealmQuery ---

    static Field field(Class<?> clazz, String name) {
        for (Field field : storedFields(clazz)) {
            if (field.getName().equals(name)) {
                return field;
            }
        }
        throw new IllegalArgumentException("Invalid field name: '" + name + "' in " + clazz.getSimpleName());
    }

    static Object read(Field field, Object object) {
        try {
            return field.get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Numbers compare by value whatever their boxed type (a long field matches an Integer argument). */
    static boolean same(Object a, Object b) {
        if (a instanceof Number && b instanceof Number) {
            if (a instanceof Double || a instanceof Float || b instanceof Double || b instanceof Float) {
                return ((Number) a).doubleValue() == ((Number) b).doubleValue();
            }
            return ((Number) a).longValue() == ((Number) b).longValue();
        }
        return a == null ? b == null : a.equals(b);
    }

    private static List<Field> storedFields(Class<?> clazz) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (!Modifier.isStatic(modifiers) && !Modifier.isTransient(modifiers)
                        && !field.isAnnotationPresent(Ignore.class)) {
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
        }
        return fields;
    }

    /** A shallow copy, except that lists are copied so adding to one does not change the other. */
    @SuppressWarnings("unchecked")
    private static void copyFields(Object from, Object to) {
        try {
            for (Field field : storedFields(from.getClass())) {
                Object value = field.get(from);
                if (value instanceof RealmList && from != to) {
                    RealmList<Object> list = new RealmList<>();
                    list.addAll((RealmList<Object>) value);
                    value = list;
                }
                field.set(to, value);
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    @SuppressWarnings("unchecked")
    private static <E> E copyOf(E object) {
        try {
            Constructor<?> constructor = object.getClass().getDeclaredConstructor();
            constructor.setAccessible(true);
            E copy = (E) constructor.newInstance();
            copyFields(object, copy);
            return copy;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("A model needs a no-argument constructor: " + object.getClass(), e);
        }
    }
}
