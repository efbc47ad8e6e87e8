/*
 * Builds a commissioning wizard page for aligning the outdoor unit antenna on one flexbus.
 * createContentPanel calls prepareCfgItems first, which fills cfgItems and rxFrequency; the widget
 * rows, status box, listeners and validity check all depend on those fields. The page lays out
 * headings and editable config items, then an Apply button with a progress control, then a status
 * box showing received level and RX frequency. Apply disables itself until the controller's send
 * reports completion. Item listener callbacks keep Apply enabled only while every item is valid,
 * and they refresh the RX frequency label.
 */
package com.nokia.em.elm.gui.commissioning.fxfa.pages.flexihopper;

import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.nokia.em.elm.CommonSdns;
import com.nokia.em.elm.gui.ProgressControlEx;
import com.nokia.em.elm.gui.ProgressEventDivider;
import com.nokia.em.elm.gui.cm.CfgItemListener;
import com.nokia.em.elm.gui.commissioning.CommissioningPageController;
import com.nokia.em.elm.gui.commissioning.CommissioningPageView;
import com.nokia.em.elm.gui.widgets.cfg.AbstractWidget;
import com.nokia.em.elm.gui.widgets.cfg.BalloonManager;
import com.nokia.em.elm.gui.widgets.cfg.CfgWidgetFactory;
import com.nokia.em.elm.gui.widgets.cfg.WidgetPreference;
import com.nokia.em.elm.gui.widgets.cfg.WidgetPreferenceMap;
import com.nokia.em.elm.model.cm.cfgitem.CfgHeading;
import com.nokia.em.elm.model.cm.cfgitem.CfgInt;
import com.nokia.em.elm.model.cm.cfgitem.CfgItem;
import com.nokia.em.elm.model.cm.cfgitem.CfgItemAccess;
import com.nokia.em.elm.model.cm.cfgitem.CfgString;
import com.nokia.em.elm.model.cm.dependency.CapacityModulationDependency;
import com.nokia.em.elm.model.cm.dependency.MaxTxPowerLimitsDependency;
import com.nokia.em.elm.model.cm.dependency.MaxTxPowerOldLimitsDependency;
import com.nokia.em.elm.model.cm.dependency.RxFollowsTxDependency;
import com.nokia.em.elm.model.cm.dependency.TxFrequencyLimitsDependency;
import com.nokia.em.elm.model.cm.dependency.TxFrequencyOldLimitsDependency;
import com.nokia.em.elm.model.cm.dependency.capacross.FxFACapacityCrossConnectionDependency;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.progress.PProgressEvent;
import com.nokia.em.poseidon.frameworks.progress.PProgressListener;
import com.nokia.widgets.ClientProperties;
import com.nokia.widgets.labels.PLabel;
import com.nokia.widgets.PPanel;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JPanel;

class AlignmentPageView extends CommissioningPageView implements CfgItemListener {
    private static final long serialVersionUID = 1L;
    /**
     * Headings plus the looked-up editable items, in display order; also the set checked by
     * cfgitemValidityChanged, including items with NO_ACCESS that get no widget.
     */
    private List<CfgItem> cfgItems;
    private PLabel rxLevelLabel; // For displaying received signal strength
    private PLabel rxFrequencyLabel; // For displaying the current RX frequency
    private ProgressControlEx progressController;
    private Action applyAction;
    /**
     * The indoor unit's RXFREQ item; it is not in cfgItems, so it never affects Apply and only
     * drives the frequency label.
     */
    private CfgInt rxFrequency;

    AlignmentPageView(CommissioningPageController controller) {
        super(controller, "Align the outdoor unit antenna");
    }

