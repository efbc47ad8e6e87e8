/*
 * Builds and runs the AAL2 signalling sub-view: a WBTS id field, an AAL2 end address field limited
 * to 40 upper-case hex characters, and an STC alarm check box. Typing a WBTS id rewrites the end
 * address as "49", the id padded to five digits, "000" and thirty F's. Edits are written into the
 * Aal2Sig copy or the IpInfo model, and pencil icons plus viewEditedNotify report each change to
 * the controller. Every programmatic field update runs between setProcessActions(false) and
 * setProcessActions(true), so the listeners ignore it. When a termination is created,
 * createVcTermination turns the field values into a new Aal2Sig.
 */
package com.nokia.em.arieltrs.gui.atmproperties.iub;

import com.nokia.em.arieltrs.gui.atmproperties.AtmParametersViewBase;
import com.nokia.em.bts.trs.gui.widgets.UnsignedIntegerField;
import com.nokia.em.bts.trs.model.atm.Aal2Sig;
import com.nokia.em.bts.trs.model.atm.VcTermination;
import com.nokia.em.bts.trs.model.atm.VirtualChannel;
import com.nokia.em.bts.trs.model.dcn.DcnModelGroup;
import com.nokia.em.bts.trs.model.dcn.IpInfo;
import com.nokia.em.poseidon.frameworks.i18n.localizer.swing.SwingHierarchyIterator;
import com.nokia.widgets.ClientProperties;
import com.nokia.widgets.PPanel;
import com.nokia.widgets.labels.PLabel;
import com.nokia.widgets.text.PTextField;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.AbstractDocument;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * 
 * Aal2 Signalling layer property view. This is SubView, no MainView title will be shown here.
 * 
 */
public class IubAal2SignallingPropertyView extends AtmParametersViewBase
{
    /**
     * Inclusive WBTS id range, given to the UnsignedIntegerField and shown in the range label as
     * "(1...65534)".
     */
    public static final int WBTS_ID_MIN = 1;
    public static final int WBTS_ID_MAX = 65534;
    
    /**
     * Pieces joined by getAal2EndAddress: with the five-digit id between them, these 2, 3 and 30
     * characters make the 40-character address that isAalEndFieldNokiaFormat expects.
     */
    private static final String AAL2_END_ADDERESS_START = "49";
    private static final String AAL2_END_ADDRESS_TP_ID = "000";
    private static final String AAL2_END_ADDRESS_END = "FFFFFFFFFFFFFFFFFFFFFFFFFFFFFF";
    /**
     * Padding character that validateAal2EndAddress uses to bring short addresses up to 40
     * characters.
     */
    private static final String FILL_CHARACTER = "F";
    
    private PLabel myAAlTitle;
    private PLabel myIdTitle;
    private PLabel myWbtsIdRange;
    /**
     * Pads the WBTS id to five digits with leading zeros, e.g. 12 becomes "00012". The maximum,
     * 65534, already fills all five.
     */
    private DecimalFormat myFormatter = new DecimalFormat("00000");
    
    private UnsignedIntegerField myWbtsIdField;
    
    private PTextField myAalEndField;

    private JCheckBox myStcBox;

    private PLabel myEndAddressModifiedLabel;
    
    private PLabel myWbtsIdModifiedLabel;
    
    protected PLabel myStcModifiedLabel;

    //Controls
    protected IubAal2SignallingPropertyControl myAal2SigControl;

    /**
     * The Aal2Sig being edited. It is set by setUsedModel(VcTermination) and cleared by clear.
     * Outside create mode the STC and end address listeners write into it.
     */
    protected Aal2Sig myAal2SigCopy;
    /**
     * Working IpInfo whose device id mirrors the WBTS id field. It may be null, in which case the
     * id is neither prefilled nor stored.
     */
    private IpInfo myIpInfo;
    
    
    public IubAal2SignallingPropertyView(IubAal2SignallingPropertyControl theAal2SigControl, DcnModelGroup dcn)
    {
        super(theAal2SigControl);
        myAal2SigControl = theAal2SigControl;
    }

