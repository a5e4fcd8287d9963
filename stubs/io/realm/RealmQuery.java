// Stand-in for Realm Java's RealmQuery (io.realm): equalTo conditions on a model field, looked
// up by name through reflection (private fields too, up the class hierarchy); and() only joins.
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class RealmQuery<E extends RealmObject> {
    final Class<E> clazz;
    final List<Object[]> conditions;

    RealmQuery(Class<E> clazz) {
        this(clazz, new ArrayList<Object[]>());
    }

    RealmQuery(Class<E> clazz, List<Object[]> conditions) {
        this.clazz = clazz;
        this.conditions = new ArrayList<>(conditions);
    }

    public RealmQuery<E> equalTo(String field, String value) {
        return condition(field, value);
    }

    public RealmQuery<E> equalTo(String field, Integer value) {
        return condition(field, value);
    }

    public RealmQuery<E> equalTo(String field, Boolean value) {
        return condition(field, value);
    }

    public RealmQuery<E> and() {
        return this;
    }

    public RealmResults<E> findAll() {
        return new RealmResults<>(clazz, conditions);
    }

    public E findFirst() {
        List<E> found = matches(clazz, conditions);
        return found.isEmpty() ? null : found.get(0);
    }

    private RealmQuery<E> condition(String field, Object value) {
        fieldOf(clazz, field);
        conditions.add(new Object[]{field, value});
        return this;
    }

    /** The stored objects of this class that meet every condition, oldest first. */
    static <E extends RealmObject> List<E> matches(Class<E> clazz, List<Object[]> conditions) {
        List<E> found = new ArrayList<>();
        for (RealmObject o : Realm.store) {
            if (o.getClass() != clazz) continue;
            boolean ok = true;
            try {
                for (Object[] c : conditions) {
                    // A value whose type does not fit the field never matches here, whereas Realm
                    // rejects such a query with an IllegalArgumentException.
                    ok &= Objects.equals(fieldOf(clazz, (String) c[0]).get(o), c[1]);
                }
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
            if (ok) found.add(clazz.cast(o));
        }
        return found;
    }

    private static Field fieldOf(Class<?> clazz, String name) {
        for (Class<?> c = clazz; c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f;
            } catch (NoSuchFieldException ignored) {
            }
        }
        throw new IllegalArgumentException("Invalid field name: '" + name + "' in " + clazz.getSimpleName());
    }
}
