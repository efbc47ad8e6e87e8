/*
 * A modal dialog for viewing and editing loop settings of hardware interfaces, with sending done
 * through the control object. The constructor reads dialog heights from the resource bundle,
 * builds the unit combo box, table, example image and progress panel, then restores stored
 * settings. setUsedModel clears all state and, for a model that has a network element, fills the
 * unit combo and copies matching interfaces into a collection handed to the table model; changing
 * the combo selection repeats this. The table model reports edits through updateHasChangesState,
 * which drives button and combo enablement, while showRequest sizes the dialog by unit type, mode
 * and image visibility before showing it.
 */
package com.nokia.em.arieltrs.gui.ifloops;

import com.nokia.em.arieltrs.gui.util.GuiModelHelper;
import com.nokia.em.bts.trs.gui.views.DialogViewBase;
import com.nokia.em.bts.trs.gui.widgets.ComboBoxValue;
import com.nokia.em.bts.trs.model.hw.EthernetInterface;
import com.nokia.em.bts.trs.model.hw.HwModelGroup;
import com.nokia.em.bts.trs.model.hw.Interface;
import com.nokia.em.bts.trs.model.hw.Unit;
import com.nokia.em.bts.trs.util.GuiHelper;
import com.nokia.em.bts.trs.util.ModelHelper;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.i18n.localizer.Localizer;
import com.nokia.em.poseidon.frameworks.i18n.localizer.LocalizerRegistry;
import com.nokia.em.poseidon.frameworks.i18n.localizer.swing.SwingHierarchyIterator;
import com.nokia.em.poseidon.gui.common.edittable.PEditTable;
import com.nokia.em.poseidon.gui.common.edittable.PTextIconValue;
import com.nokia.em.poseidon.gui.common.edittable.renderers.PTextIconTableCellRenderer;
import com.nokia.em.poseidon.util.PSettings;
import com.nokia.widgets.ClientProperties;
import com.nokia.widgets.PPanel;
import com.nokia.widgets.labels.PLabel;
import com.nokia.em.poseidon.widgets.progress.views.ProgressBarUI;
import com.nokia.widgets.util.ScaleUtils;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.table.JTableHeader;

import net.miginfocom.swing.MigLayout;

/**
 * Description: Interface Loops Test View
 */
public class InterfaceLoopsView extends DialogViewBase implements ActionListener {

    /**
     * Receives apply, hide, help and refresh requests and answers offline, connected and
     * ongoing-operation queries; dispose sets it to null, so updateGuiState and the other methods
     * that dereference it must not run afterwards.
     */
    private InterfaceLoopsControl myControl;
    private Localizer myLocalizer;
    private PLabel myLoopExamples;
    private JButton mySendButton;
    private JButton myCloseButton;
    private JButton myShowLoopExamplesButton;
    private JComboBox myUnitComboBox;
    private PLabel myUnitlabel;
    private PEditTable myInterfaceLoopsTable;
    private InterfaceLoopsTableModel myLoopsTableModel;
    private ProgressBarUI myProgressPanel;
    private HwModelGroup myHwModel;
    /**
     * True while the table model has reported unsent edits; it enables Send and, in multi-slot
     * systems, locks the unit combo.
     */
    private boolean myHasChanges;
    private int myDialogDefaultWidth;
    /**
     * Copies of the interfaces shown in the table, rebuilt by setHwInterfaces; getInterfaces
     * returns this same collection, so callers see its later changes.
     */
    private Collection<Interface> myHwInterfaces = new java.util.ArrayList<Interface>();
    /**
     * Set while setUnitsToCombo rebuilds the combo, so the action events that removeAllItems,
     * addItem and setSelectedItem fire are ignored by actionPerformed instead of starting another
     * rebuild.
     */
    private boolean myIgnoreAction;
    private final ResourceBundle myResourceBundle;
    private final PSettings mySettings;
    /**
     * Taken off the dialog height in ensureDialogViewMinSize whenever the control is not in
     * connected mode; it is not scaled.
     */
    private final int myProgressBarHeight = 48;
    /**
     * Minimum sizes used by ensureDialogViewMinSize: three for offline and three for connected
     * mode, each set a default plus two unit-type groups; all share one width and are filled by
     * initComponents.
     */
    private final java.awt.Dimension myOfflineMinimumSize = new Dimension();
    private final java.awt.Dimension myOfflineFthaMinimumSize = new Dimension();
    private final java.awt.Dimension myOfflineFtebFtpbMinimumSize = new Dimension();
    private final java.awt.Dimension myMinimumSize = new Dimension();
    private final java.awt.Dimension myMinimumFthaSize = new Dimension();
    private final java.awt.Dimension myMinimumFtebFtpbSize = new Dimension();

