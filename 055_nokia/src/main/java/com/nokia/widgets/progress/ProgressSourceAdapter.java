package com.nokia.widgets.progress;

/**
 * This classes represents an adapter for the ProgressSource interface.
 * It implements all methods that interface defines as do nothing and in the case
 * of the veto methods invocations it returns true. Programmers are encouraged to
 * extend this adapter instead of implementing ProgressSource when creating progress
 * source objects, since this way the resulting code would be more reusable and
 * resistant to further modifications (eventual addition of new methods to the
 * ProgressSource interface will be mostly unperceived by the derived classes).
 *
 */
public class ProgressSourceAdapter implements ProgressSource {

    /**
     * Allowing by default means an adapter never blocks a cancel request.
     */
    @Override
    public boolean canBeCancelled() {
        return true;
    }

    /**
     * Allowing by default means a stop leaves the start action available.
     */
    @Override
    public boolean canBeRestarted() {
        return true;
    }

    /**
     * Notification methods do nothing, so subclasses override only what they need.
     */
    @Override
    public void cancel() {}

    @Override
    public void start() {}

    @Override
    public void stop() {}
}
