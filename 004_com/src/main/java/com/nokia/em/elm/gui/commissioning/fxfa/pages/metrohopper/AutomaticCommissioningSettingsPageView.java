package com.nokia.em.elm.gui.commissioning.fxfa.pages.metrohopper;

import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.nokia.em.elm.gui.cm.CfgItemListener;
import com.nokia.em.elm.gui.commissioning.CommissioningPageView;
import com.nokia.em.elm.gui.commissioning.treeview.ItemsTreeNode;
import com.nokia.em.elm.gui.commissioning.treeview.UnitTreeNode;
import com.nokia.em.elm.gui.widgets.cfg.AbstractWidget;
import com.nokia.em.elm.gui.widgets.cfg.CfgWidgetFactory;
import com.nokia.em.elm.model.cm.cfgitem.CfgHeading;
import com.nokia.em.elm.model.cm.cfgitem.CfgItem;
import com.nokia.em.elm.model.cm.cfgitem.CfgItemAccess;
import com.nokia.em.elm.model.cm.cfgitem.CfgString;
import com.nokia.em.elm.model.cm.cfgitem.CfgTable;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.gui.treeview.PAbstractNode;
import com.nokia.em.poseidon.gui.common.edittable.PEditTable;
import com.nokia.widgets.PPanel;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * View for Commissioning - Settings page used in automatic commissioning of MetroHopper links.
 */
