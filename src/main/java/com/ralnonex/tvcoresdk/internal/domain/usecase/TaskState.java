/*
 * Groups mutable collections for one task: a queue of pending items, frame batch builders keyed by
 * int, an insertion-ordered set of active ids, and lists of events, warnings and messages. Each
 * getter returns the live collection, not a copy, so callers change the shared state directly.
 * Nothing here is synchronized.
 */
package com.ralnonex.tvcoresdk.internal.domain.usecase;

import android.util.SparseArray;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Queue;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public final class TaskState {
    /**
     * ArrayDeque rejects null elements, so null pending items cannot be queued.
     */
    @NotNull private final Queue<PendingItem> pendingTasks =
            new ArrayDeque<>();
    /**
     * SparseArray maps int keys to builders without boxing the keys.
     */
    @NotNull
    private final SparseArray<FrameBatchBuilder> listeners =
            new SparseArray<>();
    /**
     * Declared raw, so getActiveIds alone presents it as a Set<Integer>.
     */
    @NotNull private final LinkedHashSet activeIds =
            new LinkedHashSet();
    /**
     * These three lists are raw, so their element types come only from the getters' return types.
     */
    @NotNull private final ArrayList events = new ArrayList();
    @NotNull private final ArrayList warnings = new ArrayList();
    @NotNull private final ArrayList messages = new ArrayList();

    public TaskState() {}

    @NotNull
    public final SparseArray<FrameBatchBuilder> getListeners() {
        return this.listeners;
    }

    @NotNull
    public final Set<Integer> getActiveIds() {
        return this.activeIds;
    }

    @NotNull
    public final List<String> getWarnings() {
        return this.warnings;
    }

    @NotNull
    public final List<String> getMessages() {
        return this.messages;
    }

    @NotNull
    public final Queue<PendingItem> getPendingTasks() {
        return this.pendingTasks;
    }

    @NotNull
    public final List<PendingItem.BitmapFrame> getEvents() {
        return this.events;
    }
}
