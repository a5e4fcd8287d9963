// Stand-in for Realm Java's RealmResults (io.realm): a live list; every read re-runs its query
// against the store, so deleted objects drop out and new matching ones appear.
package io.realm;

import java.util.AbstractList;
import java.util.List;

public class RealmResults<E extends RealmObject> extends AbstractList<E> {
    private final Class<E> clazz;
    private final List<Object[]> conditions;

    RealmResults(Class<E> clazz, List<Object[]> conditions) {
        this.clazz = clazz;
        this.conditions = conditions;
    }

    @Override
    public E get(int index) {
        return RealmQuery.matches(clazz, conditions).get(index);
    }

    @Override
    public int size() {
        return RealmQuery.matches(clazz, conditions).size();
    }

    public RealmQuery<E> where() {
        return new RealmQuery<>(clazz, conditions);
    }

    public boolean deleteAllFromRealm() {
        List<E> found = RealmQuery.matches(clazz, conditions);
        for (E o : found) o.deleteFromRealm();
        return !found.isEmpty();
    }
}
