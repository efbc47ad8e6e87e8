/*
 * Base tab panel that builds the shared optical-interface selector and a hidden lost-link info
 * label. The selector is a label plus a combo box seeded with the empty placeholder. initialize
 * must run before the enable, disable and comparison methods, because they use the fields it
 * creates. Subclasses can check an incoming interface list against the combo contents and show a
 * balloon over the combo box announcing the update. Each tab also supplies title and mnemonic
 * bundle keys, which the panel builder reads when several tabs share a tabbed pane.
 */
package com.nokia.em.bts.common.test.rxtxmonitoring.view;

import com.nokia.em.bts.common.test.rxtxmonitoring.RxTxMonitoringUtility;
import com.nokia.em.bts.common.test.rxtxmonitoring.model.RxTxMonitoringModelEventListener;
import com.nokia.widgets.ClientProperties;
import com.nokia.widgets.PComboBox;
import com.nokia.widgets.PPanel;
import com.jalsalor.widgets.balloon.Balloon;
import com.nokia.widgets.icons.CommonIcons;
import com.nokia.widgets.labels.PLabel;

import java.awt.Container;
import java.util.List;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.SwingConstants;
import javax.swing.plaf.basic.BasicComboPopup;

public abstract class RxTxMonitoringTabPanel extends PPanel implements RxTxMonitoringModelEventListener {

    protected static final String OPTICAL_INTERFACE_COMBOBOX_VALUE_FORMAT = "FSXX XX OPT IF XX - FRXX XX OPT IF XX";
    protected Balloon myBalloon;

    protected PComboBox myOpticalInterfaceComboBox;
    protected DefaultComboBoxModel myOpticalInterfaceComboBoxModel;
    protected PLabel myOpticalInterfaceLabel;
    /**
     * Info label presented to the user when the optical interface being monitored is lost.
     */
    protected PLabel myLostInterfaceLabel;

    protected JList myOpticalInterfaceComboPopupList;


    protected void initialize() {
        // Optical Interface selector
        myOpticalInterfaceLabel = createLabel(RxTxMonitoringUtility.getString("RxTxMonitoring.OpticalInterfaceLabel_Text"),
                ClientProperties.LABEL_SYSTEM_TEXT);
        myOpticalInterfaceLabel.setDisplayedMnemonic(RxTxMonitoringUtility.getMnemonic("RxTxMonitoring.OpticalInterfaceLabel_Mnemonic"));
        myOpticalInterfaceComboBoxModel = new DefaultComboBoxModel();
        // The placeholder keeps a no-interface label in the combo until real identifiers arrive.
        // isOpticalInterfaceComboBoxEmpty recognises this state.
        myOpticalInterfaceComboBoxModel.addElement(EmptyOpticalInterfaceIdentifier.getInstance());
        myOpticalInterfaceComboBox = new PComboBox(myOpticalInterfaceComboBoxModel);
        myOpticalInterfaceLabel.setLabelFor(myOpticalInterfaceComboBox);
        // by default disable Optical interface items
        disableOpticalInterfaceComponents();

        // Reaches the popup list through the UI delegate's first accessible child. The cast
        // assumes the look and feel uses a BasicComboPopup; otherwise a ClassCastException is
        // thrown.
        myOpticalInterfaceComboPopupList = ((BasicComboPopup) myOpticalInterfaceComboBox.getUI().getAccessibleChild(myOpticalInterfaceComboBox, 0)).getList();

        myLostInterfaceLabel = new PLabel(RxTxMonitoringUtility.getString("RxTxMonitoring.LinkLostStaticText"), CommonIcons.getInfoIcon(),
                SwingConstants.LEFT);
        // Hidden when initialized
        myLostInterfaceLabel.setVisible(false);

    }

    public void disableOpticalInterfaceComponents() {
        myOpticalInterfaceLabel.setEnabled(false);
        myOpticalInterfaceComboBox.setEnabled(false);
    }

