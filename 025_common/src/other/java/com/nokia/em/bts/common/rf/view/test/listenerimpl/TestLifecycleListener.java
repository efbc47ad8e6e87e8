/*
 * Moves service refresh and reset callbacks onto the Swing event thread: a refresh reloads the
 * tests, clears results and details, then updates the buttons, and a reset only resets the tests.
 */
package com.nokia.em.bts.common.rf.view.test.listenerimpl;

import com.nokia.em.bts.common.rf.service.listener.RefreshListener;
import com.nokia.em.bts.common.rf.view.test.TestView;

import javax.swing.SwingUtilities;

public class TestLifecycleListener implements RefreshListener {
  private TestView view;

  public TestLifecycleListener(final TestView view) {
    this.view = view;
  }

  @Override
  public void onRefresh() {
    // The four steps run in order inside one queued task, so updateButtons runs after tests are
    // reloaded and results and details are cleared.
    SwingUtilities.invokeLater(() -> {
      this.view.reloadTests();

      this.view.clearResults();

      this.view.clearDetails();
      
      this.view.updateButtons();
    });
  }

  @Override
  public void onReset() {
    SwingUtilities.invokeLater(() -> {
      this.view.resetTests();
    });
  }
}