    /**
     * Construct a InterfaceLoopsView and setup GUI components
     * 
     * @param aParent
     *            Parent frame with menu
     */
    public InterfaceLoopsView(InterfaceLoopsControl aControl, HwModelGroup aHwModel, JFrame aParent, PSettings aSettings, ProgressBarUI aProgress) {
        super(aControl, aParent);
        setScaledByFontSize(true);
        this.myControl = aControl;
        myResourceBundle = I18n.getI18n().getBundle(getClass());
        mySettings = aSettings;
        myHwModel = aHwModel;
        myLocalizer = LocalizerRegistry.lookupAndSetBundle("swing", myResourceBundle);
        this.myProgressPanel = aProgress;
        // initComponents must run before buildUI, because buildUI calls hideOrShowLoopImage, which
        // reads these sizes and the first unit of aHwModel in ensureDialogViewMinSize; the model
        // passed here therefore needs at least one unit.
        initComponents();

        // builds components and listeners, then sets the default size.
        buildUI();
        this.setSize(ScaleUtils.scaledCopyDimension(myOfflineMinimumSize));

        // restores sizes and settings.
        restoreSettings();
    }

    /**
     * Each bundle value is parsed as an integer and passed through GuiHelper.getRequiredTextWidth,
     * heights included; a non-numeric value makes parseInt throw NumberFormatException and
     * construction fails.
     */
    private void initComponents() {
        // getting view's width and height from the resource bundle.
        myDialogDefaultWidth = GuiHelper.getRequiredTextWidth(Integer.parseInt(myResourceBundle.getString("InterfaceLoopsView.DialogDefaultWidth_Text")));

        myOfflineMinimumSize.width = myDialogDefaultWidth;
        myOfflineMinimumSize.height = GuiHelper.getRequiredTextWidth(Integer.parseInt(myResourceBundle.getString("InterfaceLoopsView.DialogOfflineDefaultHeight_Text")));

        myOfflineFthaMinimumSize.width = myDialogDefaultWidth;
        myOfflineFthaMinimumSize.height = GuiHelper.getRequiredTextWidth(Integer.parseInt(myResourceBundle.getString("InterfaceLoopsView.DialogOfflineFthaHeight_Text")));

        myOfflineFtebFtpbMinimumSize.width = myDialogDefaultWidth;
        myOfflineFtebFtpbMinimumSize.height = GuiHelper.getRequiredTextWidth(Integer.parseInt(myResourceBundle
                .getString("InterfaceLoopsView.DialogOfflineFtebHeight_Text")));

        myMinimumSize.width = myDialogDefaultWidth;
        myMinimumSize.height = GuiHelper.getRequiredTextWidth(Integer.parseInt(myResourceBundle.getString("InterfaceLoopsView.DialogDefaultHeight_Text")));

        myMinimumFthaSize.width = myDialogDefaultWidth;
        myMinimumFthaSize.height = GuiHelper.getRequiredTextWidth(Integer.parseInt(myResourceBundle.getString("InterfaceLoopsView.DialogDefaultFthaHeight_Text")));

        myMinimumFtebFtpbSize.width = myDialogDefaultWidth;
        myMinimumFtebFtpbSize.height = GuiHelper.getRequiredTextWidth(Integer.parseInt(myResourceBundle
                .getString("InterfaceLoopsView.DialogDefaultFtebHeight_Text")));
    }