    /**
     * {@inheritDoc}
     */
    protected void initListeners()
    {
        // Outside create mode the new selection goes into the copy first, so
        // hasStcAlarmStateChanged compares the updated copy against the original.
        myStcBox.addItemListener(new ItemListener()
        {
            public void itemStateChanged(ItemEvent theEvent)
            {
                // Skips the changes made by setUsedModel and clear, which run with processing
                // turned off.
                if (isProcessActionsEnabled())
                {
                    if (myAal2SigControl.isCreatingNew())
                    {
                        // In create mode the box just counts as edited. updateIcon leaves the
                        // pencil alone while creating and only notifies the controller.
                        updateIcon(true, true, myStcModifiedLabel);
                    }
                    else
                    {
                        boolean selected = (theEvent.getStateChange() == ItemEvent.SELECTED);
                        myAal2SigCopy.setStcAlarmEnabled(selected);
                        
                        updateIcon(myAal2SigControl.hasStcAlarmStateChanged(), false,
                                myStcModifiedLabel);
                    }
                }
            }
        });
            // All three document events go to the same handler, so every insert, removal or
            // attribute change of the WBTS id text is evaluated.
            myWbtsIdField.getDocument().addDocumentListener(new DocumentListener()
            {
                public void changedUpdate(DocumentEvent e)
                {
                    wbtsIdTyped();
                }

                public void removeUpdate(DocumentEvent e)
                {
                    wbtsIdTyped();
                }

                public void insertUpdate(DocumentEvent e)
                {
                    wbtsIdTyped();
                }
            });
            // The end address text is handled the same way, through endAddressTyped.
            myAalEndField.getDocument().addDocumentListener(new DocumentListener()
            {
                public void changedUpdate(DocumentEvent e)
                {
                    endAddressTyped();
                }

                public void removeUpdate(DocumentEvent e)
                {
                    endAddressTyped();
                }

                public void insertUpdate(DocumentEvent e)
                {
                    endAddressTyped();
                }
            });
        super.initListeners();
    }

    public void dispose()
    {
        myAal2SigCopy = null;
        myAal2SigControl = null;
        super.dispose();
    }

    public void clear()
    {
        // Pencils are reset and processing is switched off first, so emptying the fields below
        // neither writes into the copy or IpInfo nor notifies the controller.
        hidePencils();
        setProcessActions(false);
 
        myWbtsIdField.setValue(null);
        myAalEndField.setText(""); //$NON-NLS-1$
        myStcBox.setSelected(false);
        
        setProcessActions(true);
        // The copy is dropped only after the field resets; those ran while the listeners were
        // inactive and never touched it.
        myAal2SigCopy = null;
        super.clear();
    }

    public void setUsedModel(VcTermination theUsedModel)
    {
        super.setUsedModel(theUsedModel);
        // The cast needs an Aal2Sig; any other termination throws ClassCastException.
        myAal2SigCopy = (Aal2Sig)theUsedModel;

        setProcessActions(false);

        // The WBTS id field is not set here; only the end address and the STC flag come from the
        // copy.
        myAalEndField.setText(myAal2SigCopy.getEndPointAddress());
        
        myStcBox.setSelected(myAal2SigCopy.isStcAlarmEnabled());
        
        setProcessActions(true);
    }
    
    /**
     * {@inheritDoc}
     */
    public void setUsedModel(VirtualChannel theChannel)
    {
        super.setUsedModel(theChannel);
        
        setProcessActions(false);

        // A fresh channel starts with the STC alarm off.
        myStcBox.setSelected(false);
        //for popup list usage, set wbts id only when it's created new wbts and on click 
        //wbts id is set to proper value
        if(myIpInfo != null)
        {
            // An empty or "0" device id leaves both fields as they are. Otherwise the id fills the
            // WBTS field and the end address is derived from the parsed value, e.g. device id "12"
            // gives "4900012000" followed by thirty F's.
            if(!myIpInfo.getDeviceId().equals("") && !myIpInfo.getDeviceId().equals("0"))
            {
                myWbtsIdField.setText(myIpInfo.getDeviceId());
                myAalEndField.setText(getAal2EndAddress(myWbtsIdField.getValue()));
            }
        }
        
        setProcessActions(true);
    }

