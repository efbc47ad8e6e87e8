package com.nokia.em.arieltrs.gui.atmproperties;

import com.nokia.em.arieltrs.gui.eqview.EqViewEvent;
import com.nokia.em.arieltrs.gui.eqview.EqViewListener;
import com.nokia.em.arieltrs.gui.util.GuiModelHelper;
import com.nokia.em.bts.trs.gui.properties.ViewBase;
import com.nokia.em.bts.trs.gui.widgets.ComboBoxValue;
import com.nokia.em.bts.trs.gui.widgets.UnsignedIntegerField;
import com.nokia.em.bts.trs.model.ModelObject;
import com.nokia.em.bts.trs.model.atm.AtmInterface;
import com.nokia.em.bts.trs.model.atm.AtmModelGroup;
import com.nokia.em.bts.trs.model.atm.TrafficDescriptor;
import com.nokia.em.bts.trs.model.atm.VcTermination;
import com.nokia.em.bts.trs.model.atm.VirtualChannel;
import com.nokia.em.bts.trs.model.atm.VirtualPath;
import com.nokia.em.bts.trs.model.dcn.IpInfo;
import com.nokia.em.bts.trs.model.hw.Interface;
import com.nokia.em.bts.trs.model.pw.Pseudowire;
import com.nokia.em.bts.trs.model.pw.PseudowireTunnel;
import com.nokia.em.bts.trs.util.GuiHelper;
import com.nokia.em.bts.trs.util.ModelHelper;
import com.nokia.widgets.ClientProperties;
import com.nokia.widgets.PComboBox;
import com.nokia.widgets.labels.PLabel;
import com.jalsalor.widgets.labels.PStaticLabel;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * This is common base class for all ATM paramaters view instances
 * in model tree specific property dialog.
 */
public abstract class AtmParametersViewBase extends ViewBase implements EqViewListener
{
    /** Minimum allowed VP identifier. */ 
    public static final int MIN_VP_IDENTIFIER = 0;
    /** Maximum allowed VP identifier. */ 
    public static final int MAX_VP_IDENTIFIER = 255;
    /** Minimum allowed VC identifier. */ 
    public static final int MIN_VC_IDENTIFIER = 32;
    /** Maximum allowed VC identifier. */ 
    public static final int MAX_VC_IDENTIFIER = 4095;
    /** Default VP identifier. */ 
    public static final int DEFAULT_VP_IDENTIFIER = 0;
    /** Default VC identifier. */ 
    public static final int DEFAULT_VC_IDENTIFIER = 32;

    /** The identifiers reserved for NND VP / VC. */
    private static final int NND_VP_IDENTIFIER = 0; 
    private static final int NND_VC_IDENTIFIER = 21;

    /** Balloon help texts. */
    private static final String ID_RESERVED_FOR_NND_HEADER = "AtmParametersViewBase.IdentifiersReservedForNndHeader_Text";
    private static final String ID_RESERVED_FOR_NND_DESCRIPTION = "AtmParametersViewBase.IdentifiersReservedForNndDescription_Text";
    private static final String IDENTIFIER_RESERVED_HEADER = "AtmParametersViewBase.IncorrectVCIdentifierHeader_Text";
    private static final String IDENTIFIER_RESERVED_DESCRIPTION = "AtmParametersViewBase.IncorrectVCIdentifierDescription_Text";
    private static final String INSUFFICIENT_VP_CAPACITY_DESCRIPTION = "AtmParametersViewBase.IncorrectVPCacDescription_Text";
    private static final String INSUFFICIENT_VC_NEW_CAPACITY_DESCRIPTION = "AtmParametersViewBase.IncorrectVCCacCreateDescription_Text";
    private static final String INSUFFICIENT_VC_MODIFY_CAPACITY_DESCRIPTION = "AtmParametersViewBase.IncorrectVCCacModifyDescription_Text";    
    private static final String INSUFFICIENT_VP_CAPACITY_PCR_DESCRIPTION = "AtmParametersViewBase.IncorrectVPPcrDescription_Text";
    private static final String MAX_UBR_VCS_HEADER = "AtmParametersViewBase.CannoCreateVcHeader_Text";
    private static final String MAX_UBR_VCS_ATM_IF_DESCRIPTION = "AtmParametersViewBase.MaxUbrInAtmIfDescription_Text";
    
    protected final int COMBO_BOX_WIDTH = 235;

    /** Texts for insufficient CAC capacity errors. */
    protected String myInsufficientCacCapacityNewHeader;
    protected String myInsufficientCacCapacityModifyHeader;
    /** Text for insufficient VP capacity error. Is applied when VC traffic descriptor PCR
     * exceeds VP PCR. */
    protected String myInsufficientVpCapacityHeader;

    /** Reference to the control. */
    protected AtmParametersControlBase myControl;

    /** Title label. */
    private PLabel myTitleLabel;
    /** Label for the VP traffic descriptor. */
    private PLabel myVpTrafficDescriptorLabel;
    /** Label for the VC identifier. */
    private PLabel myVcIdentifierLabel;
    /** Label for the VC traffic descriptor. */
    private PLabel myVcTrafficDescriptorLabel;
    /** ATM parameters title label. */
    private PLabel myAtmParametersLabel;
    /** GUI Field for AtmInterfaces combo box. */
    protected JComboBox myAtmInterfaceComboBox;
    /** GUI Field for ATM interface static label. */
    private PStaticLabel myAtmInterfaceStaticLabel;
    /** GUI Field for VPI identifiers. */
    private UnsignedIntegerField myVPIdentifierIntegerField;
    /** GUI Field for VP identifier static label. */
    private PStaticLabel myVPIdentifierStaticLabel;
    /** GUI Field for VP TRDE combobox. */
    protected PComboBox myVPTrafficDescriptorComboBox;
    /** GUI Field for VC identifiers. */
    private UnsignedIntegerField myVCIdentifierIntegerField;
    /** GUI Field for VC identifiers static label. */
    private PStaticLabel myVCIdentifierStaticLabel;
    /** GUI Field for VC-TRDE combobox. */
    protected PComboBox myVCTrafficDescriptorComboBox;
    /** GUI Field for UBR plus share label. */
    protected PLabel myUbrPlusShareLabel;
    
    /* Labels */
    /** Labels for pens. */
    private PLabel myAtmInterfaceModifiedLabel;
    private PLabel myVPIdentifierModifiedLabel;
    private PLabel myVPTrafficDescModifiedLabel;
    private PLabel myVCIdentifierModifiedLabel;
    /** protected because of subclasses have several traf.descr */
    protected PLabel myVCTrafficDescModifiedLabel;

    /** Empty item of the traffic descriptor combo boxes. */
    private ComboBoxValue myEmptyTrdeItem;

    /** Pen icons. */
    protected Icon myPenIcon;
    protected Icon myHiddenPenIcon;

    /** Current row in the gridbag layout. */
    protected int myGridBagY = 0;
    
    /** For gridbag layout. */
    protected Insets myEmptyAlign = new Insets(0, 0, 0, 0);
    protected Insets myFirstAlign = new Insets(6, 12, 0 , 0);
    protected Insets mySecondAlign = new Insets(6, 24, 0, 0);
    protected Insets myThirdAlign = new Insets(6, 36, 0, 0);
    protected Insets myFourthAlign = new Insets(6, 48, 0, 0);
    protected Insets myInsets = new Insets(6, 0, 0, 0);
    protected Insets myIconInsets = new Insets(6, 3, 0, 3);

    /** Copies of the traffic descriptors of the model group. */
    protected List<TrafficDescriptor> myTrafficDescriptors = new ArrayList<TrafficDescriptor>();
    
    /** Copy of VC termination. */
    protected VcTermination myVcTerminationCopy;

    /** Validity error data are set here for common validity checks. */
    protected String myValidityErrorHeader;
    protected String myValidityErrorDescription;
    protected JComponent myInvalidDataComponent;
    
    private boolean myIsUbrPlusEnabled = false;

    /** Creates a view for atm interface, vp, vc and traffic descriptors. */
    public AtmParametersViewBase(AtmParametersControlBase theControl)
    {
        super(new GridBagLayout(), theControl);
        myControl = theControl;
        // Build VC-UBR-plus status from provided atm network element
        setUbrPlusStatus();
        // Build contents.
        buildUI();
        // Activate listeners
        initListeners();
    }

    /**
     * Initializes the listeners. Called after building the UI.
     */
    protected void initListeners() 
    {
        // Action listeners
        myAtmInterfaceComboBox.addActionListener(this);
        myVPTrafficDescriptorComboBox.addActionListener(this);
        myVCTrafficDescriptorComboBox.addActionListener(this);

        // Listeners
        myVPIdentifierIntegerField.getDocument().addDocumentListener(new DocumentListener()
        {
            @Override
            public void changedUpdate(DocumentEvent e)
            {
                vpIdentifierValueChanged();
            }

            @Override
            public void removeUpdate(DocumentEvent theEvent)
            {
                vpIdentifierValueChanged();
            }

            @Override
            public void insertUpdate(DocumentEvent theEvent)
            {
                vpIdentifierValueChanged();
            }
        });

        myVCIdentifierIntegerField.getDocument().addDocumentListener(new DocumentListener()
        {
            @Override
            public void changedUpdate(DocumentEvent e)
            {
                vcIdentifierValueChanged();
            }

            @Override
            public void removeUpdate(DocumentEvent theEvent)
            {
                vcIdentifierValueChanged();
            }

            @Override
            public void insertUpdate(DocumentEvent theEvent)
            {
                vcIdentifierValueChanged();
            }
        });

    }

