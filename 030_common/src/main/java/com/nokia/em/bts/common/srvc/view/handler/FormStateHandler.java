package com.nokia.em.bts.common.srvc.view.handler;

/**
 * Controls the enabled state and the contents of a form.
 */
public interface FormStateHandler {

    void update();

    void disable();

    void enable();

    void reset();
}
