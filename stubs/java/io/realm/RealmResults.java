package io.realm;

import java.lang.ref.WeakReference;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Realm's live query results (see Realm): refreshed when a transaction commits.
 */
public class RealmResults<E extends RealmObject> extends AbstractList<E> {
    private final RealmQuery<E> query;
    private List<E> items = new ArrayList<>();
    private final List<RealmChangeListener<RealmResults<E>>> listeners = new ArrayList<>();
    private boolean loaded;

    RealmResults(RealmQuery<E> query) {
        this.query = query;
        Realm.liveResults.add(new WeakReference<>(this));
    }

    void refresh() {
        items = query.run();
        loaded = true;
    }

    Class<E> type() {
        return query.type();
    }

    void notifyListeners() {
        for (RealmChangeListener<RealmResults<E>> listener : new ArrayList<>(listeners))
            listener.onChange(this);
    }

    @Override
    public E get(int index) {
        return items.get(index);
    }

    @Override
    public int size() {
        return items.size();
    }

    public boolean isLoaded() {
        return loaded;
    }

    public boolean isValid() {
        return true;
    }

    // A listener already registered is not added twice
    public void addChangeListener(RealmChangeListener<RealmResults<E>> listener) {
        if (!listeners.contains(listener))
            listeners.add(listener);
    }

    public void removeAllChangeListeners() {
        listeners.clear();
    }

    /**
     * Gives true even for empty results, where Realm gives false because nothing was deleted.
     */
    public boolean deleteAllFromRealm() {
        for (E item : new ArrayList<>(items))
            Realm.delete(item);
        items = new ArrayList<>();
        return true;
    }
}