    @Override
    protected PPanel createContentPanel() {
        applyAction = new AbstractAction("Apply") {
            @Override
            public void actionPerformed(ActionEvent e) {
                applyPressed();
            }
        };

        // Must run before row 119 and the status panel, because it is what assigns rxFrequency.
        cfgItems = prepareCfgItems();

        // Only cm items are added using builder. Other panels are added component by component

        PPanel outerPanel = new PPanel();

        FormLayout fl = new FormLayout("pref", "");

        PPanel cmPanel = new PPanel();
        PanelBuilder pb = new PanelBuilder(fl, cmPanel);
        CellConstraints cc = new CellConstraints();

        // Add heading & cm items, change the widget width and set checkboxes to be on
        // left side of the text for easier layout
        WidgetPreferenceMap prefs = new WidgetPreferenceMap();
        prefs.put(WidgetPreference.HEADING_WIDGET_WIDTH, 700);
        prefs.put(WidgetPreference.CHECKBOX_ALIGNMENT_LEFT, true);
        BalloonManager bm = new BalloonManager();
        List<AbstractWidget> widgets = new ArrayList<AbstractWidget>();

        // Items with NO_ACCESS get no widget and no listener, but they stay in cfgItems for the
        // validity check.
        for (CfgItem item : cfgItems) {
            if (item.getAccess() != CfgItemAccess.NO_ACCESS) {
                widgets.add(CfgWidgetFactory.createWidget(item, null, bm, prefs));
            }
        }

        // The balloon manager is given the finished widget list before update is called at the end
        // of layout.
        bm.setWidgetList(widgets);

        // Rows are 1-based in FormLayout; each widget appends one "pref" row and takes the next
        // row number, so with 9 widgets they fill rows 1 to 9.
        int row = 1;
        for (AbstractWidget widget : widgets) {
            pb.appendRow("pref");
            pb.add(widget, cc.xy(1, row));
            widget.getCfgItem().revalidate();
            // Registers this view on each shown item so validity and value changes reach the
            // listener methods below.
            widget.getCfgItem().addListener(this);
            row++;
        }
        bm.update();

        // The 12px first column indents the button and the 4px first row spaces it from the items
        // above; the progress view sits beside the button in column 3.
        JPanel panel = new JPanel(new FormLayout("12px, pref, pref", "4px, pref")); // Will contain the apply button
        panel.add(new JButton(applyAction), cc.xy(2, 2));
        progressController = new ProgressControlEx(getPageController().getProgressParent());
        panel.add(progressController.getPanelView(), cc.xy(3, 2));

        pb.appendRow("pref");
        // Post-increment keeps row pointing at the next free row, so the status panel lands
        // directly below.
        pb.add(panel, cc.xy(1, row++));

        pb.appendRow("pref");
        pb.add(createStatusMonitoringPanel(), cc.xy(1, row++));

        rxFrequency.addListener(this);

        // This last growing row holds no component; it takes up spare height so the rows above
        // keep their preferred size.
        pb.appendRow("pref:grow");
        // Wizard layout rules
        FormLayout outerPanelLayout = new FormLayout("25px, pref:grow, 25px", "15px, top:pref:grow, 25px");
        outerPanel.setLayout(outerPanelLayout);
        outerPanel.add(cmPanel, cc.xy(2, 2));

        return outerPanel;
    }

    private PPanel createStatusMonitoringPanel() {
        PPanel panel = new PPanel(new FormLayout("12px, pref", "16px, pref"));
        // A null layout places children only by their setBounds values and computes no size from
        // them, so the fixed preferred size is what reserves space in the outer FormLayout.
        PPanel statusPanel = new PPanel(null);
        statusPanel.setPreferredSize(new Dimension(369, 120));
        statusPanel.setVisibleLeadingEdge(true);
        statusPanel.setVisibleLowerEdge(true);
        statusPanel.setVisibleTrailingEdge(true);
        statusPanel.setVisibleUpperEdge(true);

        PLabel statusHeader = new PLabel("Outdoor unit status");
        statusHeader.setLabelType(ClientProperties.LABEL_TITLE);
        statusHeader.setLabelTextSize(14);
        statusHeader.setBounds(14, 12, 200, 20);
        statusPanel.add(statusHeader);

        // Captions sit at x=100 and value labels at x=280, on rows y=57 and y=87, to the right of
        // the icon at x=30.
        PLabel label1 = new PLabel("Incoming signal level (RX):");
        label1.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
        label1.setBounds(100, 57, 180, 20);
        statusPanel.add(label1);

        rxLevelLabel = new PLabel();
        rxLevelLabel.setLabelType(ClientProperties.LABEL_TITLE);
        rxLevelLabel.setBounds(280, 57, 180, 20);
        statusPanel.add(rxLevelLabel);

        PLabel label2 = new PLabel("RX Frequency:");
        label2.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
        label2.setBounds(100, 87, 180, 20);
        statusPanel.add(label2);

        rxFrequencyLabel = new PLabel();
        rxFrequencyLabel.setLabelType(ClientProperties.LABEL_TITLE);
        rxFrequencyLabel.setBounds(280, 87, 180, 20);
        // Shows the value read at build time; later changes arrive through cfgitemValueChanged.
        if (rxFrequency != null) {
            rxFrequencyLabel.setText(rxFrequency.getValueAsText());
        } else {
            rxFrequencyLabel.setText("N/A");
        }

        statusPanel.add(rxFrequencyLabel);

        Icon icon = I18n.getI18n().getBaseBundle().getImageIcon("CommissioningWizard_AlignmentRadio_Icon");
        PLabel iconLabel = new PLabel(icon);
        // The icon's own width and height are used, so a missing icon resource fails here.
        iconLabel.setBounds(30, 47, icon.getIconWidth(), icon.getIconHeight());
        statusPanel.add(iconLabel);

        panel.add(statusPanel, new CellConstraints().xy(2, 2));

        return panel;
    }