    /**
     * Destroys the table model before dropping the references and delegating to the base class;
     * afterwards most methods here would hit a NullPointerException.
     */
    public void dispose() {
        if (myLoopsTableModel != null) {
            myLoopsTableModel.destroy();
            myLoopsTableModel = null;
        }

        myControl = null;
        myLocalizer = null;
        myProgressPanel = null;
        myHwModel = null;
        myUnitComboBox = null;
        super.dispose();
    }

    public Collection<Interface> getInterfaces() {
        return myHwInterfaces;
    }

    /**
     * Selects the unit by building a fresh ComboBoxValue, so the selection takes only if it equals
     * an item already in the combo; the selection event can also reach actionPerformed before the
     * explicit interface rebuild.
     */
    public void setDefaultUnitToCombo(Unit aDefaultUnit) {
        ComboBoxValue unitComboBoxValue = new ComboBoxValue(GuiModelHelper.unitToGuiText(myResourceBundle, true, aDefaultUnit), aDefaultUnit);
        myUnitComboBox.setSelectedItem(unitComboBoxValue);
        setHwInterfaces();
    }

    /**
     * setUsedModel calls this first, so passing a null model, or one without a network element,
     * leaves the dialog empty with no changes pending.
     */
    public void clear() {
        myHasChanges = false;
        myHwInterfaces.clear();
        if (myLoopsTableModel != null) {
            myLoopsTableModel.clear();
        }
        myHwModel = null;
    }

    public void setUsedModel(HwModelGroup aHwModel) {
        clear();
        if (aHwModel != null && aHwModel.getNetworkElement() != null) {
            myHwModel = aHwModel;
            setUnitsToCombo();
            setHwInterfaces();
        }
    }

    /**
     * Send is enabled only with pending changes and no running operation; Close and the table are
     * disabled while an operation runs. In multi-slot systems the combo is enabled only without
     * pending changes, so the unit cannot be switched away from unsent edits; in single-slot
     * systems its state is left as is.
     */
    public void updateGuiState() {
        boolean hasOngoing = myControl.hasOngoingOperation();
        mySendButton.setEnabled(myHasChanges && !hasOngoing);

        // gets reseted if operation is completed or canceled.
        if (myHasChanges && !hasOngoing) {
            myControl.myProgAdapter.resetProgressBar();
        }
        myCloseButton.setEnabled(!hasOngoing);
        myInterfaceLoopsTable.setEnabled(!hasOngoing);

        if (myHwModel != null && myHwModel.getNetworkElement() != null) {
            boolean combo = !ModelHelper.isSingleSlotSystem(myHwModel);
            // unit selection is only used in multi slot systems
            if (!myHasChanges && combo) {
                myUnitComboBox.setEnabled(true);
            } else if (combo) {
                myUnitComboBox.setEnabled(false);
            }
        }
    }

    /**
     * Returns loops operation progress panel to be added in interface loops
     * view.
     * 
     * @return the myProgressPanel
     */
    public ProgressBarUI getProgressView() {
        return myProgressPanel;
    }

    /**
     * This method initializes the GUI components using MigLayout.
     */
    private void buildUI() {
        setModal(true);
        setTitle(myResourceBundle.getString("InterfaceLoopsView.Title_Text"));

        // loops view's panel.
        myUpperPanel.setLayout(new net.miginfocom.swing.MigLayout("", "[grow]"));

        // Unit label and combo box.
        myUnitlabel = new PLabel();
        myUnitlabel.setName("InterfaceLoopsView.UnitLabel");
        myUnitlabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
        myUnitComboBox = new JComboBox();

        // Interface label and table.
        PLabel interfacesLabel = new PLabel();
        interfacesLabel.setName("InterfaceLoopsView.InterfacesLabel");
        interfacesLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);