    public Collection<VcTermination> createVcTermination(VirtualChannel theContainer)
    {
        // Always holds exactly one new Aal2Sig.
        Collection<VcTermination> newObjects = new ArrayList<VcTermination>(1);
        Aal2Sig aal2SigModel = theContainer.createAalSig();
        // In the commissioning wizard the WBTS and end address rows are not laid out, so the
        // address comes from the parent IubTerminationsControl rather than from the field.
        if(myControl.isInCommmissioningWizard())
        {
            aal2SigModel.setEndPointAddress(((IubTerminationsControl)myControl.getParentControl()).
                            getAal2EndAddress());
        }
        else
        {
        // Field text shorter than 40 characters is padded with F's before it is stored.
        aal2SigModel.setEndPointAddress(validateAal2EndAddress(myAalEndField.getText()));
        }
        aal2SigModel.setStcAlarmEnabled(myStcBox.isSelected());
        newObjects.add(aal2SigModel);

        if(myIpInfo != null)
        {
            // The typed WBTS id is also written into the IpInfo model when one is set.
            myIpInfo.setDeviceId(myWbtsIdField.getText());
        }
        
        return newObjects;
    }

    public IpInfo getIpInfo()
    {
        return myIpInfo;
    }
    
    /**
     * {@inheritDoc}
     */
    public String getCreateNewTerminationTitle()
    {
        return myResourceBundle.getString("IubAal2SigPropView.NewAal2SigMainTitle_Text");
    }

    /**
     * {@inheritDoc}
     */
    public String getModifyTerminationTitle()
    {
        return myResourceBundle.getString("IubAal2SigPropView.Aal2SigMainTitle_Text");
    }

    @Override
    public boolean isApplyAllowed()
    {
        boolean allowApply = super.isApplyAllowed();
        if (allowApply)
        {
            // Apply also needs a non-empty end address and a WBTS id that the field reports as
            // valid.
            allowApply = isAal2EndFieldValid() && isWbtsIdFieldValid();
        }
        return allowApply;
    }

    /**
     * Check if the WbtsId provided will be different than the original one
     * @param theWbtsIdInfo The IpInfo model object change to
     * @return True if the new id is different than the original one
     */
    public boolean isBtsIdModified(IpInfo theWbtsIdInfo)
    {
        // Needs setWbtsIdModel to have supplied a non-null IpInfo. Device id strings are compared
        // exactly.
        return !theWbtsIdInfo.getDeviceId().equals(myIpInfo.getDeviceId());
    }

    @Override
    public void setEditingEnabled(boolean theEditableFlag)
    {
        super.setEditingEnabled(theEditableFlag);
        myAAlTitle.setEnabled(theEditableFlag);
        myIdTitle.setEnabled(theEditableFlag);
        myWbtsIdField.setEnabled(theEditableFlag);
        myWbtsIdRange.setEnabled(theEditableFlag);
        myAalEndField.setEnabled(theEditableFlag);
        myStcBox.setEnabled(theEditableFlag);
    }


