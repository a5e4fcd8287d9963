// Stand-in for Realm Java's RealmObject (io.realm): base class of the app's stored models.
package io.realm;

public abstract class RealmObject {
    public final void deleteFromRealm() {
        Realm.store.removeIf(o -> o == this);
    }
}
