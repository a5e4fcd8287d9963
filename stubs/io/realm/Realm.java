// Stand-in for Realm Java (io.realm), whose native core does not load on the JVM. One in-memory
// store for the whole process keeps every object made with createObject until it is deleted;
// queries filter it by class and by field values (see RealmQuery). As in Realm, every
// getDefaultInstance() on a thread is the same instance, so the transaction state is shared; each
// call counts a reference that close() gives back, and a Realm with none left is closed. A write
// transaction must be committed before the next one begins.
package io.realm;

import android.content.Context;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class Realm {
    static final List<RealmObject> store = new CopyOnWriteArrayList<>();
    private static final ThreadLocal<Realm> instance = new ThreadLocal<Realm>() {
        @Override
        protected Realm initialValue() {
            return new Realm();
        }
    };
    private boolean inTransaction;
    private int references;

    private Realm() {
    }

    public static void init(Context context) {
    }

    public static Realm getDefaultInstance() {
        Realm realm = instance.get();
        realm.references++;
        return realm;
    }

    public void close() {
        if (references > 0) {
            references--;
        }
    }

    private void checkOpen() {
        if (references == 0) {
            throw new IllegalStateException("This Realm instance has already been closed");
        }
    }

    public void beginTransaction() {
        checkOpen();
        if (inTransaction) {
            throw new IllegalStateException("The Realm is already in a write transaction");
        }
        inTransaction = true;
    }

    public void commitTransaction() {
        inTransaction = false;
    }

    public boolean isInTransaction() {
        return inTransaction;
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        checkOpen();
        return new RealmQuery<>(clazz);
    }

    public <E extends RealmObject> E createObject(Class<E> clazz) {
        checkOpen();
        try {
            java.lang.reflect.Constructor<E> c = clazz.getDeclaredConstructor();
            c.setAccessible(true);
            E object = c.newInstance();
            store.add(object);
            return object;
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Cannot create " + clazz.getName(), e);
        }
    }

    public void deleteAll() {
        store.clear();
    }
}
