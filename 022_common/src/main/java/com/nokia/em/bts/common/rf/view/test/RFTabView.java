/*
 * Defines the contract for an RF test tab: it supplies its header component, bundle key and index,
 * builds and refreshes its UI, opens and closes its popups, and reacts when the connection is lost
 * or resumed.
 */
package com.nokia.em.bts.common.rf.view.test;

import javax.swing.JComponent;

public interface RFTabView {
    JComponent getHeadTabComponent();

    String getTabNameBundleKey();

    int getTabIndex();

    void buildUI();

    void refreshUI();

    void closePopupComponents();

    void openPopupComponents();

    void setViewProviderChangeHandler(RFViewProviderChangeHandler rfChangeHandler);

    void notifyConnectionInterrupted();

    void notifyConnectionResumed();
}
