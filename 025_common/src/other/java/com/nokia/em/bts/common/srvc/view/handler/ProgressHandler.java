/*
 * Contract to show, hide, reset or update a progress display with a value.
 */
package com.nokia.em.bts.common.srvc.view.handler;

public interface ProgressHandler<P> {

    void reset();

    void hide();

    void update(P progress);

    void show();
}
