/*
 * Builds a commissioning-wizard page for aligning an outdoor radio unit's antenna. The page holds
 * a column of configuration widgets, an apply button with a progress panel, and a status panel
 * showing the incoming RX level and the RX frequency. createContentPanel first calls
 * prepareCfgItems, which adds fixed headings and then uses setupItems to load the parent unit's
 * editable items, chosen by class name and software version, and link them with dependency
 * objects. The view listens to every shown item and to rxFrequencyItem: validity changes switch
 * the apply action on or off, and rxFrequency changes refresh its label. applyPressed locks
 * navigation while the send operation runs, and the progress panel's completion callback unlocks
 * it.
 */
package com.nokia.em.elm.gui.commissioning.xc.r21.pages;

import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.nokia.em.elm.gui.OperationProgressPanel;
import com.nokia.em.elm.gui.cm.CfgItemListener;
import com.nokia.em.elm.gui.commissioning.CommissioningPageController;
import com.nokia.em.elm.gui.commissioning.xc.pages.XCAlignmentPageControl;
import com.nokia.em.elm.gui.commissioning.xc.pages.XCAlignmentPageView;
import com.nokia.em.elm.gui.widgets.cfg.AbstractWidget;
import com.nokia.em.elm.gui.widgets.cfg.BalloonManager;
import com.nokia.em.elm.gui.widgets.cfg.CfgWidgetFactory;
import com.nokia.em.elm.gui.widgets.cfg.WidgetPreference;
import com.nokia.em.elm.gui.widgets.cfg.WidgetPreferenceMap;
import com.nokia.em.elm.model.cm.CMModelObject;
import com.nokia.em.elm.model.cm.cfgitem.CfgBoolean;
import com.nokia.em.elm.model.cm.cfgitem.CfgCSV;
import com.nokia.em.elm.model.cm.cfgitem.CfgEnum;
import com.nokia.em.elm.model.cm.cfgitem.CfgHeading;
import com.nokia.em.elm.model.cm.cfgitem.CfgInt;
import com.nokia.em.elm.model.cm.cfgitem.CfgItem;
import com.nokia.em.elm.model.cm.cfgitem.CfgItemAccess;
import com.nokia.em.elm.model.cm.cfgitem.CfgTable;
import com.nokia.em.elm.model.cm.dependency.RxFollowsTxDependency;
import com.nokia.em.elm.model.cm.dependency.XCFrequencyLimitsDependency;
import com.nokia.em.elm.model.cm.dependency.XCFrequencyLimitsDependency_12;
import com.nokia.em.elm.model.cm.dependency.XCTxPowerLimitsDependency;
import com.nokia.em.elm.model.cm.dependency.XCTxPowerLimitsDependency_12;
import com.nokia.em.elm.model.hw.ElmHwModelGroupImpl;
import com.nokia.em.elm.model.hw.ElmUnit;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.trs.model.ModelOperationImpl;
import com.nokia.em.poseidon.trs.model.hw.HwModelGroup;
import com.nokia.widgets.ClientProperties;
import com.nokia.widgets.labels.PLabel;
import com.nokia.widgets.PPanel;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * Implements CfgItemListener so that each item given a widget can report validity and value
 * changes back to this view.
 */
