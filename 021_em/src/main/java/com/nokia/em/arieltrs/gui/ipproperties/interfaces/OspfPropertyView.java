package com.nokia.em.arieltrs.gui.ipproperties.interfaces;

import com.nokia.em.bts.trs.gui.properties.ViewBase;
import com.nokia.em.bts.trs.gui.widgets.UnsignedIntegerField;
import com.nokia.em.bts.trs.model.dcn.OspfArea;
import com.nokia.em.bts.trs.util.GuiHelper;
import com.nokia.em.bts.trs.util.IpAddress;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.localizer.swing.SwingHierarchyIterator;
import com.nokia.em.poseidon.services.ui.UserInterface;
import com.nokia.widgets.ClientProperties;
import com.nokia.widgets.PPanel;
import com.nokia.em.poseidon.widgets.ipfield.PIpAddressField;
import com.nokia.widgets.labels.PLabel;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.Icon;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class OspfPropertyView extends ViewBase {

    /** The control for the view */
    private OspfPropertyControl myControl;

    /** the field components */
    private PIpAddressField myIdField;

    protected JCheckBox myStubArea;

    protected UnsignedIntegerField myStubField;

    protected Icon myPenIcon;

    protected Icon myHiddenPenIcon;

    private PLabel myAreaIdModifiedLabel;

    private PLabel myStubAreaModifiedLabel;

    private PLabel myStubCostModifiedLabel;

    private PLabel myWarningTextArea;

    private PLabel myWarningIconLabel;

    private Icon myWarningIcon;

    private boolean myIsUniqueWarning;

    private boolean myIsBackboneStubWarning;

    /** constant warning text for unique warning */
    private static String theOspfAreaIdWarningText;

    /** constant warning text for Backbone as stub area warning */
    private static String theBackboneStubWarningText;

    /** used to hold a copy of model */
    private OspfArea myOspfAreaCopyModel;

    /**
     * Constructor
     * 
     * @param aControl
     *            the controller
     */
    public OspfPropertyView(OspfPropertyControl aControl) {

        super(aControl);
        myControl = aControl;
        buildUI();

        // register for the listeners
        initListeners();

        // set flag to process gui updates
        setProcessActions(true);
    }

    /**
     * Sets controls on this view in enabled or disabled state
     * 
     * @param isEnabled
     *            state of this view
     */
    public void setEditingEnabled(boolean isEnabled) {
        myIdField.setEnabled(isEnabled);
        // The stub checkbox can only be edited while a new area is being created; for an existing
        // area it stays disabled even when editing is allowed.
        myStubArea.setEnabled(isEnabled ? myControl.isCreatingNew() : isEnabled);
        // The cost field follows the checkbox: it is editable only when editing is allowed and the
        // area is marked as stub.
        myStubField.setEnabled(isEnabled ? myStubArea.isSelected() : isEnabled);
    }

    /** {@inheritDoc} */
    public void updateGuiState() {
        setEditingEnabled(myControl.isModifyingAllowed());
    }

    /**
     * Checks if data entered in this view are valid
     * 
     * @return true if valid and false if not
     */
    public boolean validateChanges() {
        // With no model loaded (after clear(), or before any setUsedModel), there is nothing to
        // commit, so the view reports itself valid regardless of what the fields show.
        if (myOspfAreaCopyModel == null) return true;
        return !myIdField.isInvalidEntry();
    }

    /**
     * Removes user entered data in this view and disables controls
     */
    public void clear() {

        // YES !!! because setting of values will FIRE events !!!
        setProcessActions(false);

        myIdField.setAddress("");
        myStubArea.setSelected(false);
        myStubField.setText("");
        hidePencils();
        myIsUniqueWarning = false;
        myIsBackboneStubWarning = false;

        myOspfAreaCopyModel = null;
        setWarnings();
        // enable processing of users actions
        setProcessActions(true);
    }

    /**
     * Fills out the controls with data from model
     * 
     * @param theModel
     *            model to show
     */
    public void setUsedModel(OspfArea theModel) {

        // YES !!! because setting of values will FIRE events !!!
        setProcessActions(false);

        // The view keeps this reference and writes edits straight into it from the change
        // handlers, so those handlers need a non-null model; they are only reached with processing
        // enabled, which setUsedModel turns on after this assignment.
        myOspfAreaCopyModel = theModel;

        IpAddress ip = myOspfAreaCopyModel.getAreaIpAddr();
        // A null address leaves whatever text the field already holds, so a previous area's ID can
        // remain visible unless clear() ran first.
        if (ip != null) myIdField.setAddress(ip.toString());
        myStubArea.setSelected(myOspfAreaCopyModel.isStubArea());
        myStubField.setText(String.valueOf(myOspfAreaCopyModel.getStubCost()));

        // enable processing of users actions
        setProcessActions(true);

        // The field should be focused
        myIdField.requestFocus();

        // a new area is always reported as edited
        if (myControl.isCreatingNew()) {
            // A newly created area counts as edited even before the operator types anything, so it
            // can be applied as is.
            myControl.viewEditedNotify(true);
        }

        // check if the area ID is unique and show a warning if it is not
        myIsUniqueWarning = !myControl.isAreaIdUnique(new IpAddress(myIdField.getAddress()));
        setWarnings();
    }

    /**
     * Sets the application focus on this view
     */
    public void setFocused() {
        myIdField.requestFocus();
    }

    /**
     * {@inheritDoc} This implementation returns false if:
     * <li>stub cost field has invalid value</li>
     * <li>backbone area must be a non-stub area</li>
     * <li>area id is not unique</li>
     */
    protected boolean isApplyAllowed() {

        // stub cost must be set with valid value
        boolean isStubAreaSeleced = myStubArea.isSelected();
        if (isStubAreaSeleced) {
            // The variable is reused as "stub selected but cost missing"; a missing cost blocks
            // apply only when the area is a stub.
            isStubAreaSeleced = !isStubCostValid();
        }

        // Apply also stays blocked while either warning flag is set, so the flags must be
        // recomputed on every relevant edit or the button stays wrongly disabled or enabled.
        return (!myIdField.isInvalidEntry() && !myIsUniqueWarning && !myIsBackboneStubWarning && !isStubAreaSeleced);
    }

    /**
     * Makes the modified icons hidden
     */
    protected void hidePencils() {
        myAreaIdModifiedLabel.setIcon(myHiddenPenIcon);
        myStubAreaModifiedLabel.setIcon(myHiddenPenIcon);
        myStubCostModifiedLabel.setIcon(myHiddenPenIcon);
    }

    /**
     * Creates an panel appropriate for the layout of the OSPF properties in the IP addresses tree view
     * <p>
     * <table>
     * <tr>
     * <td>Area</td>
     * </tr>
     * <tr>
     * <td>Area ID</td>
     * <td>[UUUUUUUUUUUU]</td>
     * </tr>
     * <tr>
     * <td>Stub area</td>
     * <td>[_] (Checkbox)</td>
     * </tr>
     * <tr>
     * <td>Stub cost</td>
     * <td>[UUUUUUUUUUUU]</td>
     * </tr>
     * </table> <br>
     * 
     * @return the properties panel
     */
    @Override
    protected JPanel buildContentArea() {

        int panelLabelTopPadding = 4;
        int panelLabelLeftPadding = 24;

        JPanel ospfTitlePanel = new JPanel(new GridBagLayout());

        // no field modified during initialization so load the hidden edited icon that is used instead of noticeable one
        myHiddenPenIcon = myResourceBundle.getImageIcon("EditedPlaceholder_Icon");
        myPenIcon = myResourceBundle.getImageIcon("ModifiedPen_Icon");

        myWarningIcon = myResourceBundle.getImageIcon("Warning_Icon");

        // These static texts are reassigned each time a view is built and are shared by every
        // instance.
        theOspfAreaIdWarningText = myResourceBundle.getString("OspfPropertyView.OspfAreaIdNotUnique_Text");

        theBackboneStubWarningText = myResourceBundle.getString("OspfPropertyView.OspfAreaBackboneStub_Text");

        PLabel ospfAreaLabel = new PLabel();
        ospfAreaLabel.setName("OspfPropertyView.LabelOspfArea");
        ospfAreaLabel.setLabelType(ClientProperties.LABEL_TITLE);

        PLabel areaIdLabel = new PLabel();
        areaIdLabel.setName("OspfPropertyView.LabelAreaId");
        areaIdLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
        myIdField = new PIpAddressField();
        myIdField.setName("TrsOspfAreaIdField"); //$NON-NLS-1$
        myIdField.setMandatoryEntry(true);

        PLabel stubAreaLabel = new PLabel();
        stubAreaLabel.setName("OspfPropertyView.CheckBoxStub");
        stubAreaLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
        myStubArea = new JCheckBox();
        myStubArea.setName("TrsOspfStubAreaCheckBox"); //$NON-NLS-1$

        PLabel stubCostLabel = new PLabel();
        stubCostLabel.setName("OspfPropertyView.LabelStubCost");
        stubCostLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
        // The stub cost is limited to 0 to 65535, 16 bits unsigned; the last argument is the
        // field's column width.
        myStubField = new UnsignedIntegerField(0L, 65535L, 13);
        myStubField.setName("TrsOspfAreaStubCostField"); //$NON-NLS-1$
        myStubField.setMandatoryEntry(true);

        // define all three modified pens
        myAreaIdModifiedLabel = new PLabel(myHiddenPenIcon);
        myStubAreaModifiedLabel = new PLabel(myHiddenPenIcon);
        myStubCostModifiedLabel = new PLabel(myHiddenPenIcon);

        Insets fidnsLabel = new Insets(8, 12, 0, 0);
        Insets findsLabelFrame = new Insets(panelLabelTopPadding, panelLabelLeftPadding, panelLabelTopPadding, 0);
        Insets findsPen = new Insets(6, 3, 6, 0);
        Insets findsFrame = new Insets(4, 0, 4, 0);

        // Ospf area
        ospfTitlePanel.add(ospfAreaLabel, new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.NORTHWEST,
                GridBagConstraints.NONE, fidnsLabel, 0, 0));

        // area id
        ospfTitlePanel.add(areaIdLabel, new GridBagConstraints(0, 1, 1, 1, 0, 0, GridBagConstraints.NORTHWEST,
                GridBagConstraints.NONE, findsLabelFrame, 0, 0));
        ospfTitlePanel.add(myAreaIdModifiedLabel, new GridBagConstraints(1, 1, 1, 1, 0, 0, GridBagConstraints.NORTHWEST,
                GridBagConstraints.NONE, findsPen, 0, 0));
        ospfTitlePanel.add(
                myIdField,
                new GridBagConstraints(2, 1, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, findsFrame, 0,
                        0));

        // stub area
        ospfTitlePanel.add(stubAreaLabel, new GridBagConstraints(0, 2, 1, 1, 0, 0, GridBagConstraints.NORTHWEST,
                GridBagConstraints.NONE, findsLabelFrame, 0, 0));
        ospfTitlePanel.add(myStubAreaModifiedLabel, new GridBagConstraints(1, 2, 1, 1, 0, 0, GridBagConstraints.NORTHWEST,
                GridBagConstraints.NONE, findsPen, 0, 0));
        ospfTitlePanel.add(myStubArea, new GridBagConstraints(2, 2, 1, 1, 0, 0, GridBagConstraints.NORTHWEST,
                GridBagConstraints.NONE, findsFrame, 0, 0));

        // ospf stub cost
        ospfTitlePanel.add(stubCostLabel, new GridBagConstraints(0, 3, 1, 1, 0, 0, GridBagConstraints.NORTHWEST,
                GridBagConstraints.NONE, findsLabelFrame, 0, 0));
        ospfTitlePanel.add(myStubCostModifiedLabel, new GridBagConstraints(1, 3, 1, 1, 0, 0, GridBagConstraints.NORTHWEST,
                GridBagConstraints.NONE, findsPen, 0, 0));
        ospfTitlePanel.add(myStubField, new GridBagConstraints(2, 3, 1, 1, 0, 0, GridBagConstraints.NORTHWEST,
                GridBagConstraints.NONE, findsFrame, 0, 0));

        myWarningTextArea = new PLabel();

        myWarningIconLabel = new PLabel();

        PPanel warningPanel = new PPanel(new GridBagLayout());
        warningPanel.setPanelType(ClientProperties.PANEL_USER_BACKGROUND);

        // The warning icon and text sit in one row spanning the remaining width, and the text
        // column takes the horizontal extra space.
        warningPanel.add(myWarningIconLabel, new GridBagConstraints(0, 0, 1, 0, 0, 1, GridBagConstraints.NORTHWEST,
                GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

        warningPanel.add(myWarningTextArea, new GridBagConstraints(1, 0, 0, 0, 1, 1, GridBagConstraints.NORTHWEST,
                GridBagConstraints.HORIZONTAL, new Insets(0, 12, 0, 0), 0, 0));
        // add warnings area panel
        ospfTitlePanel.add(warningPanel, new GridBagConstraints(0, 4, 0, 0, 1, 1, GridBagConstraints.NORTHWEST,
                GridBagConstraints.BOTH, new Insets(12, 12, 12, 12), 0, 0));

        // localize the panel
        myLocalizer.localizeObjectHierarchy(new SwingHierarchyIterator(ospfTitlePanel));

        return ospfTitlePanel;
    }

    /**
     * Shows warning information in the following situations:
     * <li>if operator creates an area, which already exists</li> <li>if operator wants to set backbone area as a stub
     * area</li><br>
     * The text is shown either in a balloon or in text area (method must be called at least once before it can
     * be used)
     */
    private void setWarnings() {

        // if there is any error or warning the warning icon is always shown
        myWarningIconLabel.setIcon((myIsBackboneStubWarning || myIsUniqueWarning) ? myWarningIcon : null);

        // properties panel is not visible
        if (!this.isVisible()) {
            // show as text in the warning area
            myWarningTextArea.setText((myIsBackboneStubWarning) ? theBackboneStubWarningText
                    : (myIsUniqueWarning ? theOspfAreaIdWarningText : ""));
        } else {
            // show as balloon help
            if (myIsBackboneStubWarning) {
                GuiHelper.showBalloonHelp(getRootPane(), getParentFrame(), myResourceBundle,
                        theBackboneStubWarningText, "");

            } else if (myIsUniqueWarning) {
                GuiHelper.showBalloonHelp(getRootPane(), getParentFrame(), myResourceBundle, theOspfAreaIdWarningText,
                        "");
            }
        }
    }

    /**
     * Since every view is part of Poseidon GUI, gets the Poseidon main frame
     * 
     * @return parent frame.
     */
    private JFrame getParentFrame() {

        return PoseidonRuntime.getRuntime().getService(UserInterface.class).getFrame();
    }

    /**
     * Returns value entered in stub cost text field
     * 
     * @return the entered value, or -1 if there is none
     */
    private int getStubCostValue() {
        Long aCost = myStubField.getValue();
        // An empty or unparsable field yields -1, and stubCostValueChanged writes that sentinel
        // into the model; isApplyAllowed then refuses apply for a stub area through
        // isStubCostValid.
        return (aCost != null) ? aCost.intValue() : -1;
    }

    /**
     * Says if stub cost field has a value
     * 
     * @return true if it is valid, false otherwise
     */
    private boolean isStubCostValid() {
        Long aCost = myStubField.getValue();
        return (aCost != null);
    }

    /**
     * method which is called when the stub cost value is changed.
     * <p>
     * initiates model update top trigger mechanism which informs controller that something was edited.
     */
    protected void stubCostValueChanged() {

        // Programmatic updates in clear() and setUsedModel disable processing, so filling the
        // fields does not write back into the model or mark the view as edited.
        if (!isProcessActionsEnabled()) {
            return;
        }

        int stubCost = getStubCostValue();

        // notify our model
        myOspfAreaCopyModel.setStubCost(stubCost);

        // this informs the controller that something has been modified
        if (myControl.isCreatingNew()) {
            myControl.viewEditedNotify(true);
        } else {
            // For an existing area the pen and the edited flag reflect whether the value differs
            // from the stored one, so typing a value back to its original clears the mark.
            boolean flag = myControl.hasStubCostChanged();
            myStubCostModifiedLabel.setIcon(flag ? myPenIcon : myHiddenPenIcon);
            myControl.viewEditedNotify(flag);
        }
    }

    /**
     * method which is called when text of the ID field changes. Initiates warning check of the ID field value
     * <p>
     * initiates model update top trigger mechanism which informs controller that something was edited.
     */
    protected void idChanged() {

        if (!isProcessActionsEnabled()) {
            return;
        }

        // update model
        IpAddress address = new IpAddress(myIdField.getAddress());
        myOspfAreaCopyModel.setAreaIpAddr(address);

        // check if the area ID is unique
        myIsUniqueWarning = !myControl.isAreaIdUnique(address);

        // check if we are using backbone area as stub area
        myIsBackboneStubWarning = "0.0.0.0".equals(myIdField.getAddress()) && myStubArea.isSelected();

        // show warnings for this area if needed
        setWarnings();

        // this informs the controller that something in the panel changed
        if (myControl.isCreatingNew()) {
            myControl.viewEditedNotify(true);
        } else {

            boolean flag = myControl.hasAreaIdChanged();
            myAreaIdModifiedLabel.setIcon(flag ? myPenIcon : myHiddenPenIcon);
            myControl.viewEditedNotify(flag);
        }
    }

    /**
     * method which is called when selected state of the stub check box changes. Initiates check of the stub area
     * field value
     * <p>
     * initiates model update top trigger mechanism which informs controller that something was edited.
     */
    protected void isStubAreaChanged() {

        if (!isProcessActionsEnabled()) {
            return;
        }

        // notify our model
        myOspfAreaCopyModel.setIsStubArea(myStubArea.isSelected());

        // check if we are using backbone area as stub area
        if (myIdField.getAddress() != null) {
            myIsBackboneStubWarning = myIdField.getAddress().equals("0.0.0.0") && myStubArea.isSelected();
            setWarnings();
        }

        // this informs the controller that something has been modified
        if (myControl.isCreatingNew()) {
            myControl.viewEditedNotify(true);
        } else {
            boolean flag = myControl.hasStubAreaChanged();
            myStubAreaModifiedLabel.setIcon(flag ? myPenIcon : myHiddenPenIcon);
            myControl.viewEditedNotify(flag);
        }
    }

    /**
     * method which initializes and registers all listeners necessary for the GUI to work
     */
    private void initListeners() {

        myStubArea.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent arg0) {

                isStubAreaChanged();
                // The enable state is updated even when processing is off, so the cost field stays
                // in step with the checkbox after programmatic changes.
                myStubField.setEnabled(myStubArea.isSelected());
            }
        });

        // All three document callbacks route to the same handler, so any text change, including a
        // programmatic one while processing is enabled, re-validates the ID.
        myIdField.getDocument().addDocumentListener(new DocumentListener() {

            public void changedUpdate(DocumentEvent e) {
                idChanged();
            }

            public void insertUpdate(DocumentEvent e) {
                idChanged();
            }

            public void removeUpdate(DocumentEvent e) {
                idChanged();
            }
        });

        myStubField.getDocument().addDocumentListener(new DocumentListener() {
            public void changedUpdate(DocumentEvent e) {
                stubCostValueChanged();
            }

            public void removeUpdate(DocumentEvent e) {
                stubCostValueChanged();
            }

            public void insertUpdate(DocumentEvent e) {
                stubCostValueChanged();
            }
        });
    }

}
