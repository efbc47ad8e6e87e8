/*
 * Passes test-case lists from result events to TestView on the Swing event thread, then
 * revalidates and repaints the panel so the new cases are laid out and drawn.
 */
package com.nokia.em.bts.common.rf.view.test.listenerimpl;

import com.nokia.em.bts.common.rf.service.event.TestCaseListEvent;
import com.nokia.em.bts.common.rf.service.listener.TestResultListener;
import com.nokia.em.bts.common.rf.view.test.TestView;

import javax.swing.SwingUtilities;

public class ViewRefreshListener implements TestResultListener {
  private TestView view;

  public ViewRefreshListener(TestView view) {
    this.view = view;
  }

  @Override
  public void onTestResult(TestCaseListEvent evt) {
    // All three calls share one queued task, so the repaint always follows setTestCases.
    SwingUtilities.invokeLater(() -> {
      this.view.setTestCases(evt.getTestCases());

      this.view.getPanel().revalidate();

      this.view.getPanel().repaint();
    });
  }
}
