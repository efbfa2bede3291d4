/* Stand-in for Realm's query: see Realm. */
package io.realm;

public class RealmQuery<E extends RealmObject> {

    private final Class<E> clazz;

    RealmQuery(Class<E> clazz) {
        this.clazz = clazz;
    }

    /** The first stored object of the class, or null. */
    public E findFirst() {
        for (RealmObject object : Realm.objects) {
            if (clazz.isInstance(object)) {
                return clazz.cast(object);
            }
        }
        return null;
    }
}
