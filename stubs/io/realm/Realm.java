/*
 * Stand-in for Realm's database, whose library cannot load here: an in-memory store shared by
 * every default instance, with only the calls that this app makes.
 */
package io.realm;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class Realm {

    static final List<RealmObject> objects = new ArrayList<>();

    public interface Transaction {
        void execute(Realm realm);
    }

    /** Opens the store at the app's start: being in memory, it starts empty. */
    public static void init(Context context) {
        // Empties the shared list; the real Realm.init keeps objects already stored.
        objects.clear();
    }

    public static Realm getDefaultInstance() {
        return new Realm();
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(clazz);
    }

    public void executeTransaction(Transaction transaction) {
        transaction.execute(this);
    }

    public <E extends RealmObject> E copyToRealm(E object) {
        object.stored = true;
        objects.add(object);
        return object;
    }

    public void close() {
    }
}
