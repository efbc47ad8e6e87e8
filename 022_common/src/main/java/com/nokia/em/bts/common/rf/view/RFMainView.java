/*
 * Holds the RF tabbed UI and switches between a loading placeholder and the tabs. The constructor
 * builds the tab pane, but getView first returns the loader panel. displayRFTabs then builds each
 * tab, localizes the UI, and makes the tab panel the view, so callers must call getView again
 * after that. When the selected tab changes, focus moves to that tab's head component and only its
 * popups stay open.
 */
package com.nokia.em.bts.common.rf.view;

import com.nokia.em.bts.common.rf.view.test.RFTabView;
import com.nokia.em.bts.common.rf.view.test.RFViewProviderChangeHandler;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.i18n.localizer.Localizer;
import com.nokia.em.poseidon.frameworks.i18n.localizer.LocalizerRegistry;
import com.nokia.em.poseidon.frameworks.i18n.localizer.swing.SwingHierarchyIterator;
import com.nokia.widgets.PPanel;
import com.nokia.widgets.PTabbedPane;
import com.nokia.widgets.labels.PLabel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.Arrays;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class RFMainView {
    
	private static final String DISPLAYED_MNEMONIC = "_DisplayedMnemonic"; 
    private static final String TEXT = "_Text";
    private Component myView;
    private final PPanel myRFTabsViewBase;
    private static final ResourceBundle myRB = I18n.getI18n().getBundle(RFMainView.class);
    
    private final Localizer myLocalizer = LocalizerRegistry.lookup("swing");
    
    private final RFMCRLoaderView myRFMCRLoaderView;
    private final List<RFTabView> myRFTabViews;
    /**
     * Static, so every instance shares one pane and each buildUI call replaces it.
     */
    private static PTabbedPane myTabbedPane;

    public RFMainView(final RFTabView... rfTabViews) {
    	
    	myLocalizer.setResourceBundle(myRB);
    	myRFTabViews = Arrays.asList(rfTabViews);
    	myRFTabsViewBase = new PPanel(new BorderLayout());
        myRFMCRLoaderView = new RFMCRLoaderView();
        buildUI();
    }
    
    private void buildUI() {
        myTabbedPane = new PTabbedPane();
        final PLabel header = PLabel.createHeader(myRB.getString("RF_Title_Text"));
        header.setBorder(BorderFactory.createEmptyBorder(6, 17, 3, 8));
        myRFTabsViewBase.add(header, BorderLayout.NORTH);
        final RFViewProviderChangeHandler viewProviderChangeHandler = new RFViewProviderChangeHandler(this);

        myRFTabViews.forEach(rfTabView -> {
            myTabbedPane.add(myRB.getString(rfTabView.getTabNameBundleKey() + TEXT), rfTabView.getHeadTabComponent());
            // The mnemonic is set by getTabIndex, so each tab's index must match its position in
            // the rfTabViews order.
            myTabbedPane.setMnemonicAt(rfTabView.getTabIndex(), myRB.getMnemonic(rfTabView.getTabNameBundleKey() + DISPLAYED_MNEMONIC));
            rfTabView.setViewProviderChangeHandler(viewProviderChangeHandler);
        });

        myRFTabsViewBase.add(myTabbedPane);
        // The loading placeholder stays the view until displayRFTabs swaps it.
        myView = myRFMCRLoaderView.getView();
        myTabbedPane.addChangeListener(new RFMainViewTabbedPaneChangeListener());
    }
    

    private class RFMainViewTabbedPaneChangeListener implements ChangeListener {
        @Override
        public void stateChanged(final ChangeEvent e) {
        	requestFocus();
        	openTabPopup();
        }
    }
    
    public Component getView()
    {
    	return myView;
    }

	public void redirectToTabView(final int tabIndex) {
		myTabbedPane.setSelectedIndex(tabIndex);		
	}

	public void displayRFTabs() {
		myRFTabViews.forEach(RFTabView::buildUI);
		localise();
		myView = myRFTabsViewBase;
	}
	private void localise(){
		myLocalizer.localizeObjectHierarchy(new SwingHierarchyIterator(myRFTabsViewBase));
	}
	
	public void requestFocus() {
		// The list is indexed by the selected pane index, which assumes that list order equals tab
		// order. With no selection the index is -1 and get throws.
		myRFTabViews.get(myTabbedPane.getSelectedIndex()).getHeadTabComponent().requestFocus();
	}
    
	public void refreshTabUI() {
		myRFTabViews.forEach(RFTabView::refreshUI);
	}

	public void closeTabPopup() {
		myRFTabViews.forEach(RFTabView::closePopupComponents);
	}
	
	public void openTabPopup() {
		RFTabView currentTab = myRFTabViews.get(myTabbedPane.getSelectedIndex());
		currentTab.openPopupComponents();
		// All other tabs are closed, so only the selected tab keeps open popups.
		myRFTabViews.stream().filter(tab -> !tab.equals(currentTab)).forEach(RFTabView::closePopupComponents);
	}
}