public class AutomaticCommissioningSettingsPageView extends CommissioningPageView implements
                                                                                 CfgItemListener,
                                                                                 MetroHopperCommissioningConstants {

    /** The serialVersionUID . */
    private static final long serialVersionUID = 8642072166948065972L;

    /** The configuration items that are used in this page. */
    private List<CfgItem> configurationItems;

    /** The channel table. */
    private PEditTable channelTable;

    /** The channel table configuration item. */
    private CfgTable channelTableCfgItem;

    /** The channel table info item to change visibility/text when unit status is modified. */
    private CfgItem channelTableInfoTextItem;
    /**
     * Item id shared by the info-text heading built in prepareCfgItems and the lookup in
     * createContentPanel, so the label can be switched later.
     */
    private static final String CHANNELTABLE_INFOITEM_ID = "SELINFOTEXT";

    /**
     * This widget is used to enable - disable the Active Synchronization option.
     * If hop mode is set to slave, the active synchronization should be disabled,
     * and if hop mode is set back to master, the active sync widget should be enabled.
     */
    private AbstractWidget activeSyncWidget;

    /** current channel spacing */
    private ChannelTableModel.Spacing currentSpacing;

    /**
     * AutomaticCommissioningSettingsPageView constructor.
     * @param control The page's controller.
     */
    AutomaticCommissioningSettingsPageView(AutomaticCommissioningSettingsPageControl control) {

        super(control, I18n.getI18n().getBaseBundle().getString(
                "CommissioningWizardGui.MetroHopper.AutosearchPageDescription_Text"));
    }

    /**
     * Builds the page from the SDN unit's items. The order matters. The widget loop must capture
     * currentSpacing before getChannelTable builds the model. It must also capture
     * channelTableInfoTextItem before its label is set below.
     */
    @Override
    protected final PPanel createContentPanel() {

        // The list is kept in a field so dispose can remove this listener from every item and
        // validity can be rechecked over the whole page.
        configurationItems = prepareCfgItems();

        List<AbstractWidget> widgetList = new ArrayList<AbstractWidget>();

        boolean isHopModeSetToSlave = false;

        //Iterate over the configuration items and create widgets
        for (CfgItem item : configurationItems) {
            // Items with NO_ACCESS get no widget and no listener. An id of interest among them
            // leaves its field unset.
            if (item.getAccess() != CfgItemAccess.NO_ACCESS) {
                AbstractWidget widget = CfgWidgetFactory.createWidget(item, null, null);

                // Only the value at page build is read here. Later hop mode changes arrive through
                // cfgitemValueChanged.
                if (item.getItemId().equals("currentHopEndMode")) {
                    isHopModeSetToSlave = "slave".equalsIgnoreCase(item.getValueAsText());
                } else if (item.getItemId().equals("activeSynchronization")) {
                    activeSyncWidget = widget;
                } else if (item.getItemId().equals("currentChannelSpacing")) {
                    currentSpacing =
                        MetroHopperCommissioningUtils.getSpacingFromValueText(item.getValueAsText());
                } else if (item.getItemId().equals(CHANNELTABLE_INFOITEM_ID)) {
                    channelTableInfoTextItem = item;
                }

                widgetList.add(widget);
                // Each shown item reports value and validity changes back to this view. dispose
                // removes these registrations.
                item.addListener(this);
            }
        }

        // The active sync item follows the hop mode: it is disabled for slave and enabled for
        // master. The widget is told explicitly because only the item's property changed.
        if (activeSyncWidget != null) {
            activeSyncWidget.getCfgItem().setEnabled(!isHopModeSetToSlave);

            // notify the widget of the changed enabled state
            activeSyncWidget.cfgitemPropertiesChanged(activeSyncWidget.getCfgItem());
        }

        PPanel generalPanel = new PPanel();

        // Two columns. Item widgets take column 1 only; the channel table spans both.
        FormLayout formLayout = new FormLayout("pref, pref");

        PanelBuilder builder = new PanelBuilder(formLayout, generalPanel);

        CellConstraints cc = new CellConstraints();

        // first row is row number 1 (not zero)
        int rowNum = 1;
        for (AbstractWidget widget : widgetList) {

            // Rows are appended one per widget, so rowNum ends one past the last widget row, which
            // is where the table goes.
            builder.appendRow("pref");

            builder.add(widget, cc.xy(1, rowNum));

            ++rowNum;
        }

        // add the channel table to form layout
        channelTableCfgItem = (CfgTable) ((AutomaticCommissioningSettingsPageControl) getPageController())
                .getEditableCfgItem("BTSFIU_MHOURadioInterface", "channels");
        // The table item is forced writable so the model can be built over it regardless of its
        // reported access.
        channelTableCfgItem.setAccess(CfgItemAccess.READ_AND_WRITE);

        channelTable = getChannelTable();
        // In slave mode the channel table starts disabled. cfgitemValueChanged keeps it in step
        // after that.
        channelTable.setEnabled(!isHopModeSetToSlave);

        // The info text matches the starting hop mode. Slave gets its own wording explaining the
        // disabled table.
        if (isHopModeSetToSlave) {
            channelTableInfoTextItem
                .setLabel(I18n
                    .getI18n()
                    .getBaseBundle()
                    .getString(
                        "CommissioningWizardGui.MetroHopper.AutosearchPage.ChannelTable.InfoSlave_Text"));
        } else {
            channelTableInfoTextItem
                .setLabel(I18n
                    .getI18n()
                    .getBaseBundle()
                    .getString(
                        "CommissioningWizardGui.MetroHopper.AutosearchPage.ChannelTable.Info_Text"));
        }

        PPanel tablePanel = new PPanel();
        tablePanel.setLayout(new BorderLayout());
        // The header is added by hand because the table is not inside a scroll pane, which would
        // normally show it.
        tablePanel.add(channelTable.getTableHeader(), BorderLayout.NORTH);
        tablePanel.add(channelTable, BorderLayout.CENTER);

        builder.appendRow("pref");
        builder.add(tablePanel, cc.xyw(1, rowNum, 2));

        // main panel
        PPanel mainPanel = new PPanel();
        // Margins of 25px left and right, 15px on top and 25px at the bottom. The content row
        // grows but stays aligned to the top.
        FormLayout mainFormLayout = new FormLayout("25px, pref:grow, 25px", "15px, top:pref:grow, 25px");

        mainPanel.setLayout(mainFormLayout);

        // add the general form panel
        mainPanel.add(generalPanel, cc.xy(2, 2));

        return mainPanel;
    }

    /**
     * Generate channel selection.
     * @return PEditTable showing the channels.
     */
    private PEditTable getChannelTable() {

        // The model gets no noise level maximum (null). It therefore shows three columns, uses
        // multi-select check boxes, and preselects every enabled channel.
        PEditTable table = new PEditTable();

        ChannelTableModel model = new ChannelTableModel(null, channelTableCfgItem, currentSpacing);
        table.setModel(model);

        return table;
    }

    /**
     * Prepare the configuration items that will be used in this page. The items are taken from the
     * unit node of the MetroHopper SDN.
     * @return A list of configuration items.
     */
    private List<CfgItem> prepareCfgItems() {

        List<CfgItem> cfgItems = new ArrayList<CfgItem>();

        // Items come from every child node of the unit node for the MetroHopper SDN. A heading is
        // added per port, then all of that port's items.
        UnitTreeNode unitNode = ((AutomaticCommissioningSettingsPageControl) getPageController())
                .getSettings().getUnitNodeForSDN(
                                                 ((AutomaticCommissioningSettingsPageControl) getPageController())
                                                         .getMetroHopperSdn());
        PAbstractNode[] ports = unitNode.getChildren();
        int counter = 0;
        for (PAbstractNode node : ports) {
            CfgHeading heading = new CfgHeading();
            // Headings get unique ids per port: HEADING0, HEADING1 and so on.
            heading.setItemId("HEADING" + (counter++));
            heading.setLabel(node.getTitle());
            cfgItems.add(heading);
            // get ChildTreeNodes for current node
            for (PAbstractNode childNode : node.getChildren()) {
                // get the TreeNode
                ItemsTreeNode treeNode = (ItemsTreeNode) childNode;
                // add all from current treeNode
                List<CfgItem> nodeItems = treeNode.getCfgItems();

                // copy the default value to current value for all cfgString type of CfgItems
                // in order to display default values on GUI
                for (CfgItem item : nodeItems) {
                    // Visible, mandatory string items are reset to their defaults so the defaults
                    // appear on the page. Hidden items keep their values.
                    if (item != null) {
                        // hidden items keep their current value
                        if (item.isHiddenItem() == false && item instanceof CfgString
                            && item.isMandatory()) {
                            item.resetToDefaultValue();
                        }
                    } else {
                        // A null entry is logged together with every item id of that node. Items
                        // after the null are not reset, but the non-null items are still added below.
                        Logger.getLogger(getClass()).error("NULL ITEM FOUND!");
                        for (CfgItem cfgPrint : nodeItems) {
                            if (cfgPrint != null) {
                                Logger.getLogger(getClass()).error("- " + cfgPrint.getItemId());
                            } else {
                                Logger.getLogger(getClass()).error("- null");
                            }
                        }
                        break;
                    }
                }

                // Only the non-null entries are added.
                for (CfgItem nodeItem : nodeItems) {
                    if (nodeItem != null) {
                        cfgItems.add(nodeItem);
                    }
                }
            }
        }

        // Channel selection table heading
        CfgHeading heading = new CfgHeading();
        heading.setItemId("SELHEADING");
        heading.setLabel(I18n.getI18n().getBaseBundle().getString(
                "CommissioningWizardGui.MetroHopper.AutosearchPage.ChannelTable.Heading_Text"));
        cfgItems.add(heading);

        // Channel selection table info text
        CfgHeading infoTextForTable = new CfgHeading();
        // This heading is the one createContentPanel relabels when the hop mode changes.
        infoTextForTable.setItemId(CHANNELTABLE_INFOITEM_ID);
        infoTextForTable.setLabel(I18n.getI18n().getBaseBundle().getString(
                "CommissioningWizardGui.MetroHopper.AutosearchPage.ChannelTable.Info_Text"));
        // BODY level renders the heading as plain text rather than as a title.
        infoTextForTable.setHeadingLevel(CfgHeading.Level.BODY);
        cfgItems.add(infoTextForTable);

        return cfgItems;
    }

    @Override
    public void dispose() {
        // deregister listeners
        for (CfgItem item : configurationItems) {
            // Listeners were added only to items that got widgets. Removing from all items also
            // covers the rest.
            item.removeListener(this);
        }

        super.dispose();
    }

    @Override
    public void cfgitemValueChanged(CfgItem item) {
        // The model is read from the table, so the table must already exist. This listener is
        // registered before the table is created.
        ChannelTableModel model = (ChannelTableModel) channelTable.getModel();

        if (item.getItemId().equals("currentHopEndMode")) {
            boolean isSlave = "slave".equalsIgnoreCase(item.getValueAsText());
            channelTable.setEnabled(!isSlave);
            // Both are needed: the table blocks UI input, and the model's flag makes
            // isCellEditable return false.
            model.setEnabled(!isSlave);

            // update info text depending on the unit hop mode
            if (isSlave) {
                channelTableInfoTextItem
                    .setLabel(I18n
                        .getI18n()
                        .getBaseBundle()
                        .getString(
                            "CommissioningWizardGui.MetroHopper.AutosearchPage.ChannelTable.InfoSlave_Text"));
            } else {
                channelTableInfoTextItem
                    .setLabel(I18n
                        .getI18n()
                        .getBaseBundle()
                        .getString(
                            "CommissioningWizardGui.MetroHopper.AutosearchPage.ChannelTable.Info_Text"));
            }

            // active synchronization should be enabled only in master mode.
            if (activeSyncWidget != null) {
                activeSyncWidget.getCfgItem().setEnabled(!isSlave);

                // notify the widget of the changed enabled state
                activeSyncWidget.cfgitemPropertiesChanged(activeSyncWidget.getCfgItem());
            }
        } else if (item.getItemId().equals("currentChannelSpacing")) {
            // A spacing change rebuilds all rows, so earlier channel selections are lost.
            ChannelTableModel.Spacing spacing =
                MetroHopperCommissioningUtils.getSpacingFromValueText(item.getValueAsText());
            ((ChannelTableModel) channelTable.getModel()).changeTableSpacing(spacing);
        }
    }

    @Override
    public void cfgitemValidityChanged(CfgItem item) {
        // Next is enabled only when all page items are valid, not just the one that changed.
        boolean validity = MetroHopperCommissioningUtils.getItemValidity(configurationItems);
        getPageController().setNextEnabled(validity);
    }

    @Override
    public void cfgitemPropertiesChanged(CfgItem item) {
        // no implementation needed
    }

    /**
     * Returns the channel selections as array of Booleans; channels disabled on the unit are null.
     * @return Array of Boolean values of the channel-selection table.
     */
    Boolean[] getChannelSelections() {

        // The array holds one entry per row. Rows disabled on the unit stay null.
        return ((ChannelTableModel) channelTable.getModel()).getChannelSelections();
    }

    ChannelTableModel getChannelTableModel() {
        return (ChannelTableModel) channelTable.getModel();
    }
}
