package io.realm;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for Realm's object store (Realm has no JVM build): an in-memory store with Realm's
 * names, holding only the members this app calls. Stored objects are copies of what is inserted;
 * a cancelled transaction puts back the values the stored objects had when it began, and a
 * committed one refreshes the live results and tells their listeners on the main looper.
 */
public class Realm {
    private static final Realm instance = new Realm();
    static final Map<Class<?>, List<RealmObject>> store = new HashMap<>();
    static final List<WeakReference<RealmResults<?>>> liveResults = new ArrayList<>();
    private static Map<RealmObject, Map<Field, Object>> snapshot;
    private static Map<Class<?>, List<RealmObject>> snapshotStore;
    private static boolean inTransaction;

    /**
     * Empties the store and drops every live result, unlike Realm.init, which sets up the library
     * and leaves data already stored in place.
     */
    public static synchronized void init(Context context) {
        store.clear();
        liveResults.clear();
        inTransaction = false;
    }

    public static Realm getDefaultInstance() {
        return instance;
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(clazz);
    }

    public boolean isInTransaction() {
        return inTransaction;
    }

    /**
     * One flag serves the whole process, so a call from a second thread throws here, where Realm
     * would wait for the first thread's write to end.
     */
    public void beginTransaction() {
        if (inTransaction)
            throw new IllegalStateException("The Realm is already in a write transaction");
        inTransaction = true;
        snapshot = new IdentityHashMap<>();
        snapshotStore = new HashMap<>();
        for (Map.Entry<Class<?>, List<RealmObject>> table : store.entrySet()) {
            snapshotStore.put(table.getKey(), new ArrayList<>(table.getValue()));
            for (RealmObject object : table.getValue())
                snapshot.put(object, values(object));
        }
    }

    public void commitTransaction() {
        checkTransaction();
        inTransaction = false;
        List<Class<?>> changed = new ArrayList<>();
        for (Map.Entry<Class<?>, List<RealmObject>> table : store.entrySet()) {
            boolean same = table.getValue().equals(snapshotStore.get(table.getKey()));
            for (RealmObject object : table.getValue())
                same &= snapshot.containsKey(object) && values(object).equals(snapshot.get(object));
            if (!same)
                changed.add(table.getKey());
        }
        snapshot = null;
        snapshotStore = null;
        notifyResults(changed);
    }

    public void cancelTransaction() {
        checkTransaction();
        inTransaction = false;
        store.clear();
        store.putAll(snapshotStore);
        // Only objects present when the transaction began are marked valid again. Objects created
        // during it leave the store but still report isValid true, while Realm makes them invalid.
        for (Map.Entry<RealmObject, Map<Field, Object>> saved : snapshot.entrySet()) {
            saved.getKey().valid = true;
            for (Map.Entry<Field, Object> value : saved.getValue().entrySet())
                set(value.getKey(), saved.getKey(), value.getValue());
        }
        snapshot = null;
        snapshotStore = null;
    }

    public <E extends RealmObject> E createObject(Class<E> clazz, Object primaryKeyValue) {
        checkTransaction();
        Field key = primaryKey(clazz);
        if (find(clazz, key, primaryKeyValue) != null)
            throw new IllegalArgumentException("Primary key value already exists: " + primaryKeyValue);
        E object = newInstance(clazz);
        set(key, object, primaryKeyValue);
        table(clazz).add(object);
        return object;
    }

    public void insertOrUpdate(RealmObject object) {
        copyToRealmOrUpdate(object);
    }

    public void insertOrUpdate(Collection<? extends RealmObject> objects) {
        for (RealmObject object : objects)
            copyToRealmOrUpdate(object);
    }

    @SuppressWarnings("unchecked")
    public <E extends RealmObject> E copyToRealmOrUpdate(E object) {
        checkTransaction();
        Class<E> clazz = (Class<E>) object.getClass();
        Field key = primaryKey(clazz);
        // A class with no primary key gets a new stored object on every call here, while Realm
        // throws IllegalArgumentException for such a class.
        E stored = key == null ? null : (E) find(clazz, key, get(key, object));
        if (stored == null) {
            stored = newInstance(clazz);
            table(clazz).add(stored);
        }
        copy(object, stored);
        return stored;
    }

    // A detached copy that later changes in the store do not reach
    @SuppressWarnings("unchecked")
    public <E extends RealmObject> E copyFromRealm(E object) {
        // Any object is copied, even one never stored or already deleted, where Realm throws
        // IllegalArgumentException.
        E copy = newInstance((Class<E>) object.getClass());
        copy(object, copy);
        return copy;
    }

    // The one instance stays open for the life of the app
    public boolean isClosed() {
        return false;
    }

    // Each getDefaultInstance has its close; the in-memory store holds nothing to release
    public void close() {
    }

    static void checkTransaction() {
        if (!inTransaction)
            throw new IllegalStateException("Changing Realm data can only be done from inside a transaction.");
    }

    static List<RealmObject> table(Class<?> clazz) {
        return store.computeIfAbsent(clazz, c -> new ArrayList<>());
    }

    static void delete(RealmObject object) {
        checkTransaction();
        table(object.getClass()).remove(object);
        object.valid = false;
    }

    private static void notifyResults(List<Class<?>> changed) {
        for (Iterator<WeakReference<RealmResults<?>>> it = liveResults.iterator(); it.hasNext(); ) {
            RealmResults<?> results = it.next().get();
            if (results == null) {
                it.remove();
            } else if (changed.contains(results.type()) && results.isLoaded()) {
                results.refresh();
                // Listeners always run on the main looper here; Realm calls them on the looper of
                // the thread that registered them.
                new Handler(Looper.getMainLooper()).post(results::notifyListeners);
            }
        }
    }

    private static RealmObject find(Class<?> clazz, Field key, Object value) {
        for (RealmObject object : table(clazz))
            if (value != null && value.equals(get(key, object)))
                return object;
        return null;
    }

    private static Field primaryKey(Class<?> clazz) {
        for (Field field : fields(clazz))
            if (field.isAnnotationPresent(io.realm.annotations.PrimaryKey.class))
                return field;
        return null;
    }

    // Copies every stored field; lists of objects are copied item by item
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void copy(RealmObject from, RealmObject to) {
        for (Field field : fields(from.getClass())) {
            Object value = get(field, from);
            if (value instanceof RealmObject) {
                value = getDefaultInstance().copyFromRealm((RealmObject) value);
            } else if (value instanceof RealmList) {
                RealmList list = new RealmList();
                for (Object item : (RealmList) value)
                    list.add(item instanceof RealmObject ? getDefaultInstance().copyFromRealm((RealmObject) item) : item);
                value = list;
            }
            set(field, to, value);
        }
    }

    private static Map<Field, Object> values(RealmObject object) {
        Map<Field, Object> values = new HashMap<>();
        for (Field field : fields(object.getClass())) {
            Object value = get(field, object);
            values.put(field, value instanceof RealmList ? new RealmList<>((RealmList<?>) value) : value);
        }
        return values;
    }

    static List<Field> fields(Class<?> clazz) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = clazz; c != null && c != RealmObject.class && c != Object.class; c = c.getSuperclass())
            for (Field field : c.getDeclaredFields())
                if (!Modifier.isStatic(field.getModifiers()) && !Modifier.isTransient(field.getModifiers())) {
                    field.setAccessible(true);
                    fields.add(field);
                }
        return fields;
    }

    static Object get(Field field, Object object) {
        try {
            return field.get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void set(Field field, Object object, Object value) {
        try {
            field.set(object, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static <E> E newInstance(Class<E> clazz) {
        try {
            return clazz.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
