/*
 * Forwards restriction updates to the test tab. The drill-down rules from each event are pushed to
 * the view, and then the tab's head component is revalidated and repainted.
 */
package com.nokia.em.bts.common.rf.view.test.listenerimpl;

import com.nokia.em.bts.common.rf.service.event.RFTestRestrictionServiceEvent;
import com.nokia.em.bts.common.rf.service.listener.RFTestRestrictionServiceListener;
import com.nokia.em.bts.common.rf.view.test.RFTestTabView;

import javax.swing.SwingUtilities;

public class RFTestRestrictionServiceListenerImpl implements RFTestRestrictionServiceListener {

    private RFTestTabView myRFTestTabPanel;

    public RFTestRestrictionServiceListenerImpl(RFTestTabView rfTestTabPanel) {
        myRFTestTabPanel = rfTestTabPanel;
    }

    @Override
    public void restrictionUpdated(final RFTestRestrictionServiceEvent event) {
        // The work is deferred to the Swing event dispatch thread, where component updates belong.
        // Revalidate runs before repaint so layout is recomputed before drawing.
        SwingUtilities.invokeLater(() -> {
            myRFTestTabPanel.updateDrillDown(event.getDrilldownRulesList());
            myRFTestTabPanel.getHeadTabComponent().revalidate();
            myRFTestTabPanel.getHeadTabComponent().repaint();
        });

    }

}
