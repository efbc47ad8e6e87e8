/*
 * Builds the MetroHopper antenna alignment wizard page and handles its events. The page holds a
 * channel-spacing dropdown with a "Change Spacing" button, a channel table, near/far hop-end radio
 * buttons, a start/stop toggle and an outdoor unit status panel. createContentPanel must run
 * first, because it fills the fields that every handler and dispose use. The view listens to the
 * spacing configuration item: when the spacing differs from the one the table was built with, it
 * locks the alignment controls and shows a balloon. changeSpacing and refreshItems then hand the
 * change to the controller and rebuild the table. Starting or stopping alignment goes through the
 * controller's doAlignment and switches the wizard's Next, Cancel and Finish buttons.
 */
package com.nokia.em.elm.gui.commissioning.fxfa.pages.metrohopper;

import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.nokia.em.elm.gui.cm.CfgItemListener;
import com.nokia.em.elm.gui.commissioning.CommissioningPageView;
import com.nokia.em.elm.gui.commissioning.MoHandler;
import com.nokia.em.elm.gui.widgets.cfg.AbstractWidget;
import com.nokia.em.elm.gui.widgets.cfg.CfgWidgetFactory;
import com.nokia.em.elm.gui.widgets.cfg.EnumComboBoxWidget;
import com.nokia.em.elm.gui.widgets.cfg.WidgetPreference;
import com.nokia.em.elm.gui.widgets.cfg.WidgetPreferenceMap;
import com.nokia.em.elm.model.cm.cfgitem.CfgHeading;
import com.nokia.em.elm.model.cm.cfgitem.CfgItem;
import com.nokia.em.elm.model.cm.cfgitem.CfgItemAccess;
import com.nokia.em.elm.model.cm.cfgitem.CfgTable;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.gui.common.edittable.PEditTable;
import com.nokia.widgets.ClientProperties;
import com.jalsalor.widgets.balloon.Balloon;
import com.nokia.widgets.labels.PLabel;
import com.nokia.em.poseidon.widgets.uicl.PMultiLineLabel;
import com.nokia.widgets.PPanel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.math.BigDecimal;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JToggleButton;

/**
 * Although it implements CfgItemListener, it registers itself only on the channel spacing item, in
 * createContentPanel.
 */
public class MetroHopperAlignmentView extends CommissioningPageView implements CfgItemListener {
    private static final long serialVersionUID = -5052160822323335955L;
    private JRadioButton alignNearEndRadioButton;
    private JRadioButton alignFarEndRadioButton;
    /**
     * Filled by createContentPanel from prepareCfgItems; dispose walks this list, so it relies on
     * the content panel having been built.
     */
    private List<CfgItem> configurationItems;
    private final MetroHopperAlignmentControl alignmentControl;
    private PEditTable channelTable;
    private CfgTable channelTableCfgItem;
    /**
     * Spacing the channel table model was last built with; it is the baseline that
     * cfgitemValueChanged compares new dropdown values against, and refreshItems resets it.
     */
    private ChannelTableModel.Spacing currentSpacing;
    private EnumComboBoxWidget channelSpacingDropDown;
    /**
     * Non-null while a pending spacing change is being shown; changeSpacing and
     * cfgitemValueChanged close it and set it back to null.
     */
    private Balloon infoBalloon;
    private JButton changeSpagingButton;
    /**
     * Toggled on every press of the activate button, so it stays in step with the toggle button's
     * own selected state.
     */
    private boolean aligning = false;
    /**
     * Starts true to match the near-end radio button, which is selected when created.
     */
    private boolean alignNearEnd = true;
    private JToggleButton activateButton;
    private PMultiLineLabel statusLabel;

    /**
     * @param pageController
     *            the controller of this page.
     */
    MetroHopperAlignmentView(MetroHopperAlignmentControl pageController) {
        super(pageController,
                I18n.getI18n().getBaseBundle().getString("CommissioningWizardGui.MetroHopper.AlignmentPageDescription_Text"));
        this.alignmentControl = pageController;
        // Finish stays off until far-end alignment is started, or until a spacing change is
        // reverted while far end is selected.
        this.alignmentControl.setFinishEnabled(false);
    }