    /** Disposes view and releases used resources. */
    @Override
    public void dispose()
    {
        // A second dispose does nothing, because myControl is cleared the first time.
        if (myControl == null)
        {
            return;
        }
        // Remove listeners.
        myAtmInterfaceComboBox.removeActionListener(this);
        myVPTrafficDescriptorComboBox.removeActionListener(this);
        myVCTrafficDescriptorComboBox.removeActionListener(this);
        
        myVcTerminationCopy = null;
        if (myTrafficDescriptors != null) {
            myTrafficDescriptors.clear();
        }
        myTrafficDescriptors = null;

        // Release references.
        myControl = null;
        myInvalidDataComponent = null;
        super.dispose();
    }

    /** @see com.nokia.em.bts.trs.gui.properties.ViewBase#clear() */
    @Override
    public void clear()
    {
        hidePencils();                
        // Clear the validation error data
        myValidityErrorHeader = "";
        myInvalidDataComponent = null;
        // Disable action processing
        setProcessActions(false);
        // Clear fields and combo boxes.
        myVCIdentifierIntegerField.setText("");
        myVPIdentifierIntegerField.setText("");
        myUbrPlusShareLabel.setText("");
        myAtmInterfaceComboBox.removeAllItems();
        myVPTrafficDescriptorComboBox.removeAllItems();
        myVCTrafficDescriptorComboBox.removeAllItems();
        // Enable action procesing
        setProcessActions(true);
        // Reset references to the used model.
        myVcTerminationCopy = null;
        // Reset help texts.
        GuiHelper.hideBalloonHelp();
        // Clear data
        myTrafficDescriptors.clear();
    }
    
    /**
     * First method to call when model is setup.
     * Dialog will be filled with provided values.
     * @param theVc The selected virtual channel.
     */
    public void setUsedModel(VirtualChannel theVc)
    {
        AtmModelGroup group = myControl.getAtmModelGroup();
        // The UBR+ status is read again because the network element state can differ from when the
        // view was built.
        setUbrPlusStatus();
        setTrafficDecriptors(group);
        // Stop action processing during rebuilding the combo-boxes.
        setProcessActions(false);
        // Build the atm interfaces combo box.
        setAtmInterfaces(group);
        setVPTrafficDescriptors(theVc);
        // Configure UI according to the provided model.
        // New model
        if (myControl.isCreatingNew())
        {
            setGuiComponentVisibility(true);
            myUbrPlusShareLabel.setText("");
            if (null != theVc)
            {
                // The VC combo is filled from the VP descriptor before setUsedModel selects the VC
                // descriptor, otherwise that selection would find no matching item.
                setVCTrafficDescriptors(theVc.getVirtualPath().getTrafficDescriptor());
                setUsedModel(theVc, true);
            }
            else
            {
                setUsedModel();
            }
            // set focus to first GUI element
            SwingUtilities.invokeLater(new Runnable()
            {
                @Override
                public void run()
                {
                    myAtmInterfaceComboBox.requestFocus();
                }
            });
        }
        else
        {
            setGuiComponentVisibility(false);
            // In modify mode theVc must not be null.
            setVCTrafficDescriptors(theVc.getVirtualPath().getTrafficDescriptor());
            setUsedModel(theVc, false);
        }
        // Update title label according to model state.
        updateTitleLabel();
        // Start action processing again.
        setProcessActions(true);
    }

    /**
     * First method to call when model is setup.
     * Dialog will be filled with provided values.
     * @param theTermination The selected virtual channel termination.
     */
    public void setUsedModel(VcTermination theTermination)
    {
        // The termination is kept as the working copy that the modify handlers write into.
        myVcTerminationCopy = theTermination;
        setUsedModel(myVcTerminationCopy.getVirtualChannel());
    }
    
    /**
     * This is the method to call when modification of the model is
     * requested from GUI.
     */
    public Collection<ModelObject> createAtmObjects()
    {
        // The result holds, in order: the new or changed VP, the VC, the terminations, and the
        // pseudowire if there is one. The initial capacity of 3 is only a sizing hint.
        Collection<ModelObject> objects = new ArrayList<ModelObject>(3);

        AtmInterface atmInterface = null;
        VirtualChannel vc = null;
        
        // A deep copy of the interface is used, so creating VPs and VCs below only changes the
        // copy and not the interface shown in the combo box. This line needs an interface to be
        // selected, and isApplyAllowed checks that first.
        atmInterface = (AtmInterface) getCurrentlySelectedAtmInterface().getDeepCopy();
        int vpIdentifierInt = getCurrentlySetVPIdentifierAsInt();
        int vcIdentifierInt = getCurrentlySetVCIdentifierAsInt();
        VirtualPath vp = atmInterface.findVirtualPath(vpIdentifierInt);
        // If the typed VPI is not found on the interface, a new VP is created together with its
        // first VC. Both are added to the result list.
        if (vp == null) {
            // Create
            vp = atmInterface.createVirtualPath(vpIdentifierInt);
            vp.setTrafficDescriptor(getCurrentlySelectedVPTrde());
            objects.add(vp);
            vc = vp.createVirtualChannel(vcIdentifierInt);
            vc.setTrafficDescriptor(getCurrentlySelectedVCTrde());
            objects.add(vc);
        } else {
            // Existing VP, update its traffic descriptor if it was changed
            if (!vp.getTrafficDescriptor().equals(getCurrentlySelectedVPTrde())) {
                // The VP is copied again before its descriptor changes, so the VP inside the
                // interface copy keeps its old descriptor. The VC below is then looked up in or
                // created on this copied VP.
                vp = (VirtualPath)vp.getDeepCopy();
                vp.setTrafficDescriptor(getCurrentlySelectedVPTrde());
                objects.add(vp);                
            }
            vc = vp.findVirtualChannel(vcIdentifierInt);
            
            if (vc == null) {
                // create new vc
                vc = vp.createVirtualChannel(vcIdentifierInt);
                vc.setTrafficDescriptor(getCurrentlySelectedVCTrde());
                objects.add(vc);
            } else {
                // For an existing VC the descriptor is set on the instance found in the
                // deep-copied interface or VP, not on the one in the model group.
                vc.setTrafficDescriptor(getCurrentlySelectedVCTrde());
                objects.add(vc);
            }
        }

        // The list starts with the VP and VC that were created or changed, followed by whatever
        // terminations the subclass creates.
        objects.addAll(createVcTermination(vc));
        // if selection is into pw tunnel we must either update existing or create new pseudowire
        if (atmInterface.isPwTunnel())
        {
            // For a pseudowire tunnel, the pseudowire that owns the VC is returned as well,
            // updated with the new channel.
            objects.add(getUpdatedPseudowire(vc));
        }
        return objects;
    }

    /**
     * Overwritten in subsequent IUB, AAL0, AAL2 classes to fulfill specific
     * validaiton level.
     * @return true in case all required data are present
     */
    public boolean isApplyAllowed()
    {
        return isVCIdentifierValid() 
            && isVPIdentifierValid() 
            && isVCTrdeValid() 
            && isVPTrdeValid()
            && isAtmInterfaceValid();
    }

    /** This should create a valid virtual channel termination for given VC and the user input.
     * @param vc The virtual channel.
     * @return Created virtual channel terminations.
     */
    public Collection<VcTermination> createVcTermination(VirtualChannel vc)
    {
        return new ArrayList<VcTermination>(0);
    }

    /** 
     * Each implementation should return correct IP data. 
     * @return The ip data.
     */
    public IpInfo getIpInfo()
    {
        return null;
    }
    
    /**
     * @return  The title for a new AAL0/IUB termination.
     */
    public String getCreateNewTerminationTitle()
    {
        return "";
    }
    
    /**
     * @return The title for the modification of a AAL0/IUB termination.
     */
    public String getModifyTerminationTitle()
    {
        return "";
    }
    
    /** @see com.nokia.em.bts.trs.gui.properties.ViewBase#buildContentArea() */
    @Override
    protected JPanel buildContentArea()
    {
        myInsufficientCacCapacityNewHeader = "AtmParametersViewBase.IncorrectCacCapaNewHeader_Text";
        myInsufficientCacCapacityModifyHeader = "AtmParametersViewBase.IncorrectCacCapaModifyHeader_Text";
        myInsufficientVpCapacityHeader = "AtmParametersViewBase.IncorrectVpCapaHeader_Text";
        myEmptyTrdeItem = new ComboBoxValue("","");
        myHiddenPenIcon = myResourceBundle.getImageIcon("EditedPlaceholder_Icon");
        myPenIcon = myResourceBundle.getImageIcon("ModifiedPen_Icon");
        // Create panel and gridbag.
        JPanel modelInfoPanel = new JPanel(new GridBagLayout());

        // Create Labels and combo boxes for GUI.
        /* Atm parameters label. */
        myAtmParametersLabel = new PLabel();
        myAtmParametersLabel.setName("AtmProperties.AtmParameters");
        myAtmParametersLabel.setLabelType(ClientProperties.LABEL_TITLE);

        // AtmInterface label
        PLabel atmInterfaceLabel = new PLabel();
        atmInterfaceLabel.setName("AtmProperties.AtmInterface");
        atmInterfaceLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);