    @Override
    protected JPanel buildContentArea()
    {
        // Rows are appended below the base content, each new row taking ++myGridBagY. Column 0
        // holds labels, column 1 pencil icons and column 2 the inputs.
        JPanel contentPanel = super.buildContentArea();
        //Add subviewtitle
        PLabel sigParamsTitle = new PLabel();
        sigParamsTitle.setName("IubAal2SigPropView.SigParams");
        sigParamsTitle.setLabelType(ClientProperties.LABEL_TITLE);
        Insets labelInsets = new Insets(8, mySecondAlign.left, mySecondAlign.bottom,
                                         mySecondAlign.right);
        contentPanel.add(sigParamsTitle, new GridBagConstraints(0, ++myGridBagY, GridBagConstraints.REMAINDER, 1, 0, 0,
        GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, labelInsets, 0, 0));

        //wbts id
        myIdTitle = new PLabel();
        myIdTitle.setName("IubAal2SigPropView.WbtsIdentifier");
        myIdTitle.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
        
        // The field is bounded by WBTS_ID_MIN and WBTS_ID_MAX and is marked as a mandatory entry.
        myWbtsIdField = new UnsignedIntegerField(WBTS_ID_MIN, WBTS_ID_MAX, 4);
        myWbtsIdField.setName("wbtsId");
        myWbtsIdField.setMinimumSize(myWbtsIdField.getPreferredSize());
        myWbtsIdField.setMandatoryEntry(true);
        StringBuilder range = new StringBuilder();
        range.append("(");
        range.append(WBTS_ID_MIN);
        range.append("...");
        range.append(WBTS_ID_MAX);
        range.append(")");
        myWbtsIdRange = new PLabel(range.toString());
        myWbtsIdRange.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
        myWbtsIdModifiedLabel = new PLabel(myHiddenPenIcon);
        
        // The WBTS and end address components are created in every mode because the listeners,
        // clear and setEditingEnabled use them. Their rows are laid out only outside the
        // commissioning wizard.
        if (!myControl.isInCommmissioningWizard())
        {
            contentPanel.add(myIdTitle,
                             new GridBagConstraints(0, ++myGridBagY, 1, 1, 0, 0,
                                      GridBagConstraints.WEST, GridBagConstraints.NONE,
                                                   mySecondAlign, 0, 0));
            contentPanel.add(myWbtsIdModifiedLabel,
                             new GridBagConstraints(1, myGridBagY, 1, 1, 0, 0,
                                     GridBagConstraints.WEST, GridBagConstraints.NONE,
                                     myIconInsets, 0, 0));
            contentPanel.add(myWbtsIdField,
                             new GridBagConstraints(2, myGridBagY, 1, 1, 0, 0,
                                      GridBagConstraints.WEST, GridBagConstraints.NONE,
                                                myInsets, 0, 0));
           // The range label shares column 2 with the field, and a 60-pixel left inset places it
           // beside the input.
           contentPanel.add(myWbtsIdRange, 
                            new GridBagConstraints(2, myGridBagY, 1, 1, 0, 0, 
                                     GridBagConstraints.WEST, GridBagConstraints.NONE,
                                                new Insets(4,60,4,0), 0, 0));

        }

        //endaddress
        myAAlTitle = new PLabel();
        myAAlTitle.setName("IubAal2SigPropView.SubAal2EndAddress");
        myAAlTitle.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
        myAalEndField = new PTextField(23);
        myAalEndField.setName("aal2EndAddress");
        // Replaces the field's document, so the 40-character hex limit and upper-casing apply to
        // all text entered later. Listeners attached through getDocument must be added after this
        // call to reach the new document.
        setLimitation(myAalEndField, 40);
        myAalEndField.setMandatoryEntry(true);
        myAalEndField.setMinimumSize(myAalEndField.getPreferredSize());
        myEndAddressModifiedLabel = new PLabel(myHiddenPenIcon);
        if (!myControl.isInCommmissioningWizard())
        {
            contentPanel.add(myAAlTitle,
                             new GridBagConstraints(0, ++myGridBagY, 1, 1, 0, 0,
                                                    GridBagConstraints.WEST,
                                                    GridBagConstraints.NONE,
                                                    mySecondAlign, 0, 0));
            contentPanel.add(myEndAddressModifiedLabel,
                             new GridBagConstraints(1, myGridBagY, 1, 1, 0, 0,
                                      GridBagConstraints.WEST, GridBagConstraints.NONE,
                                                   myIconInsets, 0, 0));
            contentPanel.add(myAalEndField,
                             new GridBagConstraints(2, myGridBagY, 2, 1, 0, 0,
                                                   GridBagConstraints.WEST, GridBagConstraints.NONE,
                                                   myInsets, 0, 0));
        }
        //stc alarm 
        PPanel stcAlarmPanel = new PPanel(new BorderLayout(0, 0));
        stcAlarmPanel.setPanelType(ClientProperties.PANEL_USER_BACKGROUND);
        myStcBox = new JCheckBox();
        myStcBox.setName("stcAlarm");
        myStcBox.setName("IubAal2SigPropView.StcBox");
        myStcModifiedLabel = new PLabel(myHiddenPenIcon);
        stcAlarmPanel.add(myStcModifiedLabel, BorderLayout.WEST);
        stcAlarmPanel.add(myStcBox, BorderLayout.CENTER);

        // The left inset is reduced by the pencil icon width, so the check box starts where the
        // labels do while the pencil sits in the margin to its left.
        contentPanel.add(stcAlarmPanel,
                         new GridBagConstraints(0, ++myGridBagY, 1, 1, 0, 0,
                                    GridBagConstraints.WEST, GridBagConstraints.NONE,
                                                new Insets(mySecondAlign.top, mySecondAlign.left -
                                                                              myHiddenPenIcon.getIconWidth()
                                                            , 0, 0), 0, 0));

        //add remaining free vertical space
        contentPanel.add(new JPanel(), 
                         new GridBagConstraints(0, ++myGridBagY, 1, 1, 0, 1, 
                                 GridBagConstraints.NORTHWEST, GridBagConstraints.VERTICAL, 
                                 myIconInsets, 0, 0));
        
        // Localization runs after every component has been created, so all labels in the panel are
        // covered.
        myLocalizer.localizeObjectHierarchy(new SwingHierarchyIterator(contentPanel));
        return contentPanel;
    }
    
