package io.realm;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.function.Predicate;

/**
 * Stand-in for Realm's query (see Realm): conditions on field paths, where a dotted path
 * through a list matches when any item matches.
 */
public class RealmQuery<E extends RealmObject> {
    private final Class<E> clazz;
    private final List<Predicate<Object>> conditions = new ArrayList<>();
    private String sortField;
    private Sort sortOrder = Sort.ASCENDING;

    RealmQuery(Class<E> clazz) {
        this.clazz = clazz;
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        return equalTo(fieldName, value, Case.SENSITIVE);
    }

    public RealmQuery<E> equalTo(String fieldName, String value, Case casing) {
        conditions.add(object -> matches(object, fieldName.split("\\."), 0, value, casing));
        return this;
    }

    public RealmQuery<E> equalTo(String fieldName, Integer value) {
        // A null value becomes the text "null", which no field matches, while Realm's equalTo with
        // null matches fields that hold null.
        return equalTo(fieldName, String.valueOf(value), Case.SENSITIVE);
    }

    public RealmQuery<E> notEqualTo(String fieldName, String value) {
        conditions.add(object -> !matches(object, fieldName.split("\\."), 0, value, Case.SENSITIVE));
        return this;
    }

    public RealmQuery<E> sort(String fieldName, Sort sortOrder) {
        this.sortField = fieldName;
        this.sortOrder = sortOrder;
        return this;
    }

    public RealmResults<E> findAll() {
        RealmResults<E> results = new RealmResults<>(this);
        results.refresh();
        return results;
    }

    // The results load on the main looper, after which their listeners are told
    public RealmResults<E> findAllAsync() {
        RealmResults<E> results = new RealmResults<>(this);
        new Handler(Looper.getMainLooper()).post(() -> {
            results.refresh();
            results.notifyListeners();
        });
        return results;
    }

    public E findFirst() {
        List<E> found = run();
        return found.isEmpty() ? null : found.get(0);
    }

    Class<E> type() {
        return clazz;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    List<E> run() {
        List<E> found = new ArrayList<>();
        for (RealmObject object : Realm.table(clazz)) {
            boolean all = true;
            for (Predicate<Object> condition : conditions)
                all &= condition.test(object);
            if (all)
                found.add((E) object);
        }
        if (sortField != null) {
            found.sort((a, b) -> {
                Comparable x = (Comparable) value(a, sortField), y = (Comparable) value(b, sortField);
                int order = x == null ? (y == null ? 0 : -1) : y == null ? 1 : x.compareTo(y);
                return sortOrder == Sort.ASCENDING ? order : -order;
            });
        }
        return found;
    }

    private static boolean matches(Object object, String[] path, int index, String value, Case casing) {
        if (object == null)
            return value == null;
        if (object instanceof Collection) {
            for (Object item : (Collection<?>) object)
                if (matches(item, path, index, value, casing))
                    return true;
            return false;
        }
        if (index == path.length) {
            String text = String.valueOf(object);
            return casing == Case.INSENSITIVE ? text.equalsIgnoreCase(value) : text.equals(value);
        }
        return matches(value(object, path[index]), path, index + 1, value, casing);
    }

    private static Object value(Object object, String fieldName) {
        for (Field field : Realm.fields(object.getClass()))
            if (field.getName().equals(fieldName))
                return Realm.get(field, object);
        // An unknown name fails only when a stored object is tested against it, while Realm
        // rejects it as soon as the condition is added.
        throw new IllegalArgumentException("Invalid field name: " + fieldName);
    }
}