        myAtmInterfaceComboBox = new JComboBox();
        myAtmInterfaceComboBox.setName("atmInterface");
        int fixedHeight = myAtmInterfaceComboBox.getPreferredSize().height;
        myAtmInterfaceComboBox.setMinimumSize(new Dimension(
            COMBO_BOX_WIDTH, fixedHeight));
        myAtmInterfaceComboBox.setPreferredSize(new Dimension(
            COMBO_BOX_WIDTH, fixedHeight));
        atmInterfaceLabel.setLabelFor(myAtmInterfaceComboBox);

        myAtmInterfaceStaticLabel = new PStaticLabel();
        myAtmInterfaceStaticLabel.setName("atmInterface");
        
        myAtmInterfaceModifiedLabel = new PLabel(myHiddenPenIcon);        

        // VP label.
        PLabel vpIdentifierLabel = new PLabel();
        vpIdentifierLabel.setName("AtmProperties.VirtualPathIdentifier");
        vpIdentifierLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);

        myVPIdentifierIntegerField = new UnsignedIntegerField(
            MIN_VP_IDENTIFIER, MAX_VP_IDENTIFIER, 4);
        myVPIdentifierIntegerField.setName("vpi");
        myVPIdentifierIntegerField
            .setMinimumSize(myVPIdentifierIntegerField.getPreferredSize());
        myVPIdentifierIntegerField.setMandatoryEntry(true);
        vpIdentifierLabel.setLabelFor(myVPIdentifierIntegerField);

        myVPIdentifierStaticLabel = new PStaticLabel();
        myVPIdentifierStaticLabel.setName("vpi");
        
        myVPIdentifierModifiedLabel = new PLabel(myHiddenPenIcon);

        myVpTrafficDescriptorLabel = new PLabel();
        myVpTrafficDescriptorLabel.setName("AtmProperties.VirtualPathTrafficDesc");
        myVpTrafficDescriptorLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
        myVPTrafficDescriptorComboBox = new AutoToolTipCombobox();
        myVPTrafficDescriptorComboBox.setName("vpTrde");
        myVPTrafficDescriptorComboBox.setMinimumSize(new Dimension(COMBO_BOX_WIDTH,
            fixedHeight));
        myVPTrafficDescriptorComboBox.setPreferredSize(new Dimension(COMBO_BOX_WIDTH,
            fixedHeight));
        myVPTrafficDescriptorComboBox.setEditable(false);
        myVPTrafficDescriptorComboBox.setMandatoryEntry(true);
        myVPTrafficDescriptorComboBox.setEmptyItem(myEmptyTrdeItem);
        myVpTrafficDescriptorLabel.setLabelFor(myVPTrafficDescriptorComboBox);
        myVPTrafficDescModifiedLabel = new PLabel(myHiddenPenIcon);

        // VC identifier label 
        myVcIdentifierLabel = new PLabel();
        myVcIdentifierLabel.setName("AtmProperties.VirtualChannelIdentifier");
        myVcIdentifierLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);

        myVCIdentifierIntegerField = new UnsignedIntegerField(
            MIN_VC_IDENTIFIER, MAX_VC_IDENTIFIER, 4);
        myVCIdentifierIntegerField.setName("vci");
        myVCIdentifierIntegerField
            .setMinimumSize(myVCIdentifierIntegerField.getPreferredSize());
        myVCIdentifierIntegerField.setMandatoryEntry(true);
        myVcIdentifierLabel.setLabelFor(myVCIdentifierIntegerField);

        myVCIdentifierStaticLabel = new PStaticLabel();
        myVCIdentifierStaticLabel
            .setPreferredSize(myVCIdentifierIntegerField.getPreferredSize());
        myVCIdentifierStaticLabel.setName("vci");

        myVCIdentifierModifiedLabel = new PLabel(myHiddenPenIcon);

        // VC Traffic Descriptor
        myVcTrafficDescriptorLabel = new PLabel();
        myVcTrafficDescriptorLabel.setName("AtmProperties.VirtualChannelTrafficDesc");
        myVcTrafficDescriptorLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
        myVCTrafficDescriptorComboBox = new AutoToolTipCombobox();
        myVCTrafficDescriptorComboBox.setName("vcTrde");
        myVCTrafficDescriptorComboBox
            .setMinimumSize(new Dimension(COMBO_BOX_WIDTH, fixedHeight));
        myVCTrafficDescriptorComboBox
            .setPreferredSize(new Dimension(COMBO_BOX_WIDTH, fixedHeight));
        myVCTrafficDescriptorComboBox.setEditable(false);
        myVCTrafficDescriptorComboBox.setMandatoryEntry(true);
        myVCTrafficDescriptorComboBox.setEmptyItem(myEmptyTrdeItem);
        myVcTrafficDescriptorLabel.setLabelFor(myVCTrafficDescriptorComboBox);
        myVCTrafficDescModifiedLabel = new PLabel(myHiddenPenIcon);
        
        // UBR plus share label
        myUbrPlusShareLabel = new PLabel();
        myUbrPlusShareLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);

        // Title Label
        myTitleLabel = new PLabel();
        myTitleLabel.setLabelType(ClientProperties.LABEL_TITLE);
    
        // Finally build all this together.
        modelInfoPanel.add(myTitleLabel, new GridBagConstraints(0, 0, 0,
            1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
            GridBagConstraints.NONE, new Insets(0, 12, 6, 0), 0, 0));
        myGridBagY++;
        
        //
        // ATM parameters label and ATM interface
        modelInfoPanel.add(myAtmParametersLabel, new GridBagConstraints(0,
                myGridBagY, 0, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
                GridBagConstraints.NONE, mySecondAlign, 0, 0));
        myGridBagY++;

        modelInfoPanel.add(atmInterfaceLabel, new GridBagConstraints(0, 
                myGridBagY, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, mySecondAlign, 0, 0));
        
        modelInfoPanel.add(myAtmInterfaceModifiedLabel, new GridBagConstraints(1,
            myGridBagY, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
            GridBagConstraints.NONE, myIconInsets, 0, 0));
        
        modelInfoPanel.add(myAtmInterfaceComboBox, new GridBagConstraints(2,
                myGridBagY, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, myInsets, 0, 0));
        // The static label shares a grid cell with the combo, and setGuiComponentVisibility shows
        // only one of the two.
        modelInfoPanel.add(myAtmInterfaceStaticLabel, new GridBagConstraints(2,
            myGridBagY, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
            GridBagConstraints.NONE, myInsets, 0, 0));


        // VPI
        myGridBagY++;
        modelInfoPanel.add(vpIdentifierLabel, new GridBagConstraints(0, 
                myGridBagY, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, mySecondAlign, 0, 0));
        
        modelInfoPanel.add(myVPIdentifierModifiedLabel, new GridBagConstraints(1,
            myGridBagY, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
            GridBagConstraints.NONE, myIconInsets, 0, 0));
        
        
        modelInfoPanel.add(myVPIdentifierIntegerField, new GridBagConstraints(2,
            myGridBagY, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
            GridBagConstraints.NONE, myInsets, 0, 0));

        modelInfoPanel.add(myVPIdentifierStaticLabel, new GridBagConstraints(2,
            myGridBagY, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
            GridBagConstraints.NONE, myInsets, 0, 0));
        

        // VP TRDE
        myGridBagY++;
        modelInfoPanel.add(myVpTrafficDescriptorLabel, new GridBagConstraints(
            0, myGridBagY, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
            GridBagConstraints.NONE, mySecondAlign, 0, 0));
        
        modelInfoPanel.add(myVPTrafficDescModifiedLabel, new GridBagConstraints(1,
            myGridBagY, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
            GridBagConstraints.NONE, myIconInsets, 0, 0));
        
        modelInfoPanel.add(myVPTrafficDescriptorComboBox,
            new GridBagConstraints(2, myGridBagY, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, myInsets, 0, 0));
        
        // VC

        myGridBagY++;
        modelInfoPanel.add(myVcIdentifierLabel, new GridBagConstraints(0,
            myGridBagY, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
            GridBagConstraints.NONE, mySecondAlign, 0, 0));
        
        modelInfoPanel.add(myVCIdentifierModifiedLabel, new GridBagConstraints(1,
            myGridBagY, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
            GridBagConstraints.NONE, myIconInsets, 0, 0));
        
        
        modelInfoPanel.add(myVCIdentifierIntegerField, new GridBagConstraints(2,
            myGridBagY, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
            GridBagConstraints.NONE, myInsets, 0, 0));        
        modelInfoPanel.add(myVCIdentifierStaticLabel, new GridBagConstraints(2,
            myGridBagY, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
            GridBagConstraints.NONE, myInsets, 0, 0));


        // Traffic descriptor
        myGridBagY++;
        modelInfoPanel.add(myVcTrafficDescriptorLabel, new GridBagConstraints(0,
                myGridBagY, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, mySecondAlign, 0, 0));
            
        modelInfoPanel.add(myVCTrafficDescModifiedLabel, new GridBagConstraints(1,
                myGridBagY, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, myIconInsets, 0, 0));
            
        modelInfoPanel.add(myVCTrafficDescriptorComboBox, new GridBagConstraints(2,
                myGridBagY, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, myInsets, 0, 0));
        
        // UBRplus share
        modelInfoPanel.add(myUbrPlusShareLabel, new GridBagConstraints(3, myGridBagY, 1, 1,
            0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(
                4, 8, 4, 0), 0, 0));
        // The filler panel in column 4 takes the extra horizontal space so the other columns stay
        // left-aligned.
        modelInfoPanel.add(new JPanel(), new GridBagConstraints(4, 2, 0, 1, 1.0, 0.0,
            GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        
        return modelInfoPanel;
    }

    /** Enables or disables the components of the GUI.
     * @param theValue Flag to enable or disable components. */
    @Override
    public void setEditingEnabled(boolean theValue)
    {
        if (myControl.isCreatingNew())
        {
            // The interface and VPI can only be edited while creating. In modify mode they stay
            // fixed.
            myAtmInterfaceComboBox.setEnabled(theValue);
            myVPIdentifierIntegerField.setEnabled(theValue);
        }
        myVpTrafficDescriptorLabel.setEnabled(theValue);        
        myVcIdentifierLabel.setEnabled(theValue);
        myVcTrafficDescriptorLabel.setEnabled(theValue);
        myVPTrafficDescriptorComboBox.setEnabled(theValue);
        myVCIdentifierIntegerField.setEnabled(theValue);
        myVCTrafficDescriptorComboBox.setEnabled(theValue);
    }

    /** Sets the GUI components according to state. */
    @Override
    public void updateGuiState()
    {
        // Call setEditingEnabled because it enables and disables the components.
        setEditingEnabled(myControl.isModifyingAllowed());
    }
    
    /**
     * @see com.nokia.em.bts.trs.gui.properties.ViewBase#getFocusableComponents()
     */
    @Override
    public List<Component> getFocusableComponents()
    {
        List<Component> list = new ArrayList<Component>();
        list.add(myAtmInterfaceComboBox);
        list.add(myVPIdentifierIntegerField);
        list.add(myVPTrafficDescriptorComboBox);
        list.add(myVCIdentifierIntegerField);
        list.add(myVCTrafficDescriptorComboBox);
        return list;
    }

    /** Java AWT callback. */
    @Override
    public void actionPerformed(ActionEvent theEvent)
    {
        // Check if action processing is disabled.
        if (!isProcessActionsEnabled())
        {
            return;
        }

        if (theEvent.getSource() == myAtmInterfaceComboBox)
        {
            atmInterfaceValueChanged();
        }
        else if (theEvent.getSource() == myVPTrafficDescriptorComboBox)
        {
            vpTrafficDescriptorValueChanged();
        }
        else if (theEvent.getSource() == myVCTrafficDescriptorComboBox)
        {
            vcTrafficDescriptorValueChanged();
        }
    }
    
    /**
     * Called from arieltrseqview when the selection of EQVIEW has changed
     * @param theEvent Reference to event.
     */
    @Override
    public void eqViewActionPerformed(EqViewEvent theEvent)
    {
        if (null == theEvent)
        {
            return;
        }
        Object obj = theEvent.getModelObject();
        atmInterfaceValueChangedFromEqView(obj);
    }
    
    /**
     * This method can be used to control the visibility of certain items.
     * @param theVisible Should combo boxes be visible. 
     * (Label is visible in any case)
     */
    protected void setGuiComponentVisibility(boolean theVisible)
    {
        myAtmInterfaceComboBox.setVisible(theVisible);
        myAtmInterfaceComboBox.setEnabled(theVisible);
        myAtmInterfaceStaticLabel.setVisible(!theVisible);
        if (!myControl.isSingleSlotSystem() && theVisible)
        {
        }
        myVPIdentifierIntegerField.setVisible(theVisible);
        myVPIdentifierIntegerField.setEnabled(theVisible);        
        myVPIdentifierStaticLabel.setVisible(!theVisible);
        // The VCI field stays visible in modify mode unless AAL2 user paths exist, in which case
        // the static label is shown instead.
        myVCIdentifierIntegerField.setVisible(theVisible || !myControl.hasAAL2UserPaths());
        myVCIdentifierStaticLabel.setVisible(!theVisible && myControl.hasAAL2UserPaths());
    }

    /** Common stuff for validation any AAL0 / AAL2 / IUB are checked here */
    protected boolean doValidation()
    {
        // The checks run in a fixed order, and the first failure sets myValidityErrorHeader,
        // myValidityErrorDescription and myInvalidDataComponent for doValidationAndShowError.
        // Later checks are skipped, so only the first error is ever shown.
        boolean returnValue = true;
        
        boolean creatingNew = myControl.isCreatingNew();
        
        // Flags reuqired for checks
        boolean isVpTrdeValueCange = 
                creatingNew || myControl.hasVirtualPathTrdeChanged();
        boolean isVcIdValueChange = 
            creatingNew || myControl.hasVirtualChannelIdentifierChanged();
        boolean isVcTrdeValueChange = 
            creatingNew || myControl.hasVirtualChannelTrdeChanged();
            
        // VP is got either from the current selection or -
        // - VirtualChannel -> VirtualPath
        VirtualPath vp = null;

        // If any of the checks fails the processing is finished
        // **********************************************************************
        // Task #1 Common for all ATM dialogs
        // VPI and VCI must not be the NND values
        if (creatingNew || isVcIdValueChange) {
            // The check only runs when creating new or when the VCI changed. If it fails, every
            // later check is skipped because each one also requires returnValue to be true.
            returnValue = hasValidIdentifiers(creatingNew);
        }

        if (creatingNew) {
            vp = findCurrentVirtualPath();
        } else {
            // In modify mode the VP always comes from the copied termination, never from the VPI
            // field, because the VPI cannot be edited there.
            vp = myVcTerminationCopy.getVirtualChannel().getVirtualPath();
        }
        
        // **********************************************************************
        // Task #2 , Common for all ATM dialogs
        // Check if there is space for current VirtualChannelIdentifier
        if (returnValue && vp != null && isVcIdValueChange) {
            // The VCI conflict check needs a VP. For a new VP (vp is null) there are no VCs yet,
            // so no conflict can exist.
            returnValue = hasValidVirtualChannelConfiguration(vp);
        } 
        // **********************************************************************
        // Task #3 Common for all ATM dialogs
        // ATM total traffic limitations, CAC 
        if ((isVpTrdeValueCange || isVcTrdeValueChange) && returnValue) {
            returnValue = hasValidCacValue();
        }
        // **********************************************************************
        // Task #4 Common for all ATM dialogs
        // Sanity check of UBR PCR when UBR+ is not enabled
        if ((isVpTrdeValueCange || isVcTrdeValueChange) && returnValue) {
            returnValue = hasValidUbrPcr();
        }
        // *********************************************************************
        // Task #5 Common for all ATM interfaces
        // Check if the maximum number of UBR VC's per ATM interface  has been reached
        if ((isVpTrdeValueCange || isVcTrdeValueChange) && returnValue) {
            // Function returns true on error, so it must be inverted
            returnValue = !hasMaxUbrVirtualChannelsInAtmInterface();
        } 
        return returnValue;
    }
    
    /**
     * This is validation method is wrapper for doValidation
     * and automatic validation error if output is invalid
     * @return true if validaiton passed false on any error
     */
    public boolean doValidationAndShowError()
    {
        boolean retVal = doValidation();
        if (retVal == false) {
            GuiHelper.showBalloonHelp(
                myInvalidDataComponent,
                myControl.getDialogParent(),
                myResourceBundle,
                myValidityErrorDescription,
                myValidityErrorHeader);
        }
        return retVal;
    }

    
    /** Fills the combo box with atm interfaces. */
    protected void setAtmInterfaces(AtmModelGroup theGroup)
    {
        // Pseudowire tunnels contribute one item per pseudowire. All other interfaces contribute
        // one item each.
        myAtmInterfaceComboBox.removeAllItems();
    
        for (AtmInterface ai : getValidAtmInterfaces(theGroup))
        {
            if (ai.isPwTunnel())
            {
                PseudowireTunnel pt = (PseudowireTunnel)ai.getAssociatedInterface();
                for (Pseudowire pw : pt.getPseudowires())
                {
                    ComboBoxValue comboBoxValue = new ComboBoxValue(
                        GuiModelHelper.pseudowireToAtmInterfaceGuiText(myResourceBundle, pw), pw);
                    myAtmInterfaceComboBox.addItem(comboBoxValue);
                }
            }
            else
            {
                ComboBoxValue comboBoxValue = new ComboBoxValue(
                    GuiModelHelper.atmInterfaceToGuiText(myResourceBundle,
                                                         (!myControl.isSingleSlotSystem()),
                                                         false,
                                                         ai),
                                                         ai);
                myAtmInterfaceComboBox.addItem(comboBoxValue);
            }
        }
    }

    /**
     * Reads the UBR+ status from the ATM network element, if available.
     */
    private void setUbrPlusStatus()
    {
        // If no network element is available, the earlier flag value is kept, which starts as
        // false.
        if (myControl.getAtmModelGroup().isAtmNeAvailable()) {
            myIsUbrPlusEnabled = myControl.getAtmModelGroup().getAtmNe().isUbrPlusEnabled();
        }
    }
    
    /**
     * Fills the combo box with the traffic descriptors of the given VC.
     */
    private void setVPTrafficDescriptors(VirtualChannel theVc)
    {
        if (null != theVc)
        {
            setVPTrafficDescriptors(theVc.getVirtualPath());
        }
        else
        {
            setVPTrafficDescriptors((VirtualPath)null);
        }
    }
    
    /**
     * Fills the combo box with the traffic descriptors of the given VP.
     * If no VP is given, all traffic descriptors are shown.
     */
    private void setVPTrafficDescriptors(VirtualPath theVp)
    {
        myVPTrafficDescriptorComboBox.removeAllItems();
    
        if (theVp != null)
        {
            for (TrafficDescriptor td : myTrafficDescriptors)
            {
                // When a VP exists, only descriptors with the same service category as that VP are
                // offered for it.
                if (td.getServiceCategory() == theVp.getTrafficDescriptor()
                    .getServiceCategory())
                {
                    ComboBoxValue guiValue = new ComboBoxValue(
                        GuiModelHelper.getTrafficDescriptorText(td, myResourceBundle,
                            myIsUbrPlusEnabled), td);
                    myVPTrafficDescriptorComboBox.addItem(guiValue);
                }
            }
        }
        else
        {
            // No VP, so e.g. show all traffic descriptors
            for (TrafficDescriptor td : myTrafficDescriptors)
            {
                ComboBoxValue guiValue = new ComboBoxValue(GuiModelHelper
                    .getTrafficDescriptorText(td, myResourceBundle, myIsUbrPlusEnabled), td);
                myVPTrafficDescriptorComboBox.addItem(guiValue);
            }
        }
    }
    /**
     * Fills the VCTrafficDescriptor Combo box 
     * with the allowed traffic descriptors of the VP.
     * Only UBR VC with VP of UBR category.
     */
    private void setVCTrafficDescriptors(TrafficDescriptor theTrafficDescriptor)
    {
        ComboBoxValue guiValue = null;
        TrafficDescriptor tdescr = null;
        boolean isAdded = true;
        // The iterator is created before removeAllItems. That is harmless because it walks
        // myTrafficDescriptors, not the combo items.
        Iterator<TrafficDescriptor> iter = myTrafficDescriptors.iterator();
        // Remove old items
        myVCTrafficDescriptorComboBox.removeAllItems();
        // A null VP descriptor leaves the VC combo empty, so no VC descriptor can be chosen until
        // a VP descriptor is selected.
        if (null == theTrafficDescriptor) {
            return;
        }
        
        while (iter.hasNext())
        {
            isAdded = true;
            tdescr = iter.next();
            // The creation dialogs work this way, the construction 
            // of VC compoents are done in background
            if (myControl.isCreatingNew()) {
                // this will allow only UBR in UBR
                if (theTrafficDescriptor.getServiceCategory() == 16 
                    && tdescr.getServiceCategory() != 16) {
                    isAdded = false;
                }
            // These are modification of exisiting items, the
            // traffic descriptor has to have the service category
            // of the existing VC traffic descriptor
            } else {
                if (myVcTerminationCopy.getVirtualChannel().getTrafficDescriptor().getServiceCategory() != tdescr.getServiceCategory()) {
                    isAdded = false;
                }
            }
            if (isAdded) {
                guiValue = new ComboBoxValue(GuiModelHelper.getTrafficDescriptorText(tdescr,
                        myResourceBundle, myIsUbrPlusEnabled), tdescr);
                myVCTrafficDescriptorComboBox.addItem(guiValue);
            }
        }
    }

    /** Used for resetting the pen icons. */
    protected void hidePencils()
    {
        myAtmInterfaceModifiedLabel.setIcon(myHiddenPenIcon);
        myVPIdentifierModifiedLabel.setIcon(myHiddenPenIcon);
        myVPTrafficDescModifiedLabel.setIcon(myHiddenPenIcon);
        myVCIdentifierModifiedLabel.setIcon(myHiddenPenIcon);
        myVCTrafficDescModifiedLabel.setIcon(myHiddenPenIcon);
    }
    /**
     * Called by listener of atm interface combobox.
     * Sets the next free VP identifier of the selected interface.
     */
    private void atmInterfaceValueChanged()
    {
        if (!isProcessActionsEnabled())
        {
            return;
        }
        
        AtmInterface selectedInterface = getCurrentlySelectedAtmInterface();
        if (selectedInterface != null)
        {
            // Picking an interface proposes the first free VPI at or above 0. Setting the field
            // fires vpIdentifierValueChanged through the document listener.
            myVPIdentifierIntegerField.setValue(
                new Long(selectedInterface.findNextFreeVpi(MIN_VP_IDENTIFIER)));
        }


        // Notify also view edited
        myControl.viewEditedNotify(true);
    }

    /** Reacts to the change of VP ID by selecting traffic descriptors and VC identifier. */
    protected void vpIdentifierValueChanged()
    {
        VirtualPath currentVp = null;

        if (!isProcessActionsEnabled())
        {
            return;
        }

        // Each edit of the VPI field looks up the VP again. If it exists, the VP descriptor is
        // selected and the next free VCI from 32 is proposed. If not, the VCI is reset to 32 and
        // the VP descriptor is cleared.
        currentVp = findCurrentVirtualPath();
        
        setVPTrafficDescriptors(currentVp);
        
        if (currentVp == null)
        {
            myVCIdentifierIntegerField
                .setValue(new Long(MIN_VC_IDENTIFIER));
            
            // No VP found, reset the VP traffic descriptor selection.
            resetTrdeComboBoxSelection(myVPTrafficDescriptorComboBox);
        }
        else
        {
            // Update VC identifier value.
            myVCIdentifierIntegerField.setValue(new Long(currentVp
                .findNextFreeVci(DEFAULT_VC_IDENTIFIER)));

            myVPTrafficDescriptorComboBox.setSelectedItem(getComboBoxValue(
                currentVp.getTrafficDescriptor()));
        }
        myControl.viewEditedNotify(true);
    }

    /** Reacts to the change of VC ID by updating the modified state. */
    protected void vcIdentifierValueChanged()
    {
        if (!isProcessActionsEnabled()) {
            return;
        }
        // only for modify dialog, not for create dialog
        if (!myControl.isCreatingNew())
        {
            // In modify mode the VCI is written straight into the copied VC, which is what
            // hasVirtualChannelIdentifierChanged compares against. An empty field writes -1.
            myVcTerminationCopy.getVirtualChannel().setVci(
                getCurrentlySetVCIdentifierAsInt());
            
            setGuiComponentModified(
                myVCIdentifierModifiedLabel,
                myControl.hasVirtualChannelIdentifierChanged(),
                myVCIdentifierIntegerField.getValue() == null
                );
        } 
        else
        {
            // There is a case, that identifier was cleared,
            // this must be also stated
            myControl.viewEditedNotify(true);
        }
    }

    private void vpTrafficDescriptorValueChanged()
    {
        if (null == myVPTrafficDescriptorComboBox.getSelectedItem())
        {
            resetTrdeComboBoxSelection(myVPTrafficDescriptorComboBox);
            resetTrdeComboBoxSelection(myVCTrafficDescriptorComboBox);
        }
        else
        {
            // Both selections are read before the VC combo is rebuilt, because rebuilding clears
            // the VC selection. The previous VC choice is then reselected if it is still offered.
            TrafficDescriptor selectedVP = getCurrentlySelectedVPTrde();
            TrafficDescriptor selectedVC = getCurrentlySelectedVCTrde();
            
            // Update also the combo box for VC traffic descriptors
            setVCTrafficDescriptors(selectedVP);
            
            // Select same traffic descriptor for vc if that contained in vp traffic descriptor.
            // (combo box model changed => unselection)
            if (selectedVC != null)
            {
                myVCTrafficDescriptorComboBox.setSelectedItem(getComboBoxValue(selectedVC));
            }
            else
            {
                resetTrdeComboBoxSelection(myVCTrafficDescriptorComboBox);
            }
            if (!myControl.isCreatingNew())
            {
                // In modify mode the new descriptor is written into the copy's VP so that the
                // modified-state checks can see the change.
                myVcTerminationCopy.getVirtualChannel().getVirtualPath()
                    .setTrafficDescriptor(selectedVP);
                setGuiComponentModified(
                    myVPTrafficDescModifiedLabel,
                    myControl.hasVirtualPathTrdeChanged(),
                    false
                );
            } else {
                myControl.viewEditedNotify(true);
            }
        }
    }
    
    /** Selects the interface that was selected in the equipment view.
     */
    private void atmInterfaceValueChangedFromEqView(Object theAtmInterface)
    {
        if (theAtmInterface instanceof Interface) 
        {
            // Only Interface objects are matched. The item is selected through a new
            // ComboBoxValue, so the match relies on ComboBoxValue equality.
            myAtmInterfaceComboBox.setSelectedItem(getComboBoxValue(theAtmInterface));
        }
    }
    
    /** 
     * Reacts to the change of the VC traffic descriptor.
     */
    protected void vcTrafficDescriptorValueChanged()
    {
        // An empty selection resets to the empty item. A real change updates the UBR share label.
        if (null == myVCTrafficDescriptorComboBox.getSelectedItem())
        {
            resetTrdeComboBoxSelection(myVCTrafficDescriptorComboBox);
        }
        else
        {
            if (!myControl.isCreatingNew())
            {
                myVcTerminationCopy.getVirtualChannel().setTrafficDescriptor(
                    getCurrentlySelectedVCTrde());
                setGuiComponentModified(
                    myVCTrafficDescModifiedLabel,
                    myControl.hasVirtualChannelTrdeChanged(),
                    false
                    );
            } 
            else
            {
                myControl.viewEditedNotify(true);
            }
            updateUbrShareLabel();
        }
    }

    /**
     * Sets the GUI to used model data.
     */
    private void setUsedModel(VirtualChannel theVc, boolean theFillEditable)
    {
        VirtualPath vp = theVc.getVirtualPath();
        
        if (theFillEditable)
        {
            // Initialize the combo boxes
            if (vp.getAtminterface().isPwTunnel())
            {
                PseudowireTunnel pwTunnel = (PseudowireTunnel)vp.getAtminterface().getAssociatedInterface();
                myAtmInterfaceComboBox.setSelectedItem(
                    getComboBoxValue(pwTunnel.findPseudowire(theVc)));
            }
            else
            {
                myAtmInterfaceComboBox.setSelectedItem(getComboBoxValue(vp.getAtminterface()));                
            }
            myVPIdentifierIntegerField.setValue(new Long(vp.getVpi()));
            // The VCI field gets the next free VCI starting from the given VC's own VCI.
            myVCIdentifierIntegerField.setValue(
                new Long(vp.findNextFreeVci(theVc.getVci())));
        }
        else
        {
            // Initialize the static labels
            if (vp.getAtminterface().isPwTunnel())
            {
                PseudowireTunnel pwTunnel = (PseudowireTunnel)vp.getAtminterface().getAssociatedInterface();
                myAtmInterfaceStaticLabel.setText(
                    GuiModelHelper.pseudowireToAtmInterfaceGuiText(myResourceBundle,
                        pwTunnel.findPseudowire(theVc)));
            }
            else
            {
                myAtmInterfaceStaticLabel.setText(
                        GuiModelHelper.atmInterfaceToGuiText(myResourceBundle,
                                                             (!myControl.isSingleSlotSystem()),
                                                             false,
                                                             vp.getAtminterface()));                
            }
            
            myVPIdentifierStaticLabel.setText(String.valueOf(vp.getVpi()));
            // With AAL2 user paths the VCI is read-only text in modify mode. Otherwise the
            // editable field is filled.
            if (myControl.hasAAL2UserPaths())
            {
                // In case of AAL2 a static text is used.
                myVCIdentifierStaticLabel.setText(String.valueOf(theVc.getVci()));
            }
            else
            {
                myVCIdentifierIntegerField.setValue(new Long(theVc.getVci()));
            }
        }
        
        myVPTrafficDescriptorComboBox.setSelectedItem(getComboBoxValue(vp
            .getTrafficDescriptor()));
        myVCTrafficDescriptorComboBox.setSelectedItem(getComboBoxValue(theVc
            .getTrafficDescriptor()));
        
        updateUbrShareLabel();
    }
    
    
    
    private void setUsedModel()
    {
        AtmInterface selectedInterface = null;
        
        if (myAtmInterfaceComboBox.getItemCount() > 0)
        {
            // With no VC given, the first interface is preselected and its first free VPI is
            // proposed. If it is a pseudowire, the ATM interface of its tunnel is used.
            ComboBoxValue cbValue = (ComboBoxValue)myAtmInterfaceComboBox.getItemAt(0);
            Object obj = cbValue.getObject();

            if (obj instanceof Pseudowire)
            {
                selectedInterface = ((Pseudowire)obj).getPwTunnel().getAtmInterface();
            }
            else
            {
                selectedInterface = (AtmInterface)obj;
            }
            
            myAtmInterfaceComboBox.setSelectedIndex(0);
            myVPIdentifierIntegerField.setValue(new Long(selectedInterface.findNextFreeVpi(MIN_VP_IDENTIFIER)));
        }
        else
        {
            // With no interfaces at all, the VPI falls back to 0.
            myVPIdentifierIntegerField.setValue(new Long(MIN_VP_IDENTIFIER));
        }
        
        resetTrdeComboBoxSelection(myVPTrafficDescriptorComboBox);
        myVCIdentifierIntegerField.setValue(new Long(DEFAULT_VC_IDENTIFIER));
        resetTrdeComboBoxSelection(myVCTrafficDescriptorComboBox);
    }
    
    
    /**
     * @return The selected ATM interface, the ATM interface of the pw tunnel
     *         when a pseudowire is selected, or null.
     */
    protected AtmInterface getCurrentlySelectedAtmInterface()
    {
        AtmInterface returnValue = null;
        
        if (myAtmInterfaceComboBox.getItemCount() > 0)
        {
            // The cast assumes the selected item is a ComboBoxValue. A null selection with a
            // non-empty list would throw here.
            ComboBoxValue cbValue = (ComboBoxValue)myAtmInterfaceComboBox.getSelectedItem();
            Object obj = cbValue.getObject();
            if (obj instanceof AtmInterface)
            {
                returnValue = (AtmInterface)obj; 
            } 
            else if (obj instanceof Pseudowire)
            {
                Pseudowire pw = (Pseudowire)obj;
                returnValue = pw.getPwTunnel().getAtmInterface();
            }
        }
        return returnValue;
    }
    
    /**
     * @return Currently selected VP traffic descriptor
     */
    private TrafficDescriptor getCurrentlySelectedVPTrde()
    {
        TrafficDescriptor returnValue = null;
        // This throws if nothing is selected. The empty item is a ComboBoxValue whose object is
        // not a TrafficDescriptor, so selecting it gives null instead.
        Object obj = ((ComboBoxValue)(myVPTrafficDescriptorComboBox.getSelectedItem())).getObject();
        
        if (obj instanceof TrafficDescriptor)
        {
            returnValue = (TrafficDescriptor)obj;
        }
        return returnValue;
    }
    
    /**
     * @return Currently selected VC traffic descriptor
     */
    private TrafficDescriptor getCurrentlySelectedVCTrde()
    {
        TrafficDescriptor returnValue = null;
        Object obj = ((ComboBoxValue)(myVCTrafficDescriptorComboBox.getSelectedItem())).getObject();
        
        if (obj instanceof TrafficDescriptor)
        {
            returnValue = (TrafficDescriptor)obj;
        }
        return returnValue;
    }
    
    /**
     * @return The virtual path of the selected ATM interface with the current VP identifier, or null.
     */
    private VirtualPath findCurrentVirtualPath()
    {
        VirtualPath vp = null;
        AtmInterface selectedInterface = getCurrentlySelectedAtmInterface();
        
        if (selectedInterface != null)
        {
            vp = selectedInterface.findVirtualPath(getCurrentlySetVPIdentifierAsInt());
        }
        return vp;

    }
    
    /**
     * @return Currently set VP identifier as an integer value.
     */
    private int getCurrentlySetVPIdentifierAsInt()
    {
        int returnValue = -1;
        Long longvp = myVPIdentifierIntegerField.getValue(); 
        
        if (longvp != null)
        {
            // The value is narrowed to int without a range check. The field bounds of 0..255 and
            // 32..4095 keep it in range, and an empty field gives -1.
            returnValue = (int)(longvp.longValue());
        }
        
        return returnValue;
    }

    /** @return Currently set VC identifier in int, used for processing and testing. */
    private int getCurrentlySetVCIdentifierAsInt()
    {
        int returnValue = -1;
        Long longvc = myVCIdentifierIntegerField.getValue();

        if (longvc != null)
        {
            returnValue = (int)(longvc.longValue());
        }
        return returnValue;
    }

    
    /**
     * Sets the given GUI component modified or unmodified.<br>
     * It also reports the edited state to the control.
     * 
     * @param theComponent The GUI component.
     * @param theIsEdited Is method called for icon showing or hiding process , means modification.
     * @param theIsEmpty  Property about field value in intput data  is in emply state.
     */
    protected void setGuiComponentModified(PLabel theComponent, boolean theIsEdited,
                                           boolean theIsEmpty)
    {
        // Pens are never shown while creating or in the commissioning wizard, but the edited state
        // is always reported to the control.
        if (myControl.isCreatingNew()
            || myControl.isInCommmissioningWizard())
        {
            // Do not show changed symbols while adding the model object.
        }
        else
        {
            // Hide or show the pen icon.
            theComponent.setIcon((theIsEdited && !theIsEmpty)? 
                myPenIcon : myHiddenPenIcon);
        }
        // Report the edited item.
        myControl.viewEditedNotify(theIsEdited);
    }
    
    /**
     * Fills the myTrafficDescriptors list with the traffic descriptors from 
     * theGroup.
     * @param theGroup the model group.
     */
    private void setTrafficDecriptors(AtmModelGroup theGroup)
    {
        myTrafficDescriptors.clear();
        TrafficDescriptor traffDescCopy = null; 
        for (TrafficDescriptor traffDesc : theGroup.getTrafficDescriptors()) {
            // The descriptors are copies, so the combo boxes hold these copies and never the
            // group's own objects. Items are later matched by ComboBoxValue, not by identity.
            traffDescCopy = (TrafficDescriptor) traffDesc.getCopy();            
            myTrafficDescriptors.add(traffDescCopy);
        }
    }

    /**
     * @param theGroup Used model group.
     * @return The ATM interfaces that are fulfilling the current requirements.
     */
    protected List<AtmInterface> getValidAtmInterfaces(AtmModelGroup theGroup)
    {
        AtmInterface atm = null;

        List<AtmInterface> atmInterfaces = new ArrayList<AtmInterface>();

        for (Iterator<AtmInterface> iter = theGroup.getAtmInterfaces().iterator(); iter.hasNext(); )
        {
            atm = iter.next();
            if (ModelHelper.isUsableAtmInterface(atm))
            {
                atmInterfaces.add(atm);
            }
        }

        // Only usable interfaces are listed, sorted by ModelHelper, which gives the combo its
        // order.
        ModelHelper.sortAtmInterfaces(atmInterfaces);
        return atmInterfaces;
    }

    /** Updates title label content according to used model. */
    protected void updateTitleLabel()
    {
        if (myControl.isCreatingNew())
        {
            myTitleLabel.setText(getCreateNewTerminationTitle());
        } 
        else
        {
            myTitleLabel.setText(getModifyTerminationTitle());
        }
    }

    /** @return True if the VP identifier is valid, ie. not empty. */
    private boolean isVPIdentifierValid()
    {
        if (myControl.isCreatingNew())
        {
            return myVPIdentifierIntegerField.getValue() != null;
        }  
        else
        {
            return true;
        }
    }
    
    /** @return True if the VC identifier is valid, ie. not empty and within range. */    
    private boolean isVCIdentifierValid()
    {
        if (!myControl.isCreatingNew() && myControl.hasAAL2UserPaths())
        {
            // Modify dialog, cannot change AAL2 identifiers
            return true;
        }
        else
        {
            // Requires a non-empty value that is also within the field's range of 32..4095.
            return (myVCIdentifierIntegerField.getValue() != null) && myVCIdentifierIntegerField.hasValidValue();
        }
    }

    /** @return True if a VC traffic descriptor is selected. */
    private boolean isVCTrdeValid()
    {
        // This compares by reference against the single empty item, so the empty item must be the
        // exact instance set through resetTrdeComboBoxSelection.
        return myVCTrafficDescriptorComboBox.getSelectedItem() != myEmptyTrdeItem;
    }

    /** @return True if a VP traffic descriptor is selected. */
    private boolean isVPTrdeValid()
    {
        return myVPTrafficDescriptorComboBox.getSelectedItem() != myEmptyTrdeItem;
    }

    /** @return True if the Atm interface is valid, null not allowed. */
    private boolean isAtmInterfaceValid()
    {
        if (myControl.isCreatingNew())
        {
            return getCurrentlySelectedAtmInterface() != null;
        }
        else
        {
            // Can't be changed.
            return true;
        }
    }
    
    /**
     * Return a ComboBoxValue for the given object.<br>
     * Returns null if there is no text for that object defined.
     * 
     * @param theObj The object.
     * @return A ComboBoxValue for that object.
     */
    protected ComboBoxValue getComboBoxValue(Object theObj)
    {
        ComboBoxValue returnValue = null;
        
        if (theObj instanceof AtmInterface)
        {
            returnValue = new ComboBoxValue(
                    GuiModelHelper.atmInterfaceToGuiText(myResourceBundle,
                    (!myControl.isSingleSlotSystem()), false, (AtmInterface)theObj), 
                    theObj);
        }
        else if (theObj instanceof Pseudowire)
        {
            returnValue = new ComboBoxValue(
                    GuiModelHelper.pseudowireToAtmInterfaceGuiText(myResourceBundle, 
                    (Pseudowire)theObj), theObj);
        }
        else if (theObj instanceof TrafficDescriptor)
        {
            returnValue = new ComboBoxValue(GuiModelHelper.getTrafficDescriptorText(
                (TrafficDescriptor)theObj, myResourceBundle, myIsUbrPlusEnabled), theObj);
        }
        return returnValue;
    }
    
    /**
     * Resets the selection of the given combo box to the empty item.<br>
     * This can be necessary in cases where the old selection is no longer
     * valid after a combo box model update.
     * 
     * @param theComboBox The combo box.
     */
    private void resetTrdeComboBoxSelection(JComboBox theComboBox)
    {
        // The selection is set through the model, not through the combo box, so
        // AutoToolTipCombobox's tooltip update is skipped for the empty item.
        theComboBox.getModel().setSelectedItem(myEmptyTrdeItem);
    }
    
    /**
     * Checks that the identifiers are not the ones reserved for NND.
     * 
     * @param creatingNew
     * @return is valid or false
     */
    private boolean hasValidIdentifiers(boolean creatingNew)
    {
        boolean returnValue = true;

        if (creatingNew)
        {
            // The combination VPI 0 with VCI 21 is rejected because it is reserved for NND. Either
            // value on its own is allowed.
            if (    getCurrentlySetVPIdentifierAsInt() == NND_VP_IDENTIFIER
                 && getCurrentlySetVCIdentifierAsInt() == NND_VC_IDENTIFIER)
            {
                returnValue = false;
            }
        }
        else
        {
            VirtualPath vp = myVcTerminationCopy.getVirtualChannel().getVirtualPath();
            if (vp != null) 
            {
                // In modify mode the VPI is taken from the model, because the VPI field is hidden
                // there.
                if (    vp.getVpi() == NND_VP_IDENTIFIER
                     && getCurrentlySetVCIdentifierAsInt() == NND_VC_IDENTIFIER)
                {
                    returnValue = false;
                }
            }
        }
        if (returnValue == false)
        {
            myValidityErrorHeader = myResourceBundle.getString(ID_RESERVED_FOR_NND_HEADER);
            myValidityErrorDescription = myResourceBundle
                    .getString(ID_RESERVED_FOR_NND_DESCRIPTION);
            // Show the NND balloon help on the VC identifier field
            myInvalidDataComponent = myVCIdentifierIntegerField;
        }
        return returnValue;        
    }
    
    private boolean hasValidVirtualChannelConfiguration(VirtualPath theVp)
    {
        boolean returnValue = true;

        // Check if there's space for current VirtualChannelIdentifier, must be
        // for both cases
        VirtualChannel vc = null;
        if (myControl.isCreatingNew()) {
            vc = theVp.findVirtualChannel(getCurrentlySetVCIdentifierAsInt());
        } else {
            // In modify mode the control looks up the VC, not the given VP.
            vc = myControl.findVirtualChannelWithId(getCurrentlySetVCIdentifierAsInt());
        }
        
        // A VCI counts as taken only if a VC with that identifier exists and already has a
        // termination. A VC without a termination can be reused.
        if (vc == null || vc.getVcTermination() == null) {
            returnValue = true;
        } else {
            myValidityErrorHeader = myResourceBundle.getString(IDENTIFIER_RESERVED_HEADER);
            myValidityErrorDescription = myResourceBundle
                    .getString(IDENTIFIER_RESERVED_DESCRIPTION);
            // Show the balloon help on the VC identifier field
            myInvalidDataComponent = myVCIdentifierIntegerField;
            returnValue = false;
        }
        return returnValue;
    }
    
    private boolean hasValidCacValue()
    {
        // **********************************************************************
        // Task #3 Common for all ATM interfaces
        // ATM total traffic limitations, CAC 

        AtmInterface ai = null;
        ModelHelper.CacCalculationCode result;
        TrafficDescriptor currentlySelectedVPTrde = getCurrentlySelectedVPTrde();
        TrafficDescriptor currentlySelectedVCTrde = getCurrentlySelectedVCTrde();
        VirtualChannel vc = null;
        VirtualPath vp = null;
        
        // Different things to check for different operatins
        if (myControl.isCreatingNew()) {
            vp = findCurrentVirtualPath();
            ai = getCurrentlySelectedAtmInterface();
            
        } else {
            vp = myVcTerminationCopy.getVirtualChannel().getVirtualPath();
            ai = vp.getAtminterface();
            vc = myVcTerminationCopy.getVirtualChannel();
        }
        
        // In create mode vc is null and vp is null when the VPI is new, so the CAC calculation
        // must handle both cases.
        result = ModelHelper.getCacCalculationResult(ai, vp, currentlySelectedVPTrde,
                    vc, currentlySelectedVCTrde, myIsUbrPlusEnabled);

        // Test if there is still enough capacity for allocating the new vp /atm if
        // capacity
        if (result == ModelHelper.CacCalculationCode.CAC_ATM_IF_CAPACITY_NOT_OK)
        {
            // header for not valid cac capacity is the same for modify and for
            // create new
            myValidityErrorHeader = myResourceBundle.getString(myInsufficientCacCapacityNewHeader);
            myValidityErrorDescription = myResourceBundle
                    .getString(INSUFFICIENT_VP_CAPACITY_DESCRIPTION);
            myInvalidDataComponent = myVPTrafficDescriptorComboBox;
            return false;
        }        
        // Test if there is still enough capacity for allocating the new vc / new / modify
        if (result == ModelHelper.CacCalculationCode.CAC_VP_CAPACITY_NOT_OK)
        {
            if (myControl.isCreatingNew()) {
                myValidityErrorHeader = myResourceBundle.getString(myInsufficientCacCapacityNewHeader);
                myValidityErrorDescription = myResourceBundle
                        .getString(INSUFFICIENT_VC_NEW_CAPACITY_DESCRIPTION);
            } else {
                myValidityErrorHeader = myResourceBundle
                        .getString(myInsufficientCacCapacityModifyHeader);
                myValidityErrorDescription = myResourceBundle
                        .getString(INSUFFICIENT_VC_MODIFY_CAPACITY_DESCRIPTION);
            }
            myInvalidDataComponent = myVCTrafficDescriptorComboBox;
            return false;
        }     
        return true;
    }
    
    private boolean hasValidUbrPcr()
    {
        // The check that the VC PCR does not exceed the VP PCR only applies when UBR+ is disabled.
        // A missing selection on either side passes.
        if (!myIsUbrPlusEnabled) {
            TrafficDescriptor currentlySelectedVPTrde = getCurrentlySelectedVPTrde();
            TrafficDescriptor currentlySelectedVCTrde = getCurrentlySelectedVCTrde();
            if (currentlySelectedVPTrde != null && currentlySelectedVCTrde != null) {
                if (currentlySelectedVCTrde.getPeekCellRate() > currentlySelectedVPTrde.getPeekCellRate()) {
                    myValidityErrorHeader = myResourceBundle.getString(myInsufficientVpCapacityHeader);
                    myValidityErrorDescription = myResourceBundle
                            .getString(INSUFFICIENT_VP_CAPACITY_PCR_DESCRIPTION);
                    myInvalidDataComponent = myVCTrafficDescriptorComboBox; 
                    return false;
                }
            }
        }
        return true;
    }

    private boolean hasMaxUbrVirtualChannelsInAtmInterface()
    {
        TrafficDescriptor currentlySelectedVCTrde = getCurrentlySelectedVCTrde();
        // Only category 16 descriptors count toward the per-interface UBR VC limit, so selecting
        // any other category always passes this check.
        if (currentlySelectedVCTrde != null && currentlySelectedVCTrde.getServiceCategory() == 16)
        {
            // Selected vc is UBR, check the UBR count of the ATM interface
            AtmInterface ai = null;
            VirtualChannel vc = null;
            VirtualPath vp = null;
            if (myControl.isCreatingNew()) 
            {
                // Get selected ATM if. vp is not needed
                vp = findCurrentVirtualPath();
                ai = getCurrentlySelectedAtmInterface();
            } 
            else 
            {
                vc = myVcTerminationCopy.getVirtualChannel();
                vp = vc.getVirtualPath();
                ai = vp.getAtminterface();
            }
            
            if (myControl.hasMaxUbrVcsInAtmIf(ai))
            {
                myValidityErrorHeader = myResourceBundle.getString(MAX_UBR_VCS_HEADER);
                myValidityErrorDescription = myResourceBundle
                        .getString(MAX_UBR_VCS_ATM_IF_DESCRIPTION);
                myInvalidDataComponent = myVCTrafficDescriptorComboBox;
                return true;
            }
        }
        return false;
    }
    
    private Pseudowire getUpdatedPseudowire(VirtualChannel newChannel)
    {
        // This cast assumes the selected combo item wraps a Pseudowire. It is only called when the
        // selected interface is a pseudowire tunnel, and setAtmInterfaces adds tunnel interfaces
        // only as Pseudowire items.
        Pseudowire pw = (Pseudowire)((ComboBoxValue)myAtmInterfaceComboBox.getSelectedItem()).getObject();
        // A copy of the pseudowire is returned with the VC added, so the pseudowire held in the
        // combo box is not changed.
        Pseudowire updatedPw = (Pseudowire)pw.getCopy();
        updatedPw.addVirtualChannel(newChannel);
        return updatedPw;
    }
    
    private void updateUbrShareLabel()
    {
        TrafficDescriptor selectedVcTrafficDescriptor = getCurrentlySelectedVCTrde();
        AtmInterface ai;
        VirtualChannel vc = null; 
        if (myControl.isCreatingNew())
        {
            ai = getCurrentlySelectedAtmInterface();
        } else {
            // In modify mode the selected item from the control is cast to VcTermination, so this
            // path relies on the control returning a VC termination whenever it is not creating
            // new.
            vc = ((VcTermination)(myControl.getSelectedItem())).getVirtualChannel();
            ai = vc.getVirtualPath().getAtminterface();
        }
       
        // The share label is shown only for service category 16 (the code's UBR check) when UBR+
        // is on. In every other case it is hidden, not cleared.
        if (ai != null && selectedVcTrafficDescriptor != null                
                && selectedVcTrafficDescriptor.getServiceCategory() == 16
                && myIsUbrPlusEnabled)
        {
            // Relative share of the selected VC among all UBR VCs of the interface
            String text = myResourceBundle.getString("IubAal2UserPathView.ubrPlusShare_Text");
            // The selected descriptor's share is added to the sum of all other UBR VCs, with the
            // VC being modified left out, so an edit is never counted twice. Example: other shares
            // 30 and 50 plus a selected 20 give a total of 100, so the label shows 20 out of 100.
            float shareTotal = getTotalShare(ai, vc) + selectedVcTrafficDescriptor.getUbrShare();
            text += ": " + GuiModelHelper.computeRelativeShareUIString(
                selectedVcTrafficDescriptor.getUbrShare(), shareTotal);
            myUbrPlusShareLabel.setText(text);
            myUbrPlusShareLabel.setVisible(true);
        }
        else
        {
            myUbrPlusShareLabel.setVisible(false);
        }
    }
    
    /**
     * Returns the total UBR+ share of the given ATM interface excluding 
     * the share of the skipped channel.
     * @param theAtmInterface The ATM interface where the sum is 
     *        calculated from.
     * @param theSkippedVC The virtual channel of which the share value
     * is ignored in the calculation (can be null).
     * @return The total UBR+ share excluding the shares of 
     *         the skipped channel.
     */
    protected float getTotalShare(AtmInterface theAtmInterface, 
                                    VirtualChannel theSkippedVC)
    {
        float shareTotal = 0.0f;
        for (Iterator<VirtualPath> vpIter = theAtmInterface.getVirtualPaths()
            .iterator(); vpIter.hasNext();)
        {
            for (Iterator<VirtualChannel> vcIter = vpIter.next()
                .getVirtualChannels().iterator(); vcIter.hasNext();)
            {
                // Find the virtual channels that are UBR channels.
                VirtualChannel vc = vcIter.next();
                // The skipped VC is matched by equals, so a null skipped VC excludes nothing and
                // all UBR channels of the interface are summed.
                if  (!vc.equals(theSkippedVC)
                    && vc.getTrafficDescriptor()
                         .getServiceCategory() == 16)
                {
                    // This loop only reads the interface. It walks every VP and every VC under it
                    // and adds the share of each channel with service category 16.
                    shareTotal += (float) vc.getTrafficDescriptor().getUbrShare();
                }
            }
        }
        return shareTotal;
    }

    /**
     *
     * A JComoboBox that appends a tooltip to items that to long to be displayed within the JComboBox.
     *
     */
    private class AutoToolTipCombobox extends PComboBox
    {
        private final int SPACE_IN_PIXEL = 30;

        /** Creates the combo box. */
        public AutoToolTipCombobox()
        {
        }

        /**
         * Sets the value and automatically sets the tooltip.
         * @param theItem null or the object which value should be set.
         */
        @Override
        public void setSelectedItem(Object theItem)
        {

            super.setSelectedItem(theItem);
            // The tooltip is updated on every selection, but only for ComboBoxValue items.
            setToolTip(theItem);
        }
        /**
         * Sets the tool tip
         * @param theItem null or the object which value should be set.
         */
        private void setToolTip(Object theItem)
        {
            if ((theItem instanceof ComboBoxValue) && (getFont() != null))
            {
                String toolTipText = theItem.toString();

                // A tooltip is shown when the text width comes within 30 pixels of the combo
                // width. Otherwise it is removed.
                if (getFontMetrics(getFont()).stringWidth(toolTipText) >= this.getWidth() - SPACE_IN_PIXEL)
                {
                    this.setToolTipText(toolTipText);
                }
                else
                {
                    this.setToolTipText(null);
                }
            }
        }
    }
}