    @Override
    protected PPanel createContentPanel() {
        // Must come before the loop below, which builds one row per item in this list.
        this.configurationItems = this.prepareCfgItems();

        final PPanel cfgPanel = new PPanel();

        // Column 1 holds the widgets, column 2 the change-spacing button; headings span both
        // columns.
        final FormLayout outerLayout = new FormLayout("pref, pref:grow");

        final PanelBuilder builder = new PanelBuilder(outerLayout, cfgPanel);
        final CellConstraints cc = new CellConstraints();

        final WidgetPreferenceMap widgetPrefs = new WidgetPreferenceMap();
        widgetPrefs.put(WidgetPreference.HEADING_WIDGET_WIDTH, 600);

        int row = 1;
        for (CfgItem cfgItem : this.configurationItems) {
            // Items without access get no row, but the spacing block further down is added
            // whatever the access is.
            if (cfgItem.getAccess() != CfgItemAccess.NO_ACCESS) {
                final AbstractWidget widget = CfgWidgetFactory.createWidget(cfgItem, null, null, widgetPrefs);

                // The spacing item's value fixes the table's initial spacing and makes it the only
                // item this view listens to.
                if (MetroHopperCommissioningConstants.ITEM_MH_CHANNEL_SPACING.equals(cfgItem.getItemId())) {
                    // Text matching checks "50" before "100", so a value text containing "50" maps
                    // to 50 MHz even if "100" also appears; text with neither gives null.
                    this.currentSpacing = MetroHopperCommissioningUtils.getSpacingFromValueText(cfgItem.getValueAsText());
                    // The cast relies on the widget factory returning an enum combo box for the
                    // spacing item.
                    this.channelSpacingDropDown = (EnumComboBoxWidget) widget;
                    cfgItem.addListener(this);
                }

                builder.appendRow("pref");

                if (cfgItem instanceof CfgHeading) {
                    builder.add(widget, cc.xyw(1, row, 2));
                } else {
                    builder.add(widget, cc.xy(1, row));
                }
                // row always points at the next free form row and is advanced only after a row is
                // appended and filled.
                ++row;
            }
            // Add the change spacing button next to the spacing dropdown, followed by the channel table
            if (MetroHopperCommissioningConstants.ITEM_MH_CHANNEL_SPACING.equals(cfgItem.getItemId())) {
                // Disabled until cfgitemValueChanged sees a spacing that differs from
                // currentSpacing.
                this.changeSpagingButton = new JButton("Change Spacing");
                this.changeSpagingButton.setEnabled(false);
                this.changeSpagingButton.addActionListener(new ActionListener() {

                    @Override
                    public void actionPerformed(final ActionEvent e) {
                        changeSpacing();
                    }
                });

                // row - 1 is the row just used by the dropdown, so the button sits beside it in
                // column 2; prepareCfgItems gives the spacing item write access, so that row is
                // always added.
                builder.add(this.changeSpagingButton, cc.xy(2, row - 1, CellConstraints.LEFT, CellConstraints.TOP));

                // Add description
                final CfgHeading chartMsg = new CfgHeading();
                chartMsg.setLabel("Select the channel to use for antenna alignment");
                chartMsg.setHeadingLevel(CfgHeading.Level.BODY);
                final AbstractWidget widget = CfgWidgetFactory.createWidget(chartMsg, null, null);
                builder.appendRow("pref");
                builder.add(widget, cc.xyw(1, row, 2));
                ++row;

                // createChannelTable reads currentSpacing, so it has to run after the spacing item
                // above has set it.
                this.channelTable = this.createChannelTable();

                final PPanel channelTablePanel = new PPanel();
                channelTablePanel.setLayout(new BorderLayout());
                // The table is not placed in a scroll pane, so its header has to be added by hand
                // above it.
                channelTablePanel.add(this.channelTable.getTableHeader(), BorderLayout.NORTH);
                channelTablePanel.add(this.channelTable, BorderLayout.CENTER);

                builder.appendRow("pref");
                builder.add(channelTablePanel, cc.xy(1, row));
                ++row;
            }
        }

        final JPanel radioPanel = new JPanel(new FormLayout("12px, pref", "pref, pref"));
        this.alignNearEndRadioButton = new JRadioButton();
        // Preselected to match the default alignNearEnd value of true.
        this.alignNearEndRadioButton.setSelected(true);
        this.alignNearEndRadioButton.setText(I18n.getI18n().getBaseBundle()
                .getString("CommissioningWizardGui.MetroHopper.AlignmentPage.HopEnd.2_Text"));
        // Action listeners fire only on user clicks, so alignNearEnd is changed only through these
        // two handlers.
        this.alignNearEndRadioButton.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(final ActionEvent e) {
                alignNearEndSelected();
            }
        });
        radioPanel.add(this.alignNearEndRadioButton, cc.xy(2, 1));

        this.alignFarEndRadioButton = new JRadioButton();
        this.alignFarEndRadioButton.setText(I18n.getI18n().getBaseBundle()
                .getString("CommissioningWizardGui.MetroHopper.AlignmentPage.HopEnd.1_Text"));
        this.alignFarEndRadioButton.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(final ActionEvent e) {
                alignFarEndSelected();
            }
        });
        radioPanel.add(this.alignFarEndRadioButton, cc.xy(2, 2));

        // The group makes the two buttons exclusive; without it both hop ends could be selected at
        // once.
        final ButtonGroup radioGroup = new ButtonGroup();
        radioGroup.add(this.alignNearEndRadioButton);
        radioGroup.add(this.alignFarEndRadioButton);

        builder.appendRow("pref");
        builder.add(radioPanel, cc.xy(1, row));
        ++row;

        final JPanel activatePanel = new JPanel(new FormLayout("12px, pref", "4px, pref"));
        // A toggle button, so its pressed state follows each start/stop click alongside the
        // aligning flag.
        this.activateButton = new JToggleButton("Start Alignment");
        this.activateButton.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(final ActionEvent e) {
                activateButtonPressed();
            }
        });
        activatePanel.add(this.activateButton, cc.xy(2, 2));

        builder.appendRow("pref");
        // Post-increment adds the panel at the current row and then advances row for the status
        // panel.
        builder.add(activatePanel, cc.xy(1, row++));

        builder.appendRow("pref");
        builder.add(this.createStatusMonitoringPanel(), cc.xyw(1, row++, 2));

        // Filler row that takes up the remaining vertical space.
        builder.appendRow("pref:grow");

        final PPanel paddedCfgPanel = new PPanel();
        // padding of 25px left and right, 15px on top and 25px at the bottom
        paddedCfgPanel.setLayout(new FormLayout("25px, pref:grow, 25px", "15px, top:pref:grow, 25px"));
        // The form sits in the centre cell, so the fixed columns and rows around it act as
        // padding.
        paddedCfgPanel.add(cfgPanel, cc.xy(2, 2));

        return paddedCfgPanel;
    }

    /**
     * Called when activate/de-activate button is pressed.
     */
    final void activateButtonPressed() {

        // The flag is flipped first, so the branch below acts on the new state: true means start,
        // false means stop.
        this.aligning = !this.aligning;

        // Both branches send the selected channel's order number to the controller and show its
        // frequency in the status text.
        final ChannelTableRowData selectedData =
                ((ChannelTableModel) MetroHopperAlignmentView.this.channelTable.getModel()).getSelectedRow();

        String statusText = null;

        if (this.aligning) {

            // Dis/enable GUI controls
            this.alignmentControl.setNextEnabled(false);
            this.alignmentControl.setCancelEnabled(false);
            // Starting passes true, with the chosen hop end and channel, after Next and Cancel are
            // disabled so the user cannot leave mid-alignment.
            this.alignmentControl.doAlignment(true, this.alignNearEnd, selectedData.getOrderNumber());
            this.alignFarEndRadioButton.setEnabled(false);
            this.alignNearEndRadioButton.setEnabled(false);
            this.channelTable.setEnabled(false);
            // The hop ends, channel and spacing are frozen while alignment runs, so the values
            // passed above cannot change underneath it.
            this.channelSpacingDropDown.setEditorEnabled(false);
            this.activateButton.setText("Stop Alignment");

            if (this.alignNearEnd) {
                statusText = I18n.getI18n().getBaseBundle()
                        .getString("CommissioningWizardGui.MetroHopper.AlignmentPage.AlignNearEnd_Text");
                // This raw template is replaced straight away by the formatted text at the end of
                // the method.
                this.statusLabel.setText(statusText);
            } else {
                statusText = I18n.getI18n().getBaseBundle()
                        .getString("CommissioningWizardGui.MetroHopper.AlignmentPage.AlignFarEnd_Text");
                this.statusLabel.setText(statusText);
                // Only far-end alignment enables Finish; near-end alignment keeps it disabled.
                this.alignmentControl.setFinishEnabled(true);
            }
        } else {

            // Dis/enable GUI controls
            this.alignmentControl.setNextEnabled(true);
            this.alignmentControl.setCancelEnabled(true);
            this.alignmentControl.setFinishEnabled(false);
            // Stopping passes false, with the same hop end and channel that the start call used.
            this.alignmentControl.doAlignment(false, this.alignNearEnd, selectedData.getOrderNumber());

            this.alignFarEndRadioButton.setEnabled(true);
            this.alignNearEndRadioButton.setEnabled(true);
            this.channelTable.setEnabled(true);
            this.channelSpacingDropDown.setEditorEnabled(true);
            this.activateButton.setText("Start Alignment");

            statusText = I18n.getI18n().getBaseBundle()
                    .getString("CommissioningWizardGui.MetroHopper.AlignmentPage.AlignmentNotStarted_Text");
        }

        // MessageFormat fills the template's placeholders; toPlainString avoids exponent form, so
        // 1.75E+1 shows as 17.5. String.valueOf keeps an order number of 1000 from being grouped
        // as "1,000".
        final String txt = MessageFormat.format(statusText, selectedData.getFrequency().toPlainString(),
                String.valueOf(selectedData.getOrderNumber()));
        this.statusLabel.setText(txt);

    }

    /**
     * Called when far end radio button is selected.
     */
    final void alignFarEndSelected() {
        // Only records the choice; it is read on the next start/stop and when a spacing change is
        // reverted.
        this.alignNearEnd = false;
    }

    /**
     * Called when near end radio button is selected.
     */
    final void alignNearEndSelected() {
        this.alignNearEnd = true;
    }

    final void changeSpacing() {

        // Hands the current spacing item and channel table item to the controller, which applies
        // the new spacing.
        this.alignmentControl.changeSpacing(this.channelSpacingDropDown.getCfgItem(), this.channelTableCfgItem);

        // The balloon is closed and the button disabled, but the table, toggle and radio buttons
        // stay disabled until refreshItems turns them back on.
        if (this.infoBalloon != null) {
            this.infoBalloon.close();
            this.infoBalloon = null;
        }
        this.changeSpagingButton.setEnabled(false);
    }

    /**
     * @return the newly created edit table for channels
     */
    private PEditTable createChannelTable() {

        // Kept in a field because changeSpacing passes this table item to the controller;
        // refreshItems replaces it.
        this.channelTableCfgItem =
                (CfgTable) ((MetroHopperAlignmentControl) this.getPageController())
                        .getEditableCfgItem(MetroHopperCommissioningConstants.ITEM_MH_CHANNELS);

        final PEditTable tableToReturn = new PEditTable();
        tableToReturn
                .setModel(new ChannelTableModel(new BigDecimal("100.0"), this.channelTableCfgItem, this.currentSpacing));

        return tableToReturn;

    }

    /**
     * @return cfg item list for this page
     */
    private List<CfgItem> prepareCfgItems() {
        // List order is row order: the spacing item must come before the hop-end headings, because
        // the button and table are added right after it, and the radio buttons are appended after
        // the whole list.
        final List<CfgItem> cfgItemList = new ArrayList<CfgItem>();

        // Spacing title
        final CfgHeading spacingTitle = new CfgHeading();
        spacingTitle.setLabel(I18n.getI18n().getBaseBundle()
                .getString("CommissioningWizardGui.MetroHopper.AlignmentPage.SpacingTitle_Text"));
        cfgItemList.add(spacingTitle);

        // Spacing note
        final CfgHeading spacingHeading = new CfgHeading();
        spacingHeading.setLabel(I18n.getI18n().getBaseBundle()
                .getString("CommissioningWizardGui.MetroHopper.AlignmentPage.SpacingInfo_Text"));
        spacingHeading.setHeadingLevel(CfgHeading.Level.BODY);
        cfgItemList.add(spacingHeading);

        // Spacing dropdown
        final CfgItem spacingItem =
                ((MetroHopperAlignmentControl) this.getPageController())
                        .getEditableCfgItem(MetroHopperCommissioningConstants.ITEM_MH_CHANNEL_SPACING);

        // Enable write access
        spacingItem.setAccess(CfgItemAccess.READ_AND_WRITE);
        // Write access set above also makes the item pass the access check in createContentPanel,
        // so its row always exists.
        cfgItemList.add(spacingItem);

        // Hop end title
        final CfgHeading hopEndTitle = new CfgHeading();
        hopEndTitle.setLabel(I18n.getI18n().getBaseBundle()
                .getString("CommissioningWizardGui.MetroHopper.AlignmentPage.HopEndTitle_Text"));
        cfgItemList.add(hopEndTitle);

        final CfgHeading hopEndHeading = new CfgHeading();
        hopEndHeading.setLabel(I18n.getI18n().getBaseBundle()
                .getString("CommissioningWizardGui.MetroHopper.AlignmentPage.HopEndInfo_Text"));
        hopEndHeading.setHeadingLevel(CfgHeading.Level.BODY);

        cfgItemList.add(hopEndHeading);

        return cfgItemList;
    }

    /**
     * Creates status monitoring panel for outdoor unit status presentation.
     * 
     * @return Outdoor unit status monitoring panel.
     */
    private PPanel createStatusMonitoringPanel() {

        final CellConstraints cc = new CellConstraints();
        // Indents the status box 12px and leaves 16px above it.
        final PPanel outerPanel = new PPanel(new FormLayout("12px, pref", "16px, pref"));

        final PPanel innerPanel = new PPanel(new FormLayout("10px, pref:grow, 10px", "8px, pref, 4px, pref:grow, 8px"));
        // Fixed preferred size keeps the status box from resizing as the status text changes
        // length.
        innerPanel.setPreferredSize(new Dimension(369, 120));
        innerPanel.setVisibleLeadingEdge(true);
        innerPanel.setVisibleLowerEdge(true);
        innerPanel.setVisibleTrailingEdge(true);
        innerPanel.setVisibleUpperEdge(true);
        final PLabel titleLabel = new PLabel("Outdoor unit status");
        titleLabel.setLabelType(ClientProperties.LABEL_TITLE);
        titleLabel.setLabelTextSize(14.0F);
        innerPanel.add(titleLabel, cc.xy(2, 2));

        final Icon icon = I18n.getI18n().getBaseBundle().getImageIcon("CommissioningWizard_AlignmentRadio_Icon");
        final PLabel iconLabel = new PLabel(icon);

        this.statusLabel = new PMultiLineLabel(I18n.getI18n().getBaseBundle()
                .getString("CommissioningWizardGui.MetroHopper.AlignmentPage.AlignmentNotStarted_Text"));
        this.statusLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);

        // The icon column is exactly the icon's width, so the status text starts just 10px to the
        // right of the icon.
        final JPanel iconAndStatusPanel =
                new JPanel(new FormLayout("10px, " + icon.getIconWidth() + "px, 10px, pref:grow", "center:pref:grow"));
        iconAndStatusPanel.add(iconLabel, cc.xy(2, 1));
        // FILL lets the multi-line label use all of the remaining width, centred vertically
        // against the icon.
        iconAndStatusPanel.add(this.statusLabel, cc.xy(4, 1, CellConstraints.FILL, CellConstraints.CENTER));
        innerPanel.add(iconAndStatusPanel, cc.xy(2, 4));

        outerPanel.add(innerPanel, cc.xy(2, 2));
        return outerPanel;
    }

    @Override
    public void cfgitemValueChanged(CfgItem cfgItem) {
        if (cfgItem.getItemId().equals(MetroHopperCommissioningConstants.ITEM_MH_CHANNEL_SPACING)) {
            final ChannelTableModel.Spacing spacing =
                    MetroHopperCommissioningUtils.getSpacingFromValueText(cfgItem.getValueAsText());
            // Example: with a table built for 50 MHz, choosing 100 MHz locks the page here;
            // choosing 50 MHz again takes the else branch and unlocks it.
            if (this.currentSpacing.equals(spacing) == false) {

                // The existing balloon is reused, so several changes in a row never stack more
                // than one balloon.
                if (this.infoBalloon == null) {
                    this.infoBalloon =
                            new Balloon(this.channelSpacingDropDown.getComponentForBalloon(),
                                    MetroHopperCommissioningUtils.findParentJFrame(this), I18n.getI18n().getBaseBundle()
                                            .getString("CommissioningWizardGui.MetroHopper.ManualPage.InfoBalloon_Text"),
                                    I18n.getI18n().getBaseBundle()
                                            .getString("CommissioningWizardGui.MetroHopper.ManualPage.InfoBalloon_Title"),
                                    0);
                }
                this.infoBalloon.showBalloon();
                this.changeSpagingButton.setEnabled(true);
                // Alignment cannot start, and the wizard cannot move on, while the table still
                // shows channels for the old spacing.
                this.channelTable.setEnabled(false);
                this.activateButton.setEnabled(false);
                this.alignFarEndRadioButton.setEnabled(false);
                this.alignNearEndRadioButton.setEnabled(false);
                this.getPageController().setNextEnabled(false);
                this.getPageController().setFinishEnabled(false);
            } else {
                // Unlocks only when a balloon exists, that is, when an earlier change locked the
                // page; otherwise nothing changes.
                if (this.infoBalloon != null) {
                    this.infoBalloon.close();
                    this.infoBalloon = null;
                    this.changeSpagingButton.setEnabled(false);
                    this.channelTable.setEnabled(true);
                    this.activateButton.setEnabled(true);
                    this.alignFarEndRadioButton.setEnabled(true);
                    this.alignNearEndRadioButton.setEnabled(true);
                    this.getPageController().setNextEnabled(true);
                    // Finish comes back only when far end is the selected hop end, as when
                    // alignment is started.
                    this.getPageController().setFinishEnabled(!alignNearEnd);
                }
            }
        }
    }

    @Override
    public void cfgitemValidityChanged(CfgItem cfgItem) {
    }

    @Override
    public void cfgitemPropertiesChanged(CfgItem cfgItem) {
    }

    /**
     * On page exit remove possible info balloon from the page
     */
    void onPageExit() {
        // The reference is kept, so a later spacing change reuses this balloon rather than
        // creating a new one.
        if (this.infoBalloon != null) {
            this.infoBalloon.close();
        }
    }

    /**
     * Dispose all UI components on this page. Removes this listener from the configuration items of the page.
     */
    @Override
    public void dispose() {
        // Removes the listener from every item, headings included, though only the spacing item
        // was registered.
        for (CfgItem item : this.configurationItems) {
            item.removeListener(this);
        }
        super.dispose();
    }

    /**
     * Refreshes channel table and spacing dropdown value.
     */
    final void refreshItems() {

        // Both items are re-read from the managed object through the controller's handler, so the
        // table reflects the unit after a spacing change.
        final String metroHopperSdn = this.alignmentControl.getMetroHopperSdn();
        final MoHandler moHandler = this.alignmentControl.getMoHandler();

        final CfgItem spacingItem =
                moHandler.refreshEditableCfgItem(metroHopperSdn,
                        MetroHopperCommissioningConstants.ITEM_MH_CHANNEL_SPACING);
        // Resetting the baseline means later dropdown changes are compared with the re-read
        // spacing, not the old one.
        this.currentSpacing = MetroHopperCommissioningUtils.getSpacingFromValueText(spacingItem.getValueAsText());
        this.channelTableCfgItem =
                (CfgTable) moHandler.refreshEditableCfgItem(metroHopperSdn,
                        MetroHopperCommissioningConstants.ITEM_MH_CHANNELS);

        final ChannelTableModel model =
                new ChannelTableModel(new BigDecimal("100.0"), this.channelTableCfgItem, this.currentSpacing);
        // Replaces the old model; the balloon and change-spacing button are left as they are.
        this.channelTable.setModel(model);
        this.channelTable.setEnabled(true);
        this.alignFarEndRadioButton.setEnabled(true);
        this.alignNearEndRadioButton.setEnabled(true);
        this.activateButton.setEnabled(true);
        // Only Next is re-enabled; Finish keeps whatever state it had.
        this.getPageController().setNextEnabled(true);
    }
}
