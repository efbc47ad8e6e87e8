package com.nokia.em.arieltrs.gui.ipproperties.ipinterfaces;

import com.nokia.em.bts.trs.gui.properties.ViewBase;
import com.nokia.em.bts.trs.gui.util.UiField;
import com.nokia.em.bts.trs.gui.util.UiFieldAdapter;
import com.nokia.em.bts.trs.gui.util.UiFieldGroup;
import com.nokia.em.bts.trs.model.ModelObject;
import com.nokia.em.bts.trs.model.dcn.IpNe;
import com.nokia.em.bts.trs.util.GuiHelper;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.services.ui.UserInterface;
import com.nokia.widgets.PPanel;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.KeyEventDispatcher;
import java.awt.event.KeyEvent;

import javax.swing.JFrame;
import javax.swing.JPanel;

/**
 * The view class that defines the layout of the Ip Interfaces properties panel.
 */
public class IpInterfacesSettingsPropertyView
    extends ViewBase
    implements KeyEventDispatcher
{
    /** Value used for representing empty value for numeric values. */
    public static final int EMPTY_VALUE = -1;

    /**
     * The IpNE model object that is used in the view. Changes made in the view
     * are written directly to this object.
     */
    private IpNe myCopyIpNe;

    /** The mtu size. */
    private UiField myMtuUi;

    /**
     * The group fields contained in this view.
     */
    protected UiFieldGroup myUIFieldGroup;


    /**
     * The parent control of this control.
     */
    private IpInterfacesSettingsPropertyControl myControl;

    /**
     * The main content area.
     */
    private PPanel myContentArea;

    /**
     * The location for the next row in the panel.
     */
    private int myGridY;

    /**
     * constructor.
     *
     * @param myControl ip interfaces settings property control
     *
     */
    public IpInterfacesSettingsPropertyView(IpInterfacesSettingsPropertyControl myControl)
    {
        super(myControl);

        this.myControl = myControl;
        buildUI();
    }

    /**
     * Adds the MTU size field.
     */
    protected void addMtuUI()
    {
        // initialize MTU size field
        myMtuUi.setAdapter(new UiFieldAdapter()
            {
                public void setUsedModel(ModelObject pModel, UiField pField)
                {
                    // The value is read from the view's own copy, not from pModel.
                    myMtuUi.setValue(Long.valueOf(myCopyIpNe.getMtuSize()));
                }



                public void mapFieldToModel(UiField field, ModelObject usedModel)
                {
                    // The field changes are written straight into the IpNe copy, which the
                    // controller then compares.
                    mtuChanged();
                }



                public boolean validate(UiField field, boolean displayError)
                {
                    // Range checking is done by the field itself, so no extra rule is added here.
                    return true;
                }



                public boolean isCommissioning()
                {
                    return myControl.isInCommissioningWizard();
                }



                public boolean isProcessActionsEnabled()
                {
                    return IpInterfacesSettingsPropertyView.this.isProcessActionsEnabled();
                }

            });

            // add to view
            myUIFieldGroup.add(myMtuUi);
            // The row counter is advanced so that later rows, including the filler panel, go below
            // this field.
            myMtuUi.addToPanel(myContentArea, myGridY++);
    }



    /**
     * Sets the used model object for the view and activates it.
     *
     * @param usedModel The model information object
      */
    public void setUsedModel(IpNe usedModel)
    {
        myCopyIpNe = usedModel;

        // Actions are switched off while values are loaded, so filling the fields does not count
        // as a user edit.
        setProcessActions(false);
        myUIFieldGroup.setUsedModel(myCopyIpNe);
        setProcessActions(true);
    }



    /**
     * MtuSize changed.
     */
    private void mtuChanged()
    {
        // A required but empty field is stored as EMPTY_VALUE so that the difference from the
        // original is still detected.
        myCopyIpNe.setMtuSize(myMtuUi.isRequiredButMissing() ? EMPTY_VALUE : myMtuUi.getValueAsLong().intValue());

        GuiHelper.hideBalloonHelp();
        // The controller's unsaved flag follows whether the MTU now differs from the snapshot.
        myControl.viewEditedNotify(myControl.hasMtuChanged());
    }

    /**
     * Dispatches key events to interested components.
     * Dispatches <b>ESC</b> to cancel the currently activated change instance modification.
     *
     * @param e the key event
     *
     * @return true if this was consumed
     */
    public boolean dispatchKeyEvent(KeyEvent e)
    {
        // Escape is handled only while this view is visible, active and accepting actions, so
        // hidden tabs do not cancel edits.
        if (isProcessActionsEnabled() && isVisible() && myControl.isControllerActive())
        {
            JFrame trsFrame = PoseidonRuntime.getRuntime().
                getService(UserInterface.class).getFrame();
            if (!e.isConsumed()
                && (e.getID() == KeyEvent.KEY_PRESSED)
                && trsFrame.isFocused())
            {
                switch (e.getKeyCode())
                {
                case KeyEvent.VK_ESCAPE:
                    // Make sure the approval bar is there before interest in ESC
                    if (myApprovalBar.isShowing())
                    {
                        // The event is consumed only when a cancel actually happened; otherwise it
                        // passes on to other dispatchers.
                        cancelRequest();
                        //mark the event as used
                        return true;
                    }
                    break;
                default:
                    break;
                }
            }
        }
        return false;
    }



    /**
     * {@inheritDoc}
     */
    protected JPanel buildContentArea()
    {
        // Create the main content fields of the view
        createUiComponents();

        myContentArea = new PPanel(new GridBagLayout());

        // Rows are counted from zero on each build, so a rebuilt content area does not leave gaps.
        myGridY = 0;

        // add MTU size field
        addMtuUI();

        // empty panel to eat up all remaining space so eveything will be
        // stuck to the upper left corner
        myContentArea.add(new JPanel(null),
            new GridBagConstraints(20, myGridY, 1, 1, 1.0, // weightx
                1.0, // weighty
                GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(12, 12, 0, 0), // insets
                0, 0));

        // return content area panel
        return myContentArea;
    }



    /**
     * Creates the UI fields to use in the view.
     */
    private void createUiComponents()
    {
        // Init
        myUIFieldGroup = new UiFieldGroup();

        // MTU Size
        myMtuUi = UiField.createUnsignedIntegerField("IpInterfacesPropertyView.TransportEthMtuSizeLabel", "GlobalMTU",
            576L,
            1500L, 6, true);
    }




    /**
     * Cleans up component resources.
     */
    public void dispose()
    {
        // clear runs before the field group is disposed, since it still uses the fields.
        clear();

        // Dispose UI components
        myUIFieldGroup.dispose();

        myControl = null;

        super.dispose();
    }



    /**
     * Clears the information and leaves the dialog ready
     * to be reused.
     */
    public void clear()
    {
        myCopyIpNe = null;

        // Actions stay off after clear until setUsedModel enables them again.
        setProcessActions(false);
        myUIFieldGroup.clear();

        GuiHelper.hideBalloonHelp();
    }


    /**
     * Sets the editing capability of the view. When editing is enabled, the
     * view behaves normally. When editing is disabled, the user is not
     * allowed to make any changes to the data inside the view.
     *
     * @param enabled Whether or not to enable editing
     */
    public void setEditingEnabled(boolean enabled)
    {
        myMtuUi.setEnabled(enabled);
    }



    /**
     * Updates and syncs the GUI state.
     */
    public void updateGuiState()
    {
        setEditingEnabled(myControl.isModifyingAllowed());
    }



    /**
     * Validates the input fields. If the input is not correct,
     * a balloon message box is pointed to a field containing the incorrect value.
     * @param displayError true/false
     * @return       True if the validation was ok, false otherwise.
     */
    public boolean validateChanges(final boolean displayError)
    {
        // validate mandatory fields
        final boolean allOk = myUIFieldGroup.validate(displayError);

        // return true only if all is ok
        return allOk;
    }



    /**
     * Returns true if it allowed to apply the changes.
     *
     * @return true if it allowed to apply the changes.
     */
    public boolean isApplyAllowed()
    {
        // Apply is refused while the MTU is out of range or empty, independently of the displayed
        // errors.
        return (myMtuUi.isInvalidOrMissing() == false);
    }
}