    @Override
    public List<Component> getFocusableComponents()
    {
        List<Component> components = super.getFocusableComponents();
        components.add(myWbtsIdField);
        components.add(myAalEndField);
        components.add(myStcBox);
        return components;
    }
    
    protected void hidePencils()
    {
        super.hidePencils();
        myEndAddressModifiedLabel.setIcon(myHiddenPenIcon);
        myWbtsIdModifiedLabel.setIcon(myHiddenPenIcon);
        myStcModifiedLabel.setIcon(myHiddenPenIcon);
    }
    
    
    protected void wbtsIdTyped()
    {
        if (isProcessActionsEnabled())
        {
            
            // Null when the text does not parse, e.g. while the field is empty; the end address is
            // then left untouched.
            Long wbtsId = myWbtsIdField.getValue();
            if (wbtsId != null)
            {
                String newAddress = getAal2EndAddress(wbtsId);
                
                // With five-digit padding, any id up to 99999 yields a 40-character address that
                // passes. setText then fires endAddressTyped, because processing is still enabled.
                if (isAalEndFieldNokiaFormat(newAddress))
                {
                    myAalEndField.setText(newAddress);
                }

            }
            if (myControl.isCreatingNew())
            {
                updateIcon(true, true, myWbtsIdModifiedLabel);
            }
            else
            {
                boolean enable = false;
                if(myIpInfo != null)
                {
                    // The difference is taken before the new text is stored, so it is measured
                    // against the id held in myIpInfo. After one edit, that is the previously
                    // typed text.
                    enable = !myIpInfo.getDeviceId().equals(myWbtsIdField.getText());
                    myIpInfo.setDeviceId(myWbtsIdField.getText());
                }
                    
                // An unparsable id counts as empty, so no pencil is shown for it.
                updateIcon(enable, wbtsId == null, myWbtsIdModifiedLabel);
            }
        }
    }
    
    /**
     * Check if the end address is NOKIA format
     * @param theAddressString The address to check
     * @return True if the end address is in NOKIA format.
     */
    private boolean isAalEndFieldNokiaFormat(String theAddressString)
    {
        boolean isNokiaFormat = true;
        // An empty string passes. Otherwise the string must start with "49", end with "FFF" and be
        // exactly 40 long, e.g. "4900012000" plus thirty F's passes while a 39-character string
        // fails.
        if (!theAddressString.equals("") // NOT_LOCALIZABLE
            && 
            (!theAddressString.substring(0, 2).equals(AAL2_END_ADDERESS_START) || 
             !theAddressString.endsWith("FFF") ||
             theAddressString.length() != 40))
        {
            isNokiaFormat = false;
        }
        return isNokiaFormat;
    }

    protected void endAddressTyped()
    {
        if (isProcessActionsEnabled())
        {
            String address = myAalEndField.getText();
            if (myControl.isCreatingNew())
            {
                updateIcon(true, true, myEndAddressModifiedLabel);
            }
            else
            {
                // The address is padded before it is stored, so "49ABC" is saved with 35 F's
                // appended. hasAal2EndAddressChanged then compares the padded form.
                myAal2SigCopy.setEndPointAddress(validateAal2EndAddress(address));

                // An empty field hides the pencil even if it differs from the original.
                updateIcon(myAal2SigControl.hasAal2EndAddressChanged(), "".equals(address), //$NON-NLS-1$
                           myEndAddressModifiedLabel);
            }
        }
    }

