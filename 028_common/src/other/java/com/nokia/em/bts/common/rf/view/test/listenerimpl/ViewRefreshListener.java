/*
 * Pushes the tests carried by each incoming event into a TestView on the Swing event thread. It
 * then revalidates and repaints the view's panel so the new rows are laid out and drawn.
 */
package com.nokia.em.bts.common.rf.view.test.listenerimpl;

import com.nokia.em.bts.common.rf.service.event.TestInputHolder;
import com.nokia.em.bts.common.rf.service.listener.RfTestListener;
import com.nokia.em.bts.common.rf.view.test.TestView;

import javax.swing.SwingUtilities;

/** Shows the tests of an incoming event in the test form.
 */
public class ViewRefreshListener implements RfTestListener {

    private TestView view;

    public ViewRefreshListener(TestView view) {
        this.view = view;
    }

    @Override
    public void onTestEvent(TestInputHolder inputHolder) {
        SwingUtilities.invokeLater(() -> {
            view.showTests(inputHolder.getTests());
            view.getPanel().revalidate();
            view.getPanel().repaint();
        });
    }
}
