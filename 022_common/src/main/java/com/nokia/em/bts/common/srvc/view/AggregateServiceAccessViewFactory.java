/*
 * Combines several view factories into one. getViews asks each factory, in array order, for its
 * views using the same default button, and concatenates them into a new list, which is empty when
 * no factories were given.
 */
package com.nokia.em.bts.common.srvc.view;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.JButton;

public class AggregateServiceAccessViewFactory implements ServiceAccessViewFactory
{
    ServiceAccessViewFactory[] myViews;

    public AggregateServiceAccessViewFactory(ServiceAccessViewFactory...views)
    {
        myViews = views;
    }

    @Override
    public List<AbstractServiceAccessView> getViews(JButton defaultButton)
    {
        return Arrays.stream(myViews).flatMap(factory -> factory.getViews(defaultButton).stream()).collect(
                Collectors.toList());
    }

}
