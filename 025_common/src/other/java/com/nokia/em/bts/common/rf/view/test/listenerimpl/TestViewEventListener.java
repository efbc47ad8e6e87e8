/*
 * Forwards scan-result events from the service to TestView on the Swing event thread. Added items
 * are both added and shown together with their source, removed values are taken out, and changed
 * events update the labels. The constructor also advances the shared
 * TestStatusListener.checkCounter while ScfUpdateState.checkFlag is non-zero.
 */
package com.nokia.em.bts.common.rf.view.test.listenerimpl;

import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateState;
import com.nokia.em.bts.common.rf.service.event.ScanResultEvent;
import com.nokia.em.bts.common.rf.service.listener.TestEventListener;
import com.nokia.em.bts.common.rf.view.test.TestView;

import javax.swing.SwingUtilities;

public class TestViewEventListener implements TestEventListener {
  private TestView view;

  public TestViewEventListener(final TestView view) {
    int counter = TestStatusListener.checkCounter;
    this.view = view;
    // shared counter, advanced while ScfUpdateState.checkFlag is set
    if (ScfUpdateState.checkFlag != 0) {
      counter++;
      TestStatusListener.checkCounter = counter;
    }
  }

  @Override
  public void onEventAdded(final ScanResultEvent evt) {
    SwingUtilities.invokeLater(() -> {
      // Adding and showing run in this order in one task, and both receive the same item list and
      // source.
      this.view.addItems(evt.getItems(), evt.getSource());

      this.view.showItems(evt.getItems(), evt.getSource());
    });
  }

  @Override
  public void onEventRemoved(final ScanResultEvent evt) {
    SwingUtilities.invokeLater(() -> {
      this.view.removeItems(evt.getValues());
    });
  }

  @Override
  public void onEventChanged(final ScanResultEvent evt) {
    SwingUtilities.invokeLater(() -> this.view.updateLabels(evt.getLabels()));
  }
}
