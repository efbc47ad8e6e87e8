/*
 * Supplies a single service access configuration view that uses FZAP field behavior, and registers
 * a model listener wrapping that view with the shared ServiceAccessSubject so model updates reach
 * it. Each call builds a new view and registers one more listener.
 */
package com.nokia.em.bts.common.srvc.view;

import com.nokia.em.bts.common.srvc.ServiceAccessSubject;
import com.nokia.em.bts.common.srvc.model.listener.ServiceAccessConfigurationModelListener;
import com.nokia.em.bts.common.srvc.view.handler.FZAPServiceAccessConfigurationFieldsBehavior;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;

public class FZAPServiceAccessConfigurationViewFactory implements ServiceAccessViewFactory
{

    @Override
    public List<AbstractServiceAccessView> getViews(JButton defaultButton)
    {
        List<AbstractServiceAccessView> views = new ArrayList<>();
        ServiceAccessConfigurationView myServiceAccessConfigurationView = new ServiceAccessConfigurationView(defaultButton, new FZAPServiceAccessConfigurationFieldsBehavior());
        ServiceAccessSubject.getInstance().registerObservers(new ServiceAccessConfigurationModelListener(myServiceAccessConfigurationView));
        views.add(myServiceAccessConfigurationView);
        return views;
    }

}