        myLoopsTableModel = new InterfaceLoopsTableModel(this);
        myInterfaceLoopsTable = new PEditTable(myLoopsTableModel);
        myInterfaceLoopsTable.setTableColumnArray(myLoopsTableModel.getTableColumns());
        // Cells holding PTextIconValue are drawn as text with an icon on the west side.
        myInterfaceLoopsTable.setDefaultRenderer(PTextIconValue.class, new PTextIconTableCellRenderer(null, "West", 4));
        JTableHeader tableHeader = myInterfaceLoopsTable.getTableHeader();
        tableHeader.setReorderingAllowed(false);
        // The table sits in no scroll pane, so its header is placed above it by hand in a panel
        // with zero insets; the label is attached to that panel.
        PPanel love = new PPanel(new net.miginfocom.swing.MigLayout("ins 0 0 0 0", "[grow]"));
        love.add(tableHeader, "growx,wrap 0");
        love.add(myInterfaceLoopsTable, "growx");
        interfacesLabel.setLabelFor(love);

        // Show and hide Loop examples button.
        myShowLoopExamplesButton = new JButton();

        // send button
        mySendButton = new JButton();
        mySendButton.setName("SendAction");

        JPanel myImagePanel = new JPanel(new net.miginfocom.swing.MigLayout());
        ImageIcon myIcon = myResourceBundle.getImageIcon("InterfaceLoopsDrawing_Icon");
        myLoopExamples = new PLabel(myIcon);
        // With MigLayout hidemode 1 a hidden image takes zero size, so hiding it shrinks the
        // layout.
        myImagePanel.add(myLoopExamples, "top, push, hidemode 1");

        myUpperPanel.add(interfacesLabel, "top, span, wrap 6");
        myUpperPanel.add(love, "top, left, wrap 12,growx");
        myUpperPanel.add(myShowLoopExamplesButton, "wrap");
        myUpperPanel.add(myImagePanel, "wrap");
        myUpperPanel.add(myProgressPanel, "wrap,growx");
        // This empty growing panel takes up spare height, keeping the other rows at the top.
        myUpperPanel.add(new JPanel(), "grow");

        myCloseButton = new JButton();
        myCloseButton.setName("TRSCloseAction");

        List buttons = new ArrayList(2);
        buttons.add(mySendButton);
        buttons.add(myCloseButton);
        addButtons(buttons, 0, true);
        // Pressing Enter in the dialog triggers Send.
        myButtonPanel.getRootPane().setDefaultButton(mySendButton);

