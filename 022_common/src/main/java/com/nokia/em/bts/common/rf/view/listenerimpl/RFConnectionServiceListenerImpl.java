/*
 * Relays connection interrupted and resumed notifications to every tab view given to the
 * constructor, each time on the Swing event thread through invokeLater.
 */
package com.nokia.em.bts.common.rf.view.listenerimpl;

import com.nokia.em.bts.common.rf.service.listener.RFConnectionServiceListener;
import com.nokia.em.bts.common.rf.view.test.RFTabView;

import java.util.Arrays;
import java.util.List;

import javax.swing.SwingUtilities;

public class RFConnectionServiceListenerImpl implements RFConnectionServiceListener {

    private List<RFTabView> myRFTabViews;


    public RFConnectionServiceListenerImpl(RFTabView... rfTabViews) {
        // Arrays.asList gives a fixed-size list backed by the varargs array; calling with no views
        // means no view is notified.
        myRFTabViews = Arrays.asList(rfTabViews);
    }


    @Override
    public void connectionInterrupted() {
        SwingUtilities.invokeLater(() -> myRFTabViews.forEach(tabView -> tabView.notifyConnectionInterrupted()));
    }

    @Override
    public void connectionResumed() {
        SwingUtilities.invokeLater(() -> myRFTabViews.forEach(tabView -> tabView.notifyConnectionResumed()));
    }

}
