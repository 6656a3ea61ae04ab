/*
 * Stand-in for the phone's sync manager (the system's content service), which Robolectric lacks for
 * sync status listeners: ContentResolver.addStatusChangeListener and removeStatusChangeListener keep
 * the listeners here, and statusChanged(which) tells them that a sync's status changed, as the
 * system does when a calendar sync runs. Registered for every run in robolectric.properties.
 */
package com.privelio.standin;

import android.content.ContentResolver;
import android.content.SyncStatusObserver;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContentResolver;

import java.util.ArrayList;
import java.util.List;

@Implements(ContentResolver.class)
public class SyncManagerShadow extends ShadowContentResolver {
    private static final List<SyncStatusObserver> listeners = new ArrayList<>();

    @Implementation
    protected static Object addStatusChangeListener(int mask, SyncStatusObserver callback) {
        listeners.add(callback);
        return callback;
    }

    @Implementation
    protected static void removeStatusChangeListener(Object handle) {
        listeners.remove(handle);
    }

    /** Tells every registered listener that the status of a sync changed. */
    public static void statusChanged(int which) {
        for (SyncStatusObserver listener : new ArrayList<>(listeners)) {
            listener.onStatusChanged(which);
        }
    }
}