    /**
     * Update the icon for this object according to the parameter and pencil visibility
     * @param isFieldModified True if the field is changed
     * @param isEmpty True if the text field is empty
     * @param theIcon The icon to change
     */
    protected void updateIcon(boolean isFieldModified, boolean isEmpty, JLabel theIcon)
    {
        // Pencils change only while an existing termination is edited outside the wizard; in the
        // other modes the icon is left as it is.
        if (!myControl.isCreatingNew() && !myControl.isInCommmissioningWizard())
        {
            if (isFieldModified && (!isEmpty))
            {
                theIcon.setIcon(myPenIcon);
            }
            else
            {
                theIcon.setIcon(myHiddenPenIcon);
            }

        }

        // The controller is notified in every mode, with just the modified flag.
        myControl.viewEditedNotify(isFieldModified);
        
        
    }
    /**
     * Convenience method to set limitations
     *
     * @param theTextField The field to limit
     * @param theSize The maximum size to restrict
     */
    private void setLimitation(JTextField theTextField, final int theSize)
    {


        // Anonymous document that enforces theSize and hex-only input. theSize is final so the
        // inner class can read it.
        theTextField.setDocument(new PlainDocument()
        {
        String hexaChars = "0123456789ABCDEFabcdef"; // NOT_LOCALIZABLE
            public void insertString(int offs, String str, AttributeSet a) throws BadLocationException
            {
                // Null inserts are ignored.
                if (str == null)
                {
                    return;
                }
    
                // The whole insert is rejected if it would exceed theSize or holds any non-hex
                // character, e.g. pasting "49G" inserts nothing. Accepted text is stored
                // upper-cased.
                if ((getLength() + str.length() <= theSize) && isValidChar(str))
                {
                    super.insertString(offs, str.toUpperCase(), a);
                }
            }
            
            protected void insertUpdate(AbstractDocument.DefaultDocumentEvent chng, AttributeSet attr)
            {
                // The same size bound is applied before the base update bookkeeping runs.
                if (getLength() + chng.getLength() <= theSize)
                {
                    super.insertUpdate(chng, attr);
                }
            }
            
            /**
             * Check if all the characters to be inserted are hexadecimal digits
             *
             * @param str The string to check
             * @return True if the typed field is valid
             */
            private boolean isValidChar(String str)
            {
                int valid = 0;
                final char[] chars = str.toCharArray();
                for(int idx=0; idx<chars.length;idx++)
                {
                    if(hexaChars.indexOf(chars[idx]) != -1)
                    {
                        valid++;
                    }
                }
                // Every character must be hex. An empty string gives 0 == 0 and passes.
                return valid == chars.length;
            }
            

        });
    }

    /**
     * Check if the AAL2 end address field contains any data
     * @return True if field is not empty
     */
    private boolean isAal2EndFieldValid()
    {
        return !(myAalEndField.getText().length() == 0);
    }

    /**
     * Check if the WBTS id field contains valid value
     * @return  True if the WBTS id is within the valid range
     */
    private boolean isWbtsIdFieldValid()
    {
        return myWbtsIdField.hasValidValue();
    }
    
    /**
     * Fill AAL2 endaddress field left bytes with 'F's if needed, up to 40 characters.
     * @param theAddress The address to fill
     * @return The filled address.
     */
    private String validateAal2EndAddress(String theAddress)
    {
        
        String end = theAddress;
        int ln = theAddress.length();
        // Text of 40 or more characters is returned unchanged. Shorter text gets 40 minus its
        // length F's appended, e.g. 10 characters gain 30.
        if (ln < 40)
        {
            int number = 40 - ln;
            StringBuilder addr = new StringBuilder(number);

            for (int cnt = 0; cnt < number; cnt++)
            {
                addr.append(FILL_CHARACTER);
            }

            end = end + addr.toString();
        }
        
        return end;

    }
    
    /**
     * Set the IpInfo model. This is used to check if wbts id fieldd changes. 
     * @param theNewWbtsIdInfo The IpInfo that is currently used
     */
    public void setWbtsIdModel(IpInfo theNewWbtsIdInfo)
    {
            // cancelChangesRequest replaces this with the original IpInfo. wbtsIdTyped and
            // createVcTermination write into whatever object is set here.
            myIpInfo = theNewWbtsIdInfo;
    }
    
    /**
     * Builds the 40-character address from the id, e.g. 65534 gives "49", "65534", "000" and then
     * thirty F's.
     */
    private String getAal2EndAddress(long theWbtsIdNumber)
    {
        StringBuilder address = new StringBuilder(41);
        address.append(AAL2_END_ADDERESS_START);
        address.append(myFormatter.format(theWbtsIdNumber));
        address.append(AAL2_END_ADDRESS_TP_ID);
        address.append(AAL2_END_ADDRESS_END);
        return address.toString();
    }
}