    public void enableOpticalInterfaceComponents() {
        myOpticalInterfaceLabel.setEnabled(true);
        myOpticalInterfaceComboBox.setEnabled(true);
    }

    protected PLabel createLabel(final String value, final Integer labelType) {
        final PLabel label = new PLabel(value);
        label.setLabelType(labelType);
        return label;
    }

    /***
     * Check if any interface has changed between previously applied optical interface list and new one.
     *
     * @param interfaceIdentifierList
     *            to be compared
     * @return true if list has changed, false if it is unchanged or the combo box holds only the empty placeholder
     */
    protected boolean checkIfOpticalInterfaceListChanged(final List<OpticalInterfaceIdentifier> interfaceIdentifierList) {

        boolean isListUpdated = false;
        // While only the placeholder is shown, the method reports no change, so the first real
        // list never counts as an update.
        if (isOpticalInterfaceComboBoxEmpty()) {
            return isListUpdated;
        }

        // Lists are compared position by position, so the same identifiers in a different order
        // count as a change. For example, combo [A, B] against a new list [A, B, C] gives true by
        // size alone.
        if (interfaceIdentifierList.size() != myOpticalInterfaceComboBoxModel.getSize()) {
            isListUpdated = true;
        } else {
            for (int i = 0; i < myOpticalInterfaceComboBoxModel.getSize(); i++) {
                final OpticalInterfaceIdentifier boxIdentifier = (OpticalInterfaceIdentifier) myOpticalInterfaceComboBoxModel.getElementAt(i);
                // A flip of the deleted flag counts as a change even when the label text is
                // identical, because compareTo ignores the flag.
                if (boxIdentifier.isDeleted() != (interfaceIdentifierList.get(i).isDeleted())) {
                    isListUpdated = true;
                    break;
                }
                if (boxIdentifier.compareTo(interfaceIdentifierList.get(i)) != 0) {
                    isListUpdated = true;
                    break;
                }
            }
        }
        return isListUpdated;
    }

    private boolean isOpticalInterfaceComboBoxEmpty() {
        // OpticalInterfaceIdentifier does not override equals, so this matches only the shared
        // placeholder instance itself.
        return myOpticalInterfaceComboBoxModel.getSize() == 1
                && myOpticalInterfaceComboBoxModel.getElementAt(0).equals(EmptyOpticalInterfaceIdentifier.getInstance());
    }

    protected void displayUpdatedInterfaceListBalloonMessage() {

        // Nothing happens while the panel is hidden. Any earlier balloon is closed before the new
        // one replaces it in myBalloon.
        if (isVisible()) {
            closeBaloon();
            myBalloon = createUpdatedListBalloon(myOpticalInterfaceComboBox, this);
            myBalloon.showBalloon();
        }
    }

    protected void closeBaloon() {
        // myBalloon is null until the first balloon is shown. The reference is kept after closing,
        // so close can run again on a balloon that is already closed.
        if (myBalloon != null) {
            myBalloon.close();
        }
    }

    private static Balloon createUpdatedListBalloon(final JComponent host, final Container parent) {
        // Only the header text is filled in; the body text is empty.
        final Balloon balloon = new Balloon(host, parent, "",
                RxTxMonitoringUtility.getString("RxTxMonitoring.UpdatedListBalloonMessage_Header"), 0, 2);
        return balloon;
    }

    abstract public void resetProgressBarTimer();

    abstract public void resizeScrollPaneSize(int childComponentsHeight, int scrollPaneAvailableHeight);

    abstract public void addTabPanelListener(RxTxMonitoringViewListener rxTxMonitoringViewListener);

    /**
     * The panel builder resolves this key with the view's getMnemonic, but only when there are
     * several tabs.
     */
    abstract public String getMnemonicStringBundleId();

    /**
     * The panel builder resolves this key with the view's getString to label the tab, but only
     * when there are several tabs.
     */
    abstract public String getTitleStringBundleId();

}
