/* Stand-in for Realm's model base class: see Realm. */
package io.realm;

public abstract class RealmObject {

    boolean stored;

    /** True once the object is stored. */
    public final boolean isValid() {
        // False before copyToRealm, unlike Realm, where unmanaged objects are valid.
        return stored;
    }
}
