package com.jalsalor.widgets.util;

import javax.swing.SwingWorker;

/**
 * A task that computes its result off the event thread (doInBackground) and hands it to the
 * event thread when done (done, get).
 *
 * @param <T> the result type
 */
public abstract class BackgroundTask<T> extends SwingWorker<T, Object> {
}
