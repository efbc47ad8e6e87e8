/*
 * Relays a component's shown and hidden events to the presenter's show and hide methods.
 */
package com.nokia.em.bts.common.srvc.view.listener;

import com.nokia.em.bts.common.srvc.model.ServiceEvent;
import com.nokia.em.bts.common.srvc.view.handler.ViewPresenter;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

/**
 *          VisibilityListener
 *          notifies the presenter about the panel visibility status
 */
public class VisibilityListener extends ComponentAdapter {
    private ViewPresenter<ServiceEvent> presenter;

    public VisibilityListener(ViewPresenter<ServiceEvent> presenter){
        super();
        this.presenter = presenter;
    }

    /**
     * AWT fires this when the component itself is made visible; a change in an ancestor's
     * visibility does not fire it.
     */
    public void componentShown(ComponentEvent e){
        presenter.show();
    }

    public void componentHidden(ComponentEvent e){
        presenter.hide();
    }
}