class XCAlignmentPageView_21 extends XCAlignmentPageView implements
        CfgItemListener {
    /**
     * Set by setupItems according to the parent version: capacityItem is only set for 1.0 and 1.1,
     * radioModeItem for 1.2 and 1.3, and the interleaver, auto power control and target RX level
     * items only for 1.3; otherwise they stay null.
     */
    private CfgItem capacityItem;
    /**
     * Set only by the 1.0/1.1 branch of setupItems, where together with capacityItem it drives the
     * frequency and power limit dependencies.
     */
    private CfgItem futureModulationItem;
    private CfgItem radioModeItem;
    private CfgItem interleaverItem;
    /**
     * Non-null only for a 1.3 parent, and disableAutoPowerCtrlIfTxOn relies on that null check to
     * do nothing for other versions.
     */
    private CfgItem autoPowerControlItem;
    private CfgItem targetRxLevelItem;
    private CfgItem txFrequencyItem;
    private CfgItem txFreqLimitsItem;
    private CfgItem maxTxPowerItem;
    /**
     * Cast to CfgBoolean in disableAutoPowerCtrlIfTxOn, so the item fetched as "txPowerControl"
     * must be a CfgBoolean for 1.3 parents.
     */
    private CfgItem txPowerSwitchItem;
    private CfgItem interleaverCapabilityItem;
    private CfgItem radioModeCapabilityItem;
    private CfgItem txPowerLimitsItem;
    private CfgItem autoPowerControlCapabilityItem;

    /**
     * Created in createContentPanel, so applyPressed can only start progress after the content
     * panel has been built.
     */
    private OperationProgressPanel progressPanel;

    /**
     * Holds whether Back was enabled just before an apply started, so onCompleted can restore it
     * instead of forcing it on.
     */
    private boolean backButtonDefaultState;

    XCAlignmentPageView_21(CommissioningPageController ctrl) {
        super(ctrl);
    }

    @Override
    protected PPanel createContentPanel() {
        // cfgItems must be filled first, because the widget loop below and cfgitemValidityChanged
        // both iterate over it.
        cfgItems = prepareCfgItems();
        PPanel cfgItemPanel = new PPanel();
        // A single preferred-width column; rows are appended one per widget as the panel is built.
        FormLayout layout = new FormLayout("pref", "");
        PanelBuilder builder = new PanelBuilder(layout, cfgItemPanel);
        CellConstraints cc = new CellConstraints();

        WidgetPreferenceMap pm = new WidgetPreferenceMap();
        // The same preference map is passed to every widget created below.
        pm.put(WidgetPreference.HEADING_WIDGET_WIDTH, 700);
        pm.put(WidgetPreference.CHECKBOX_ALIGNMENT_LEFT, true);
        BalloonManager bm = new BalloonManager();
        // The controller is assumed to be the release-specific page control; any other type throws
        // ClassCastException here.
        XCAlignmentPageControl_21 pageControl = (XCAlignmentPageControl_21) controller;
        String radioSdn = pageControl.getRadioSdn();
        // The managed object is loaded to check its class and version and to read the capability
        // items that fill enum choices.
        CMModelObject mo = controller.getMoHandler().loadManagedObject(radioSdn);
        List<AbstractWidget> widgetList = new ArrayList<AbstractWidget>();
        // Preparing CfgPanel widgets and add panel
        for (CfgItem citem : cfgItems) {
            // Items with no access or marked hidden get no widget and no listener, but they stay
            // in cfgItems and still count in the validity check.
            if (citem.getAccess() != CfgItemAccess.NO_ACCESS &&
                    !citem.isHiddenItem()) {
                // For an XCOU 1.3 object, enum choices come from the matching capability CSV item
                // instead of being fixed.
                if ("XCOU".equals(mo.getClassName()) && "1.3".equals(mo.getClassVersion())) {
                    if (citem.getItemId().equalsIgnoreCase("radioMode")) {
                        ((CfgCSV)mo.getCfgItem("radioModeCapability")).fillCfgEnum((CfgEnum)citem);
                    }
                    else if (citem.getItemId().equalsIgnoreCase("interleaver")) {
                        ((CfgCSV)mo.getCfgItem("interleaverCapability")).fillCfgEnum((CfgEnum)citem);
                        ((CfgEnum)citem).setValue(((CfgEnum)citem).getChoiceValues()[0]);
                        // Skipping widget creation means the interleaver is not editable on this
                        // page and this view does not listen to it.
                        continue;
                    }
                    else if (citem.getItemId().equalsIgnoreCase("autoPowerControl")) {
                        ((CfgCSV)mo.getCfgItem("autoPowerControlCapability")).fillCfgEnum((CfgEnum)citem);
                        ((CfgEnum)citem).setValue(((CfgEnum)citem).getChoiceValues()[0]);
                        // Same as interleaver: the first capability choice is set and no widget or
                        // listener is created.
                        continue;
                    }
                    else if (citem.getItemId().equalsIgnoreCase("targetRxLevel")) {
                    }
                }
                AbstractWidget widget = CfgWidgetFactory.createWidget(citem, null, bm, pm);
                widgetList.add(widget);
            }
        }

        // The balloon manager needs the complete widget list before update is called below.
        bm.setWidgetList(widgetList);

        int rowNumber = 1;
        for (AbstractWidget widget: widgetList) {
            // Each widget takes its own row. For example, five headings and seven items for a 1.0
            // parent fill rows 1 to 12, the button panel row 13 and the status panel row 14.
            builder.appendRow("pref");
            builder.add(widget, cc.xy(1, rowNumber));

            // Revalidated before the listener is added, so validity events raised by this call do
            // not reach cfgitemValidityChanged.
            widget.getCfgItem().revalidate();
            widget.getCfgItem().addListener(this);
            rowNumber++;
        }

        bm.update();

        // The same action instance is disabled in applyPressed and re-enabled in onCompleted and
        // cfgitemValidityChanged.
        Action startAlignmentAction = ((XCAlignmentPageControl_21) controller).getApplyAction();

        // Columns are a 12px indent, the button, a 6px gap and the progress panel; the second row
        // holds both, below a 4px spacer.
        JPanel buttonPanel = new JPanel(new FormLayout("12px, pref, 6px, pref, pref", "4px, pref"));
        JButton alignButton = new JButton(startAlignmentAction);
        buttonPanel.add(alignButton, cc.xy(2, 2));

        // When the operation completes, apply and Next are re-enabled and Back returns to the
        // state saved in applyPressed.
        progressPanel = new OperationProgressPanel(controller.getProgressParent(), 0L) {
            @Override
            protected void onCompleted() {
                ((XCAlignmentPageControl_21) XCAlignmentPageView_21.this.controller).getApplyAction().setEnabled(true);
                XCAlignmentPageView_21.this.controller.setNextEnabled(true);
                XCAlignmentPageView_21.this.controller.setBackEnabled(backButtonDefaultState);
            }
            @Override
            protected void onError(Throwable e) {
            }
        };
        buttonPanel.add(progressPanel, cc.xy(4, 2));

        builder.appendRow("pref");
        // The button panel sits in the row after the last widget row.
        builder.add(buttonPanel, cc.xy(1, rowNumber));
        rowNumber++;

        // Adding status related things here
        builder.appendRow("pref");
        // createStatusMonitoringPanel assigns rxLevelLabel and rxFrequencyLabel and reads
        // rxFrequencyItem, so it must run after prepareCfgItems and before any value-change
        // callback.
        builder.add(createStatusMonitoringPanel(), cc.xy(1, rowNumber));
        rowNumber++;

        // rxFrequencyItem is not in the item list and has no widget; this listener is the only way
        // its label gets refreshed.
        rxFrequencyItem.addListener(this);

        // A final growing row takes up any extra vertical space below the status panel.
        builder.appendRow("pref:grow");
        PPanel mainPanel = new PPanel();
        // The content sits in the centre cell, with fixed 25px side margins, 15px above and 25px
        // below.
        mainPanel.setLayout(new FormLayout(
                "25px, pref:grow, 25px",
                "15px, top:pref:grow, 25px" ));

        mainPanel.add(cfgItemPanel, cc.xy(2,2));
        return mainPanel;
    }

    @Override
    protected PPanel createStatusMonitoringPanel() {
        // Places the status panel at a 12px left and 16px top offset.
        PPanel contentPanel = new PPanel(new FormLayout("12px, pref", "16px, pref"));

        // ----------------------------------------------------
        // Alignment status panel
        // ----------------------------------------------------
        PPanel alignmentStatusPanel = new PPanel(null);
        // The panel uses a null layout, so its children are placed with absolute setBounds calls
        // and its preferred size must be set explicitly.
        alignmentStatusPanel.setPreferredSize(new Dimension(369, 120));
        alignmentStatusPanel.setVisibleLeadingEdge(true);
        alignmentStatusPanel.setVisibleLowerEdge(true);
        alignmentStatusPanel.setVisibleTrailingEdge(true);
        alignmentStatusPanel.setVisibleUpperEdge(true);


        // Add title label
        PLabel alignmentStatusTitle = new PLabel("Outdoor unit status");
        alignmentStatusTitle.setLabelType(ClientProperties.LABEL_TITLE);
        alignmentStatusTitle.setLabelTextSize(14);
        // Coordinates are absolute within the 369x120 panel: text labels start at x=100 and value
        // labels at x=280.
        alignmentStatusTitle.setBounds(14, 12, 200, 20);
        alignmentStatusPanel.add(alignmentStatusTitle);

        // Add rxlevel label
        PLabel rxLevelTextLabel = new PLabel("Incoming signal level (RX):");
        rxLevelTextLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
        rxLevelTextLabel.setBounds(100, 57, 180, 20);
        alignmentStatusPanel.add(rxLevelTextLabel);

        // Add rxlevel value label
        rxLevelLabel = new PLabel();
        // This label stays empty until updateRxLevel first sets it.
        rxLevelLabel.setLabelType(ClientProperties.LABEL_TITLE);
        rxLevelLabel.setBounds(280, 57, 180, 20);
        alignmentStatusPanel.add(rxLevelLabel);

        // Add rxfrequency label
        PLabel rxFrequencyTextLabel = new PLabel("RX Frequency:");
        rxFrequencyTextLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
        rxFrequencyTextLabel.setBounds(100, 87, 180, 20);
        alignmentStatusPanel.add(rxFrequencyTextLabel);

        // Add rxfrequency value label
        rxFrequencyLabel = new PLabel();
        rxFrequencyLabel.setLabelType(ClientProperties.LABEL_TITLE);
        rxFrequencyLabel.setBounds(280, 87, 180, 20);
        // Shows the current value at build time; later changes arrive through cfgitemValueChanged.
        rxFrequencyLabel.setText( rxFrequencyItem.getValueAsText() );
        alignmentStatusPanel.add( rxFrequencyLabel );

        // Picture of radio
        Icon icon = I18n.getI18n().getBaseBundle().getImageIcon(
                "CommissioningWizard_AlignmentRadio_Icon");
        PLabel radioImageLabel = new PLabel(icon);
        // The icon's own size sets the label bounds, so a different image changes how much room it
        // takes.
        radioImageLabel.setBounds(30, 47, icon.getIconWidth(), icon.getIconHeight());
        alignmentStatusPanel.add(radioImageLabel);

        // ----------------------------------------------------
        // Panel to add children
        // ----------------------------------------------------
        contentPanel.add(alignmentStatusPanel, new CellConstraints().xy(2, 2));

        return contentPanel;

    }

    @Override
    protected void updateRxLevel(int newLevel) {
        // Integer.MAX_VALUE marks a missing reading; a reading of -45, for example, is shown as
        // "-45 dBm".
        if (newLevel == Integer.MAX_VALUE) { /* Invalid reading */
            rxLevelLabel.setText("N/A");
        } else {
            rxLevelLabel.setText(newLevel + " dBm");
        }
    }

    /**
     * Builds five fixed headings, then appends the device items returned by setupItems; HEADING1
     * and HEADING4 keep the default heading level, the others use BODY.
     */
    protected List<CfgItem> prepareCfgItems() {

        List<CfgItem> cfgItemList = new ArrayList<CfgItem>();
        CfgHeading heading = new CfgHeading();
        heading.setItemId("HEADING1");
        heading.setLabel("Outdoor Unit Antenna Alignment");
        cfgItemList.add(heading);

        // Sub heading 1
        heading = new CfgHeading();
        heading.setItemId("HEADING2");
        heading.setHeadingLevel(CfgHeading.Level.BODY);
        heading.setLabel(
                "Align the outdoor unit now or continue with the commissioning by "
                + "pressing Next. If continuing with work at the other end of " +
                "the radio hop, the alignment settings can be made now and then " +
                "commissioning can be completed when the other end of the hop " +
                "is also operating. Configure the settings and then cancel the " +
                "wizard if this is the case.");
        cfgItemList.add(heading);

        // Sub heading 2
        heading = new CfgHeading();
        heading.setItemId("HEADING3");
        heading.setHeadingLevel(CfgHeading.Level.BODY);
        heading.setLabel(
                "If aligning the far-end antenna now then also set the transmit power on.");
        cfgItemList.add(heading);

        // Heading
        heading = new CfgHeading();
        heading.setItemId("HEADING4");
        heading.setLabel("Alignment Settings");
        cfgItemList.add(heading);

        // Sub heading 3
        heading = new CfgHeading();
        heading.setItemId("HEADING5");
        heading.setHeadingLevel(CfgHeading.Level.BODY);
        heading.setLabel(
                "Configure the settings for aligning the antenna");
        cfgItemList.add(heading);

        XCAlignmentPageControl_21 pageControl = (XCAlignmentPageControl_21) controller;
        String radioSdn = pageControl.getRadioSdn();

        // The parent SDN is the radio SDN with its last "/" segment removed, e.g. "a/b/c" becomes
        // "a/b"; an SDN without "/" makes substring throw.
        String XcuSdn = radioSdn.substring(0, radioSdn.lastIndexOf('/'));
        // The unit is looked up by the radio SDN, and its type name and software version are
        // passed to setupItems as the parent class and version.
        ElmUnit unit = ((ElmHwModelGroupImpl)pageControl.getMainControl().getModelRoot()
                .getModelGroup(HwModelGroup.class)).getUnitBySDN(radioSdn);
        String className = unit.getTypeName();
        String xcuVersion = unit.getSwVersion();
        cfgItemList.addAll(setupItems(XcuSdn, className, xcuVersion));

        return cfgItemList;
    }

    /**
     * Any class other than XCOU, or a version other than 1.0 to 1.3, returns an empty list and
     * leaves the item fields unchanged.
     */
    private List<CfgItem> setupItems(String parentSdn, String parentClassName, String parentVersion) {
        List<CfgItem> list  = new ArrayList<CfgItem>();

        XCAlignmentPageControl_21 pageControl = (XCAlignmentPageControl_21) controller;

        // Dependencies for txFrequency, txPower and rxFrequency
        if ("XCOU".equals(parentClassName)) {
            if ("1.0".equals(parentVersion) || "1.1".equals(parentVersion)) {
                // In 1.0 and 1.1, capacity and modulation together decide the frequency and power
                // limits.
                capacityItem    = pageControl.getEditableCfgItem(parentSdn, parentClassName, "capacity");
                txFrequencyItem = pageControl.getEditableCfgItem(parentSdn, parentClassName, "txFrequency");
                txFreqLimitsItem = pageControl.getEditableCfgItem(parentSdn, parentClassName, "txFrequencyLimit");
                maxTxPowerItem  = pageControl.getEditableCfgItem(parentSdn, parentClassName, "txPower");
                txPowerLimitsItem = pageControl.getEditableCfgItem(parentSdn, parentClassName, "txPowerLimit");
                futureModulationItem = pageControl.getEditableCfgItem(parentSdn, parentClassName, "modulation");
                txPowerSwitchItem    = pageControl.getEditableCfgItem(parentSdn, parentClassName, "txPowerControl");
                // rxFrequency follows txFrequency but is not added to the list; it is only shown
                // in the status panel.
                rxFrequencyItem      = (CfgInt)pageControl.getEditableCfgItem(parentSdn, parentClassName, "rxFrequency");

                // Registering the XC Dependency to the relevant config items
                new XCFrequencyLimitsDependency(capacityItem, futureModulationItem,
                        (CfgInt)txFrequencyItem, (CfgTable)txFreqLimitsItem);
                new XCTxPowerLimitsDependency(capacityItem, futureModulationItem,
                        (CfgInt)maxTxPowerItem, (CfgTable)txPowerLimitsItem);
                new RxFollowsTxDependency(rxFrequencyItem, (CfgInt)txFrequencyItem);

                list.add(capacityItem);
                list.add(txFrequencyItem);
                list.add(txFreqLimitsItem);
                list.add(maxTxPowerItem);
                list.add(txPowerLimitsItem);
                list.add(futureModulationItem);
                list.add(txPowerSwitchItem);
            }
            else if ("1.2".equals(parentVersion)) {
                // In 1.2, radioMode alone drives both limit dependencies, replacing capacity and
                // modulation.
                radioModeItem      = pageControl.getEditableCfgItem(parentSdn, parentClassName, "radioMode");
                txFrequencyItem    = pageControl.getEditableCfgItem(parentSdn, parentClassName, "txFrequency");
                txFreqLimitsItem   = pageControl.getEditableCfgItem(parentSdn, parentClassName, "txFrequencyLimit");
                maxTxPowerItem     = pageControl.getEditableCfgItem(parentSdn, parentClassName, "txPower");
                txPowerLimitsItem  = pageControl.getEditableCfgItem(parentSdn, parentClassName, "txPowerLimit");
                txPowerSwitchItem  = pageControl.getEditableCfgItem(parentSdn, parentClassName, "txPowerControl");
                rxFrequencyItem    = (CfgInt)pageControl.getEditableCfgItem(parentSdn, parentClassName, "rxFrequency");

                // Registering the XC Dependency to the relevant config items
                new XCFrequencyLimitsDependency_12(radioModeItem,
                        (CfgInt)txFrequencyItem, (CfgTable)txFreqLimitsItem);
                new XCTxPowerLimitsDependency_12(radioModeItem,
                        (CfgInt)maxTxPowerItem, (CfgTable)txPowerLimitsItem);
                new RxFollowsTxDependency(rxFrequencyItem, (CfgInt)txFrequencyItem);

                list.add(radioModeItem);
                list.add(txFrequencyItem);
                list.add(txFreqLimitsItem);
                list.add(maxTxPowerItem);
                list.add(txPowerLimitsItem);
                list.add(txPowerSwitchItem);
            }
            else if ("1.3".equals(parentVersion)) {
                // In 1.3, interleaver, autoPowerControl and targetRxLevel are also fetched, but
                // only interleaver is added to the shown list.
                radioModeItem      = pageControl.getEditableCfgItem(parentSdn, parentClassName, "radioMode");
                interleaverItem    = pageControl.getEditableCfgItem(parentSdn, parentClassName, "interleaver");
                autoPowerControlItem = pageControl.getEditableCfgItem(parentSdn, parentClassName, "autoPowerControl");
                targetRxLevelItem  = pageControl.getEditableCfgItem(parentSdn, parentClassName, "targetRxLevel");
                txFrequencyItem    = pageControl.getEditableCfgItem(parentSdn, parentClassName, "txFrequency");
                txFreqLimitsItem   = pageControl.getEditableCfgItem(parentSdn, parentClassName, "txFrequencyLimit");
                maxTxPowerItem     = pageControl.getEditableCfgItem(parentSdn, parentClassName, "txPower");
                txPowerLimitsItem  = pageControl.getEditableCfgItem(parentSdn, parentClassName, "txPowerLimit");
                txPowerSwitchItem  = pageControl.getEditableCfgItem(parentSdn, parentClassName, "txPowerControl");
                rxFrequencyItem    = (CfgInt)pageControl.getEditableCfgItem(parentSdn, parentClassName, "rxFrequency");

                // Registering the XC Dependency to the relevant config items
                new XCFrequencyLimitsDependency_12(radioModeItem,
                        (CfgInt)txFrequencyItem, (CfgTable)txFreqLimitsItem);
                new XCTxPowerLimitsDependency_12(radioModeItem,
                        (CfgInt)maxTxPowerItem, (CfgTable)txPowerLimitsItem);
                new RxFollowsTxDependency(rxFrequencyItem, (CfgInt)txFrequencyItem);

                list.add(radioModeItem);
                list.add(interleaverItem);
                list.add(txFrequencyItem);
                list.add(txFreqLimitsItem);
                list.add(maxTxPowerItem);
                list.add(txPowerLimitsItem);
                list.add(txPowerSwitchItem);
            }
        }

        return list;
    }

    /**
     * Acts only for 1.3 parents, where autoPowerControlItem is set, and only when TX power is
     * switched on; the item then goes back to its first choice.
     */
    private void disableAutoPowerCtrlIfTxOn() {
        // Auto power control only exists for XCOU 1.3
        if (autoPowerControlItem != null && ((CfgBoolean)txPowerSwitchItem).isSelected()) {
            // Tx power on: reset auto power control to its first choice
            CfgEnum enumItem = (CfgEnum) autoPowerControlItem;
            enumItem.setValue(enumItem.getChoiceValues()[0]);
        }
    }

    @Override
    protected void applyPressed() {
        // With no send operation, pressing apply does nothing and navigation stays as it was.
        ModelOperationImpl operation = ((XCAlignmentPageControl) getPageController()).getSendOperation();
        if (operation != null) {
            ((XCAlignmentPageControl_21) controller).getApplyAction().setEnabled(false);
            controller.setNextEnabled(false);
            // Saved before Back is disabled, so onCompleted restores the state from before the
            // apply rather than the locked one.
            backButtonDefaultState = controller.isBackEnabled();
            controller.setBackEnabled(false);
            // Runs before the operation is started, so the auto power control reset happens before
            // the send begins.
            disableAutoPowerCtrlIfTxOn();
            // Progress tracking is attached before the operation runs, so its completion triggers
            // onCompleted.
            progressPanel.startProgress(operation);
            operation.run();
        }
    }

    /* -------------------------------------------------------- */
    // CfgItemListener methods
    /* -------------------------------------------------------- */
    @Override
    public void cfgitemValidityChanged(CfgItem cfgItem) {
        // Any invalid item in cfgItems, including items without a widget, disables apply; all
        // items valid enables it.
        boolean allValid = true;
        // disable apply action if there is an invalid value
        for (CfgItem i : cfgItems) {
            if (!i.isValid()) {
                allValid = false;
                break;
            }
        }
        ((XCAlignmentPageControl_21) controller).getApplyAction().setEnabled(allValid);
    }

    @Override
    public void cfgitemValueChanged(CfgItem cfgItem) {
        // Only rxFrequency changes matter here; changes to other items are ignored by this view.
        if ("rxFrequency".equals(cfgItem.getItemId())) {
            rxFrequencyLabel.setText(cfgItem.getValueAsText());
        }
    }

    @Override
    public void cfgitemPropertiesChanged(CfgItem cfgItem) {
        // Not needed
    }
}
