package sdk.common.core;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for a call SDK's registry of the screens it runs in (no build to be had): it keeps
 * weak references to them.
 */
public class ActivityRegistry {
    private static final List<WeakReference<Activity>> activities = new ArrayList<>();

    public static synchronized void register(Activity activity) {
        activities.add(new WeakReference<>(activity));
    }
}
