/*
 * Fans model events and view commands out to a list of selection views. Each method loops over the
 * views in list order and calls the matching method on each, except dispose, which does nothing.
 * The constructor keeps the caller's list and getViews returns it, so the caller owns it, and a
 * later change to it changes which views are reached. Nothing is filtered or reordered, and an
 * empty list makes every call a no-op.
 */
package com.nokia.em.bts.common.test.rxtxmonitoring.view;

import com.nokia.em.bts.common.test.rxtxmonitoring.model.DataEvent;
import com.nokia.em.bts.common.test.rxtxmonitoring.model.ModelListener;
import com.nokia.em.bts.common.test.rxtxmonitoring.model.RxtxEntry;
import com.nokia.em.bts.common.test.rxtxmonitoring.model.RxtxResultView;

import java.util.List;

/**
 * Container component that listens for model events and transfers them to all
 * contained views.
 */
public class CompositeView implements ModelListener {

    /** views contained in composite view */
    private List<AbstractSelectionView> views;

    /**
     * Constructor. Creates instance of class and initializes with given list of
     * views
     * 
     * @param views
     *            - list with tab views
     */
    public CompositeView(final List<AbstractSelectionView> views) {
        // Stores the list itself, not a copy; a null list fails with a NullPointerException on the
        // first forwarding call.
        this.views = views;
    }

    /**
     * Returns that same list, so callers can see or change which views receive events.
     */
    public List<AbstractSelectionView> getViews() {
        return views;
    }

    /**
     * Each view's selectRange gets the same start and end; nothing here checks that start lies
     * below end.
     */
    public void setRange(final int start, final int end) {
        for (final AbstractSelectionView tab : views) {
            tab.selectRange(start, end);
        }
    }

    /**
     * Performs calls of {@link AbstractSelectionView#refreshData} method for
     * every selection view.
     */
    public void recalculate() {
        for (final AbstractSelectionView view : views) {
            view.refreshData();
        }
    }

    /**
     * Only hides each view's balloon; unlike recalculate, no view data is refreshed here.
     */
    public void reload() {
        for (final AbstractSelectionView tab : views) {
            tab.hideBalloon();
        }
    }

    /**
     * Every view is offered the same exporter instance through selectItem.
     */
    public void addExporter(final ViewExporter exporter) {
        for (final AbstractSelectionView tab : views) {
            tab.selectItem(exporter);
        }
    }

    // ModelEvent handlers

    @Override
    public void start() {
        for (final AbstractSelectionView tab : views) {
            tab.start();
        }
    }

    @Override
    public void stop() {
        for (final AbstractSelectionView tab : views) {
            tab.stop();
        }
    }

    @Override
    public void pause() {
        for (final AbstractSelectionView tab : views) {
            tab.pause();
        }
    }

    @Override
    public void resume() {
        for (final AbstractSelectionView tab : views) {
            tab.resume();
        }
    }

    @Override
    public void reset() {
        for (final AbstractSelectionView tab : views) {
            tab.reset();
        }
    }

    @Override
    public void clear() {
        for (final AbstractSelectionView tab : views) {
            tab.clear();
        }
    }

    @Override
    public void refresh() {
        for (final AbstractSelectionView tab : views) {
            tab.refresh();
        }
    }

    @Override
    public void update() {
        for (final AbstractSelectionView tab : views) {
            tab.update();
        }
    }

    @Override
    public void finish() {
        for (final AbstractSelectionView tab : views) {
            tab.finish();
        }
    }

    /**
     * Forwards nothing: the contained views get no dispose call from this composite.
     */
    @Override
    public void dispose() {}

    @Override
    public void onSampleEvent(final DataEvent event) {
        // Every view sees the same event object in list order; if one view throws, the loop stops
        // and later views miss the event.
        for (final AbstractSelectionView tab : views) {
            tab.onSampleEvent(event);
        }
    }

    @Override
    public void onAlarmEvent(final RxtxEntry entry) {
        for (final AbstractSelectionView tab : views) {
            tab.onAlarmEvent(entry);
        }
    }

    @Override
    public void onChangeEvent(final RxtxResultView result) {
        for (final AbstractSelectionView tab : views) {
            tab.onChangeEvent(result);
        }
    }
}