        // The same settings key is written by handleWindowClosing and applyRequest and read again
        // in showRequest.
        hideOrShowLoopImage(mySettings.get("InterfaceLoopsView.LoopsImageVisible", false));
        myLocalizer.localizeObjectHierarchy(new SwingHierarchyIterator(this));
        initListeners();
    }

    /**
     * Registers the dialog as action listener of its buttons and combo box.
     */
    private void initListeners() {
        mySendButton.addActionListener(this);
        myCloseButton.addActionListener(this);
        myShowLoopExamplesButton.addActionListener(this);
        myUnitComboBox.addActionListener(this);
    }

    /**
     * Order matters: progress panel visibility and minimum size are set before pack, stored
     * settings are restored after it, then button states are refreshed before the dialog appears.
     */
    public void showRequest() {
        myProgressPanel.setVisible(!myControl.isOfflineMode());
        ensureDialogViewMinSize(mySettings.get("InterfaceLoopsView.LoopsImageVisible", true));
        pack();
        restoreSettings();
        updateGuiState();
        setVisible(true);
        myInterfaceLoopsTable.requestFocus();
    }

    /**
     * Only the first unit of the model decides the size, so the model needs a unit. For example,
     * not in connected mode, a unit type with no match in the offline branch keeps the size read
     * back from the offline default, say 600x500; with the image hidden at 200 pixels this gives
     * 500 - 48 - 200 = 252.
     */
    private void ensureDialogViewMinSize(boolean aShowImage) {
        // reset minimum size from scaled Dimension to get right size.
        setSize(ScaleUtils.scaledCopyDimension(myOfflineMinimumSize));
        java.awt.Dimension newSize = this.getSize();

        Unit aUnit = myHwModel.getUnits().iterator().next();
        // when offline mode active.
        if (myControl.isOfflineMode()) {
            if (aUnit.getActualType() == 15) {
                newSize = ScaleUtils.scaledCopyDimension(myOfflineFthaMinimumSize);
            } else if (aUnit.getActualType() == 10 || aUnit.getActualType() == 8) {
                newSize = ScaleUtils.scaledCopyDimension(myOfflineFtebFtpbMinimumSize);
            }
            // when connected mode
        } else {
            if (aUnit.getActualType() == 15) {
                newSize = ScaleUtils.scaledCopyDimension(myMinimumFthaSize);
            } else if (aUnit.getActualType() == 10 || aUnit.getActualType() == 8) {
                newSize = ScaleUtils.scaledCopyDimension(myMinimumFtebFtpbSize);
            } else {
                newSize = ScaleUtils.scaledCopyDimension(myMinimumSize);
            }
        }

        if (!myControl.isConnectedMode()) {
            newSize.height -= myProgressBarHeight;
        }

        if (!aShowImage) {
            newSize.height -= myLoopExamples.getPreferredSize().height;
        }
        ensureMinimumSize(newSize.width, newSize.height);
    }

    /**
     * Settings are stored before the dialog is hidden.
     */
    public void hideRequest() {
        storeSettings();
        setVisible(false);
    }

    /**
     * While an operation runs, a warning is shown and the dialog stays open; otherwise a pending
     * cell edit is committed and the image visibility saved before the control hides the dialog.
     */
    public void handleWindowClosing() {
        if (myControl.hasOngoingOperation()) {
            GuiHelper.cannotCancelOngoingOperationWarning(myControl.getMainControl().getParentFrame(), myControl.myModelOperation.getProgress().getOperation(),
                    myResourceBundle);
        } else {
            if (myInterfaceLoopsTable.isEditing()) {
                myInterfaceLoopsTable.getCellEditor().stopCellEditing();
            }
            mySettings.set("InterfaceLoopsView.LoopsImageVisible", myLoopExamples.isVisible());
            myControl.hideDialogRequest();
        }
    }

    protected void helpRequest() {
        myControl.helpRequest();
    }

    protected void invokeRefresh() {
        myControl.refreshRequest();
    }

    /**
     * Combo events are skipped while myIgnoreAction is set, so only a user's choice rebuilds the
     * combo and the interface list.
     */
    public void actionPerformed(ActionEvent aEvent) {
        // Send Interface loops configuration to network element.
        if (aEvent.getSource() == mySendButton) {
            applyRequest();
        } else if (aEvent.getSource() == myCloseButton) {
            handleWindowClosing();
        } else if (aEvent.getSource() == myShowLoopExamplesButton) {
            hideOrShowLoopImage(!myLoopExamples.isVisible());
        } else if (aEvent.getSource() == myUnitComboBox && !myIgnoreAction) {
            setUnitsToCombo();
            setHwInterfaces();
        }
    }

    /**
     * indexOf finds, by equals, the model interface that matches the given copy and asks whether
     * the copy differs from it; a copy with no match counts as unmodified.
     */
    protected boolean isInterfaceModified(Interface aInterface) {
        List interfaces = myHwModel.getInterfaces();
        int i = interfaces.indexOf(aInterface);
        if (i == -1) {
            return false;
        }
        return ((Interface) interfaces.get(i)).isModified(aInterface);
    }

    protected void updateHasChangesState(boolean aHasChanges) {
        if (aHasChanges != myHasChanges) {
            myHasChanges = aHasChanges;
        }
        updateGuiState();
    }

    protected boolean hasChanges() {
        return myHasChanges;
    }

    protected boolean isOfflineMode() {
        return myControl.isOfflineMode();
    }

    /**
     * Delegates to the table model, which tracks the loop state of the shown rows.
     */
    protected boolean hasActiveInterfaceLoops() {
        return myLoopsTableModel.hasActiveInterfaceLoops();
    }

    /**
     * Stopping the cell editor first pushes the value being typed into the table model before the
     * control applies the changes.
     */
    private void applyRequest() {
        if (myInterfaceLoopsTable.isEditing()) {
            myInterfaceLoopsTable.getCellEditor().stopCellEditing();
        }
        mySettings.set("InterfaceLoopsView.LoopsImageVisible", myLoopExamples.isVisible());
        myControl.applyChangesRequest();
    }

    /**
     * Renaming the button makes the localizer give it the opposite label. The current height is
     * changed by the image's preferred height and restored after the minimum size is updated: a
     * 700-pixel dialog hiding a 200-pixel image becomes 500 high.
     */
    private void hideOrShowLoopImage(boolean showImage) {
        Dimension currSize = this.getSize();

        if (!showImage) {
            myLoopExamples.setVisible(false);
            myShowLoopExamplesButton.setName("InterfaceLoopsView.ButtonShowLoop");
            myLocalizer.localizeObject(myShowLoopExamplesButton);

            currSize.height -= myLoopExamples.getPreferredSize().height;

            ensureDialogViewMinSize(false);
        } else {
            myLoopExamples.setVisible(true);
            myShowLoopExamplesButton.setName("InterfaceLoopsView.ButtonHideLoop");
            myLocalizer.localizeObject(myShowLoopExamplesButton);

            currSize.height += myLoopExamples.getPreferredSize().height;

            ensureDialogViewMinSize(true);
        }
        this.setSize(currSize);
    }

    /**
     * Each matching interface is copied, so table edits leave the model untouched until applied,
     * and isInterfaceModified compares copy with original. Multi-slot systems need a selected
     * combo item, since its unit is read without a null check.
     */
    private void setHwInterfaces() {
        Unit unit = null;
        Interface iface = null;

        final boolean isSingleSlot = ModelHelper.isSingleSlotSystem(myHwModel);
        Iterator ite = myHwModel.getInterfaces().iterator();

        // single slot systems have no unit selection
        if (!isSingleSlot) {
            ComboBoxValue comboBoxValue = (ComboBoxValue) myUnitComboBox.getSelectedItem();
            unit = (Unit) comboBoxValue.getObject();
        }

        myHwInterfaces.clear();
        while (ite.hasNext()) {
            iface = (Interface) ite.next();
            // multi slot: interfaces of the selected unit; single slot: all
            // non-Ethernet interfaces of present units
            if ((!isSingleSlot && iface.getUnit().equals(unit)) ||
            (isSingleSlot && iface.getUnit() != null &&
            !iface.getUnit().isMissing() && !(iface instanceof EthernetInterface))) {
            myHwInterfaces.add((Interface) iface.getCopy());
            }
        }
        myLoopsTableModel.setUsedModel(myHwInterfaces);
        // Localization runs again after new rows reach the table model.
        myLocalizer.localizeObjectHierarchy(new SwingHierarchyIterator(this));
    }

    /**
     * Rebuilds the combo from the model's units while keeping the previous selection; JComboBox
     * selects it again only if an equal item is still present.
     */
    private void setUnitsToCombo() {
        Iterator iter = null;
        Unit unit = null;
        Object selectedItem = null;
        ComboBoxValue unitComboBoxValue = null;

        // If the eNB is of single slot type, there can only be one unit
        // present and it does not need to be selected from the combobox.
        if (!ModelHelper.isSingleSlotSystem(myHwModel)) {

            myIgnoreAction = true;

            if (myUnitComboBox.getSelectedItem() != null) {
                selectedItem = myUnitComboBox.getSelectedItem();
            }

            if (myUnitComboBox != null) {
                myUnitComboBox.removeAllItems();
            }

            iter = myHwModel.getUnits().iterator();
            while (iter.hasNext()) {
                unit = (Unit) iter.next();
                unitComboBoxValue = new ComboBoxValue(GuiModelHelper.unitToGuiText(myResourceBundle, true, unit), unit);

                // Units with actual type 12, 19 or 22 are left out of the combo.
                if (unit.getActualType() != 12) {
                    if (unit.getActualType() != 19) {
                        if (unit.getActualType() != 22) {
                            myUnitComboBox.addItem(unitComboBoxValue);
                        }
                    }
                }
            }

            if (selectedItem != null) {
                myUnitComboBox.setSelectedItem(selectedItem);
            }

        }

        // set the ignoreAction to false, the actual unit is inserted.
        myIgnoreAction = false;
    }

}