    private void applyPressed() {
        // Disabled first so Apply cannot start a second send while one is in progress.
        applyAction.setEnabled(false);
        // ProgressEventDivider passes each event to both listeners: the progress control shows the
        // operation, and the second listener re-enables Apply on completion, whatever the outcome.
        PProgressListener[] listeners = new PProgressListener[] { progressController, new PProgressListener() {
            @Override
            public void operationUpdated(PProgressEvent event) {
            }

            @Override
            public void operationCompleted(PProgressEvent event) {
                applyAction.setEnabled(true);
            }
        } };
        ((AlignmentPageControl) getPageController()).sendChanges(new ProgressEventDivider(listeners));
    }

    void updateRxLevel(int rxStat) {
        // Integer.MAX_VALUE marks a missing reading and shows "N/A"; any other value is shown in
        // dBm, for example -45 becomes "-45 dBm".
        if (rxStat == Integer.MAX_VALUE) {
            rxLevelLabel.setText("N/A");
        } else {
            rxLevelLabel.setText(rxStat + " dBm");
        }

    }

    private List<CfgItem> prepareCfgItems() {
        List<CfgItem> itemsToUse = new ArrayList<CfgItem>();

        CfgHeading titleText = new CfgHeading();
        titleText.setItemId("HEADING1");
        titleText.setLabel("Outdoor Unit Antenna Alignment (Flexbus " + ((AlignmentPageControl) controller).getFlexbusNumber()
                + ")");
        itemsToUse.add(titleText);

        CfgHeading descriptionText = new CfgHeading();
        descriptionText.setItemId("HEADING2");
        descriptionText.setHeadingLevel(CfgHeading.Level.BODY);
        descriptionText
                .setLabel("Align the outdoor unit now or continue with the commissioning by pressing Next. If continuing with work at the other end of the radio hop, the alignment settings can be made now and then commissioning can be completed when the other end of the hop is also operating. Configure the settings and then cancel the wizard if this is the case.");

        itemsToUse.add(descriptionText);

        descriptionText = new CfgHeading();
        descriptionText.setItemId("HEADING3");
        descriptionText.setHeadingLevel(CfgHeading.Level.BODY);
        descriptionText.setLabel("If aligning the far-end antenna now then also set the transmit (TX) power on.");
        itemsToUse.add(descriptionText);

        // Notice about rx values
        descriptionText = new CfgHeading();
        descriptionText.setItemId("HEADING4");
        descriptionText.setHeadingLevel(CfgHeading.Level.BODY);
        descriptionText.setLabel("Align the antenna using AGC voltage. The incoming signal level (RX) is a guide only.");
        itemsToUse.add(descriptionText);

        // The flexbus number is 1-based, so flexbus 1 reads index 0 of the outdoor unit SDN array;
        // a MESSAGE2 item on that unit adds the unsupported-unit warning.
        if (((AlignmentPageControl) controller).getEditableCfgItem(CommonSdns.SDN_OUTDOOR_UNIT[((AlignmentPageControl) controller).getFlexbusNumber() - 1], "MESSAGE2") != null) {
            descriptionText = new CfgHeading();
            descriptionText.setItemId("HEADING3B");
            descriptionText.setHeadingLevel(CfgHeading.Level.BODY);
            descriptionText.setLabel("This unit is not fully supported. TX Frequency and TX Power limits are not validated automatically. You must verify that the modified values are between the limits.");
            itemsToUse.add(descriptionText);
        }

        titleText = new CfgHeading();
        titleText.setItemId("HEADING4");
        titleText.setLabel("Alignment Settings");
        itemsToUse.add(titleText);

        descriptionText = new CfgHeading();
        descriptionText.setItemId("HEADING5");
        descriptionText.setHeadingLevel(CfgHeading.Level.BODY);
        descriptionText.setLabel("Configure the settings for aligning the antenna");

        itemsToUse.add(descriptionText);

        AlignmentPageControl alignmentPageController = (AlignmentPageControl) controller;
        int flexbusNumber = alignmentPageController.getFlexbusNumber();
        String sdnODU1 = CommonSdns.SDN_OUTDOOR_UNIT[flexbusNumber - 1];
        String sdnIDU1 = CommonSdns.SDN_INDOOR_UNIT[0];

        String sdnFlexbusX = "";
        // Any flexbus number other than 1 selects the FB2CAPA capacity item.
        if (flexbusNumber == 1) {
            sdnFlexbusX = "FB1CAPA";
        } else {
            sdnFlexbusX = "FB2CAPA";
        }
        // Set up the cfgItems in the field. They have to be in certain order for the dependencies to be
        // processed correctly
        final String[][] itemsForMidLevelManager = { { sdnIDU1, sdnFlexbusX }, { sdnODU1, "TXFREQ" },
                { sdnODU1, "TXFREQLIMITS" }, { sdnODU1, "MAXTXPOWER" }, { sdnODU1, "TXPOWERLIMITS" },
                { sdnODU1, "FUTUREMODULATION" }, { sdnODU1, "TXPOWERONOFF" } };
        // The positions matter below: 0 capacity, 1 TXFREQ, 2 TXFREQLIMITS, 3 MAXTXPOWER, 4
        // TXPOWERLIMITS, 5 FUTUREMODULATION, 6 TXPOWERONOFF; index 6 is shown but passed to no
        // dependency.
        CfgItem[] managerCfgItems = new CfgItem[itemsForMidLevelManager.length];
        int idx = 0;
        for (String[] data : itemsForMidLevelManager) {
            CfgItem item = alignmentPageController.getEditableCfgItem(data[0], data[1]);
            if (item == null) {
                // Throws Error rather than an exception, so a missing item aborts building the
                // page.
                throw new Error("Cannot find item '" + data[1] + "' for sdn=" + data[0]);
            }
            managerCfgItems[idx++] = item;
            itemsToUse.add(item);
        }

        // The cast requires RXFREQ to be a CfgInt; it must be assigned here because the status
        // panel and the listener set-up read it afterwards.
        rxFrequency = (CfgInt) alignmentPageController.getEditableCfgItem(sdnIDU1, "RXFREQ");

        String version = alignmentPageController.getMOClassVersion(sdnODU1, "BTSFIU_FHOURadioInterface");

        // The dependencies are created for their side effects only; no references are kept
        if (version.compareTo("1.0") >= 0 && version.compareTo("1.5") != 0) {
            // The new-limit dependencies take capacity (0) and modulation (5) as inputs, together
            // with the value and limits item pairs 1/2 and 3/4.
            new TxFrequencyLimitsDependency(managerCfgItems[0], managerCfgItems[5], (CfgInt) managerCfgItems[1], managerCfgItems[2]);
            new MaxTxPowerLimitsDependency(managerCfgItems[0], managerCfgItems[5], (CfgInt) managerCfgItems[3], managerCfgItems[4]);
            new CapacityModulationDependency(managerCfgItems[0], managerCfgItems[5]);
        } else {
            // The old-limit dependencies use only the value and limits pairs, and they need the
            // limits items to be CfgString.
            new TxFrequencyOldLimitsDependency((CfgInt) managerCfgItems[1], (CfgString) managerCfgItems[2]);
            new MaxTxPowerOldLimitsDependency((CfgInt) managerCfgItems[3], (CfgString) managerCfgItems[4]);
        }

        // Created on both version paths, linking the RX frequency item to TXFREQ.
        new RxFollowsTxDependency(rxFrequency, (CfgInt) managerCfgItems[1]);

        new FxFACapacityCrossConnectionDependency(managerCfgItems[0]);

        return itemsToUse;
    }

    public void cfgitemValidityChanged(CfgItem item) {
        // If any item is not valid, disable the apply button
        boolean isValid = true;
        // Scans every item, not only the one that changed, so Apply is enabled only when all of
        // cfgItems are valid at once.
        for (CfgItem cfgItem : cfgItems) {
            if (!cfgItem.isValid()) {
                isValid = false;
                break;
            }
        }
        applyAction.setEnabled(isValid);
    }

    public void cfgitemPropertiesChanged(CfgItem item) {
    }

    public void cfgitemValueChanged(CfgItem item) {
        // Only RXFREQ changes update the label; value changes on other items need no action here.
        if ("RXFREQ".equals(item.getItemId())) {
            rxFrequencyLabel.setText(item.getValueAsText());
        }
    }
}
