package com.nokia.em.arieltrs.gui.atmproperties.iub;

import com.nokia.em.arieltrs.gui.atmproperties.AtmParametersViewBase;
import com.nokia.em.bts.trs.gui.util.DataEditEvent;
import com.nokia.em.bts.trs.gui.util.DataEditListener;
import com.nokia.em.bts.trs.gui.widgets.UnsignedIntegerField;
import com.nokia.em.bts.trs.model.atm.Aal2Sig;
import com.nokia.em.bts.trs.model.atm.Aal2UserPath;
import com.nokia.em.bts.trs.model.atm.VcTermination;
import com.nokia.em.bts.trs.model.atm.VirtualChannel;
import com.nokia.em.poseidon.frameworks.i18n.localizer.swing.SwingHierarchyIterator;
import com.nokia.widgets.ClientProperties;
import com.nokia.widgets.labels.PLabel;
import com.jalsalor.widgets.labels.PStaticLabel;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * View class of IUB AAL2 User Plane Termination.
 */
public class IubAal2UserPathView extends AtmParametersViewBase
        implements DataEditListener
{

    /**
     * Label for incorrect up identifier in message box header.
     */
    private static final String INCORRECT_UP_IDENTIFIER_HEADER = "IubAal2UserPathView.IncorrectUPIdentifierHeader_Text";

    /**
     * Label for incorrect up identifier in message box description.
     */
    private static final String INCORRECT_UP_IDENTIFIER_DESCRIPTION = "IubAal2UserPathView.IncorrectUPIdentifierDescription_Text";

    // Path ID static label.
    private PStaticLabel myPathIdStaticLabel;
    // Path ID mandatory entry text field.
    private UnsignedIntegerField myPathIdField;
    // Working copy of AAL2 User Path model object.
    private Aal2UserPath myAal2UPCopy;
    // Shows the share ATM parameters icon.
    private PLabel myShareLabel;
    // QoS configurations panel.
    private IubAal2UserPathQosPanel myUserPathQosPanel;

    /**
     * Constructor.
     * 
     * @param control
     *            The control associated with this view.
     */
    public IubAal2UserPathView(IubAal2UserPathControl control)
    {
        super(control);
    }

    @Override
    protected void initListeners()
    {
        // Every kind of document change, including a programmatic setValue, reports an edit;
        // pathIdTyped filters out the ones made while actions are disabled.
        myPathIdField.getDocument().addDocumentListener(new DocumentListener()
        {
            @Override
            public void changedUpdate(DocumentEvent e)
            {
                pathIdTyped();
            }

            @Override
            public void removeUpdate(DocumentEvent e)
            {
                pathIdTyped();
            }

            @Override
            public void insertUpdate(DocumentEvent e)
            {
                pathIdTyped();
            }
        });

        // Registered after the path id listener, so that listener is in place before the base
        // class wires its own.
        super.initListeners();
    }

    /* Javadoc inherited. */
    @Override
    public void dispose()
    {
        myAal2UPCopy = null;
        // The QoS panel is built in buildContentArea, so dispose assumes the content area was
        // built; otherwise this throws NullPointerException.
        myUserPathQosPanel.destroy();
        super.dispose();
    }

    /* Javadoc inherited. */
    public void clear()
    {

        // Actions are disabled while fields are reset so the document listener and dataEdited do
        // not report these programmatic changes as user edits.
        setProcessActions(false);
        myPathIdStaticLabel.setText("");
        myPathIdField.setValue(null);
        myUserPathQosPanel.clear();
        setProcessActions(true);

        // Dropped only after the panel is cleared, so the working copy stays available while the
        // panel resets.
        myAal2UPCopy = null;
        super.clear();
    }

    /**
     * Called when user types a new Path Identifier value.
     */
    protected void pathIdTyped()
    {
        // Suppressed while the view fills its own fields, so only real typing marks the view as
        // edited.
        if (isProcessActionsEnabled())
        {
            myControl.viewEditedNotify(true);
        }
    }

    /**
     * Gets path id from pathId text field.
     * 
     * @return Text field contents, or -1 if the field is empty.
     */
    private int getPathIdValue()
    {
        // The field holds a Long but path ids are stored as int; values up to the field maximum of
        // 99999999 fit in an int.
        Long location = myPathIdField.getValue();
        if (location != null)
        {
            return location.intValue();
        }
        else
        {
            // -1 is below the field minimum of 1, so it can never match a real path id.
            return -1;
        }
    }

    /**
     * Check validity of path id.
     * 
     * @return True, if path id is valid.
     */
    private boolean isPathIdValid()
    {
        return myPathIdField.hasValidValue();
    }

    /**
     * Get AAL2 signalling termination for currently managed user path.
     * 
     * @return AAL2 signalling termination.
     */
    private Aal2Sig getAal2SignallingTermination()
    {
        // Assumes at least one AAL2 signalling termination exists; an empty list throws
        // IndexOutOfBoundsException.
        return myControl.getAtmModelGroup().getIubTerminations(
            Aal2Sig.class).get(0);
    }

    /**
     * Create an AAL2 User plane identifier. Takes the "unit number" part of
     * the signalling endpoint address, removes leading zeros, multiplies it
     * by thousand and adds one.
     * 
     * @param signalingEndPointAddress
     *            Signaling endpoint address.
     * @return New AAL2 User plane identifier.
     */
    private Long createAal2UPId(String signalingEndPointAddress)
    {

        // Stays 0 for a null address, giving the id 1.
        int unitNumber = 0;

        if (signalingEndPointAddress != null)
        {
            /*
             * The unit number part is taken from indexes 2-6 of the
             * signaling endpoint address.
             */
            String unitPart =
                String.valueOf(signalingEndPointAddress.substring(2, 7));

            // Leading zeros are stripped before parsing; an all-zero part becomes empty and falls
            // into the NumberFormatException path.
            while (unitPart.startsWith("0"))
            {
                unitPart = unitPart.substring(1);
            }

            /*
             * If the endpoint has an illegal format, recover and set the
             * number to 0.
             */
            try
            {
                // An address shorter than 7 characters throws StringIndexOutOfBoundsException from
                // substring, which is not caught here.
                unitNumber = Integer.valueOf(unitPart);
            }
            catch (NumberFormatException e)
            {
                // Any non-numeric unit part, or an empty one, gives unit number 0 and therefore id
                // 1.
                unitNumber = 0;
            }

        }

        /*
         * The unit number is placed at the beginning of the pathId by
         * multiplying it by thousand; the last digit of the path is one.
         */
        return new Long((unitNumber * 1000) + 1);

    }

    /**
     * Add AAL2 'Qos queue' view components.
     * 
     * @param contentPanel
     *            Main content area panel.
     */
    private void addQosComponents(JPanel contentPanel)
    {
        // Qos title
        PLabel qosTitle = new PLabel();
        qosTitle.setLabelType(ClientProperties.LABEL_TITLE);
        qosTitle.setName("IubAal2UserPathView.QosTitle");
        // Qos text
        PLabel qosDescText = new PLabel();
        qosDescText.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
        qosDescText.setText(myResourceBundle
            .getString("IubAal2UserPathView.QosOptionLabel_Text"));

        // AAL2 Qos Panel containing qos queue list. This view is
        // registered as its data edit listener in order to get
        // notifications about changes in QoS config.
        
        myUserPathQosPanel =
            new IubAal2UserPathQosPanel(this, 
                !myControl.isInCommmissioningWizard());
        // Add tab focus funtionality to label.
        qosTitle.setLabelFor(myUserPathQosPanel.getTableComponent());
        // Add components to main panel.
        Insets ins =
            new Insets(8, mySecondAlign.left, mySecondAlign.bottom,
                mySecondAlign.right);
        // Spans three columns so the title sits above the whole QoS panel.
        contentPanel
            .add(qosTitle, new GridBagConstraints(0, myGridBagY, 3, 1, 0, 0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, ins, 0,
                0));
        // The panel goes on the row after its title; the caller advances the row again after this
        // method returns.
        ++myGridBagY;
        contentPanel.add(myUserPathQosPanel, new GridBagConstraints(0, myGridBagY,
            3, 1, 0, 0, GridBagConstraints.WEST,
            GridBagConstraints.NONE, mySecondAlign, 0, 0));
    }

    /**
     * Sets the correct QoS model copy to the view's qos panel.
     */
    private void setUsedQosModel()
    {
        // When creating new, the panel gets no existing queue; otherwise the queue of the working
        // copy. The copy must already be set, so this runs only after myAal2UPCopy is assigned.
        myUserPathQosPanel.setUsedModel(
            (myControl.isCreatingNew()) ? null : myAal2UPCopy
                .getQoSConfigurationQueue(), myControl.isCreatingNew());
    }

    /* Javadoc inherited. */
    @Override
    public void setUsedModel(VcTermination aal2Termination)
    {
        // The base class is called first, then the cast; a termination that is not an Aal2UserPath
        // throws ClassCastException.
        super.setUsedModel(aal2Termination);
        myAal2UPCopy = (Aal2UserPath) aal2Termination;

        setProcessActions(false);
        // In modify mode the id is shown read-only in the static label; setGuiComponentVisibility
        // swaps it with the editable field.
        myPathIdStaticLabel.setText(String.valueOf(myAal2UPCopy.getPathId()));
        setUsedQosModel();
        setProcessActions(true);
    }

    /* Javadoc inherited. */
    @Override
    public void setUsedModel(VirtualChannel selectedVC)
    {
        super.setUsedModel(selectedVC);

        setProcessActions(false);

        // Get the signaling channel.
        Aal2Sig aal2Sig = getAal2SignallingTermination();

        // If there are no other user plane instances, generate
        // the id from the signaling endpoint address.
        if (aal2Sig.getAal2UserPaths().size() == 0)
        {
            String endPointAddress = aal2Sig.getEndPointAddress();

            Long id = createAal2UPId(endPointAddress);

            // Example: unit part "00042" gives 42, so the first path id is 42 * 1000 + 1 = 42001.
            myPathIdField.setValue(id);
        }
        else
        {
            // Fetch next free path ID from model.
            myPathIdField.setValue(new Long(aal2Sig.findNextFreePathId()));
        }

        // In modify mode the QoS model is set by setUsedModel(VcTermination) instead.
        if (myControl.isCreatingNew())
        {
            setUsedQosModel();
        }

        setProcessActions(true);

    }

    /* Javadoc inherited. */
    @Override
    public Collection<VcTermination> createVcTermination(
        VirtualChannel virtualChannel)
    {
        Collection<VcTermination> atmTerminations =
            new ArrayList<VcTermination>(1);
        // The new user path is attached to the first AAL2 signalling termination, the same one
        // checked for id clashes in doValidation.
        Aal2UserPath aal2UserPath =
            virtualChannel.createAal2UserPath(getAal2SignallingTermination());
        /*
         * The path id has already been checked in doValidation.
         */
        aal2UserPath.setPathId(getPathIdValue());
        aal2UserPath.setQoSConfigurationQueue(myUserPathQosPanel
            .getModifiedQosQueueList());
        atmTerminations.add(aal2UserPath);
        return atmTerminations;
    }

    /* Javadoc inherited. */
    @Override
    public String getCreateNewTerminationTitle()
    {
        return myResourceBundle
            .getString("IubAal2UserPathView.NewAal2UPMainTitle_Text");
    }

    /* Javadoc inherited. */
    @Override
    public String getModifyTerminationTitle()
    {
        return myResourceBundle
            .getString("IubAal2UserPathView.Aal2UPMainTitle_Text");
    }

    /* Javadoc inherited. */
    @Override
    public boolean isApplyAllowed()
    {
        // Apply needs the base checks, a path id within 1..99999999, and a valid QoS
        // configuration.
        return super.isApplyAllowed() && isPathIdValid()
            && myUserPathQosPanel.isApplyAllowed();
    }

    /* Javadoc inherited. */
    @Override
    protected void setGuiComponentVisibility(boolean visible)
    {
        super.setGuiComponentVisibility(visible);
        myPathIdField.setVisible(visible);
        myPathIdStaticLabel.setVisible(!visible);
    }

    /* Javadoc inherited. */
    @Override
    protected boolean doValidation()
    {
        boolean valid = super.doValidation();
        // The uniqueness check runs only when creating, because in modify mode the id is not
        // editable.
        if (valid && myControl.isCreatingNew())
        {
            // The path id must not be in use already.
            valid = getAal2SignallingTermination().findAal2UserPath(
                getPathIdValue()) == null;
            if (!valid)
            {
                myValidityErrorHeader =
                    myResourceBundle
                        .getString(INCORRECT_UP_IDENTIFIER_HEADER);

                myValidityErrorDescription =
                    myResourceBundle
                        .getString(INCORRECT_UP_IDENTIFIER_DESCRIPTION);

                // Marks the field so the caller can focus it when it shows the error.
                myInvalidDataComponent = myPathIdField;
            }
        }

        return valid;
    }

    /**
     * Set component enabled/disabled.
     * 
     * @param enabled
     *            Enabled or Disabled.
     */
    public void setEditingEnabled(boolean enabled)
    {
        super.setEditingEnabled(enabled);
        myPathIdStaticLabel.setEnabled(enabled);
        myPathIdField.setEnabled(enabled);
        myUserPathQosPanel.setEnabled(enabled);
    }

    /* Javadoc inherited. */
    @Override
    protected JPanel buildContentArea()
    {
        JPanel contentPanel = super.buildContentArea();

        // Row of the share icon, taken before the title row is added.
        int titleRow = myGridBagY;
        Insets ins =
            new Insets(8, mySecondAlign.left, mySecondAlign.bottom,
                mySecondAlign.right);

        PLabel pathParam = new PLabel();
        pathParam.setName("IubAal2UserPathView.PathParameters");
        pathParam.setLabelType(ClientProperties.LABEL_TITLE);
        ++myGridBagY;
        // Grid width 0 makes the title the last entry in its row.
        contentPanel.add(pathParam, new GridBagConstraints(0, myGridBagY, 0, 1,
            0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, ins,
            0, 0));

        PLabel pathIdLabel = new PLabel();
        pathIdLabel.setName("IubAal2UserPathView.PathIdentifier");
        pathIdLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);

        myPathIdStaticLabel = new PStaticLabel(8);
        myPathIdStaticLabel.setName("pathId");
        myPathIdStaticLabel.setMinimumSize(myPathIdStaticLabel.getPreferredSize());
        myShareLabel = new PLabel();
        myShareLabel.setName("share");
        // Accepts 1 to 99999999 and is 6 columns wide.
        myPathIdField = new UnsignedIntegerField(1L, 99999999L, 6);
        myPathIdField.setName("pathId");

        myPathIdField.setMandatoryEntry(true);

        pathIdLabel.setLabelFor(myPathIdField);

        contentPanel.add(myShareLabel, new GridBagConstraints(3, titleRow, 1,
            1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
            myIconInsets, 0, 0));
        ++myGridBagY;
        contentPanel.add(pathIdLabel, new GridBagConstraints(0, myGridBagY, 1, 1,
            0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
            mySecondAlign, 0, 0));
        // The static label and the editable field share the same cell; only one of them is visible
        // at a time.
        contentPanel.add(myPathIdStaticLabel, new GridBagConstraints(2,
                myGridBagY, 2, 1, 0.0, 0.0,
            GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, myInsets, 0, 0));
        contentPanel.add(myPathIdField, new GridBagConstraints(2, myGridBagY, 2,
            1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
            myInsets, 0, 0));

        ++myGridBagY;
        addQosComponents(contentPanel);
        ++myGridBagY;

        // The empty panel with vertical weight 1 takes up the spare height, keeping the rows
        // pinned to the top.
        contentPanel.add(new JPanel(), new GridBagConstraints(0,
            myGridBagY, 1, 1, 0, 1, GridBagConstraints.NORTHWEST,
            GridBagConstraints.VERTICAL, myIconInsets, 0, 0));
        // Localization runs last so the named labels added above get their texts.
        myLocalizer.localizeObjectHierarchy(new SwingHierarchyIterator(
            contentPanel));
        return contentPanel;
    }

    /* Javadoc inherited. */
    public List<Component> getFocusableComponents()
    {
        List<Component> focusableComponents = super.getFocusableComponents();
        focusableComponents.add(myPathIdField);
        focusableComponents.addAll(myUserPathQosPanel.getFocusableComponents());
        return focusableComponents;
    }

    /* Javadoc inherited. */
    public void dataEdited(DataEditEvent event)
    {
        if (isProcessActionsEnabled())
        {
            // The working copy is null while creating a new path, so only the panel holds the QoS
            // list then.
            if (myAal2UPCopy != null)
            {
                // Keep the working copy's qos queue list in sync with
                // the panel.
                myAal2UPCopy.setQoSConfigurationQueue(myUserPathQosPanel
                    .getModifiedQosQueueList());
            }
            // While creating, every QoS change counts as an edit; in modify mode only when the
            // event says data changed.
            myControl.viewEditedNotify(myControl.isCreatingNew()
                || event.isDataEdited());
        }
    }

}
