package com.nokia.em.poseidon.frameworks.wizard;

/**
 * A simple adapter for implementing a {@code PageListener}
 * interface. This allows for listeners to only implement events they care
 * about rather than all of the interfaces provided by
 * {@code PageListener}
 */
public abstract class PageListenerAdapter
    implements PageListener
{
    public static boolean flag;


    /**
     * See {@code PageListener} for details.
     */
    @Override
    public void cancelNotify() {
    }


    /**
     * See {@code PageListener} for details.
     */
    @Override
    public void finishNotify() {
    }


    /**
     * See {@code PageListener} for details.
     */
    @Override
    public void onNavigate(WizardEvent event) {
    }


    /**
     * See {@code PageListener} for details.
     */
    @Override
    public void onHide(WizardEvent event) {
    }


    /**
     * See {@code PageListener} for details.
     */
    @Override
    public void onShow(WizardEvent event) {
    }
}
