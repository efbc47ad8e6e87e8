/*
 * Edits one flag of an Ethernet DCN interface, whether public IP packets are discarded, through a
 * single check box. setUsedModel loads a deep copy into the box, and clicks report to the control
 * whether the box now differs from that copy. getModifiedModelObjects writes the box state back
 * into the copy and returns it. updateGuiState narrows whether the box can be edited using the
 * control's permissions and connection state, and shows an info label when there is no remote
 * connection.
 */
package com.nokia.em.arieltrs.gui.ipproperties.interfaces;

import com.nokia.em.bts.trs.gui.properties.ViewBase;
import com.nokia.em.bts.trs.model.ModelObject;
import com.nokia.em.bts.trs.model.dcn.EthernetDcnIface;
import com.nokia.em.poseidon.frameworks.i18n.localizer.swing.SwingHierarchyIterator;
import com.nokia.widgets.ClientProperties;
import com.nokia.widgets.labels.PLabel;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class LmpPropertyView extends ViewBase implements ItemListener
{
    private JCheckBox myDcnRestrictedModeInUseChkBox;
    private PLabel myTitle;
    private PLabel myDcnModeInfoLabel;
    /**
     * Deep copy owned by this view, so edits never touch the model passed to setUsedModel until
     * the copy is handed out by getModifiedModelObjects.
     */
    private EthernetDcnIface myEthernetDcnIface;
    private LmpPropertyControl myControl;

    public LmpPropertyView(LmpPropertyControl control)
    {
        super(control);
        myControl = control;
        buildUI();
    }


    /**
     * Action processing is switched off while the box is loaded, so the programmatic setSelected
     * does not reach itemStateChanged and report an edit to the control.
     */
    public void setUsedModel(EthernetDcnIface model)
    {
        setProcessActions(false);
        setGuiVisibility(true);
        myEthernetDcnIface = (EthernetDcnIface) model.getDeepCopy();
        myDcnRestrictedModeInUseChkBox.setSelected(myEthernetDcnIface.isDiscardPublicIpPacketsEnabled());
        setProcessActions(true);
    }


    public void updateGuiState()
    {
        final boolean enabled = myControl.isModifyingAllowed();
        setEditingEnabled(enabled);

        final boolean remotelyConnected = myControl.isRemotelyConnected();
        // This narrows the enabled state just set by setEditingEnabled: the check box is
        // editable only when modifying is allowed and it is remotely connected or in offline mode.
        myDcnRestrictedModeInUseChkBox.setEnabled(enabled && (remotelyConnected || myControl.isOfflineMode()));
        // The info label appears only while the box is shown and there is no remote connection;
        // for example, in offline mode without a remote connection the box stays enabled and the
        // label is visible.
        myDcnModeInfoLabel.setVisible(myDcnRestrictedModeInUseChkBox.isVisible() && !remotelyConnected);
    }


    public void setEditingEnabled(boolean isEnabled)
    {
        myDcnRestrictedModeInUseChkBox.setEnabled(isEnabled);
    }


    public void clear()
    {
    }

    /**
     * Returns either an empty list or a list holding the single copy. After the write-back the
     * copy matches the box, so doModificationsExist returns false until the box is toggled again.
     */
    public List<ModelObject> getModifiedModelObjects()
    {
        List<ModelObject> modified = new ArrayList<ModelObject>();

        if (doModificationsExist())
        {
            myEthernetDcnIface.setDiscardPublicIpPacketsEnabled(myDcnRestrictedModeInUseChkBox.isSelected());
            modified.add(myEthernetDcnIface);
        }

        return modified;

    }

    public void setEmptyModel()
    {
        setGuiVisibility(false);
    }


    /**
     * Ignored while processing is disabled, which covers the check box load in setUsedModel.
     */
    public void itemStateChanged(ItemEvent itemEvent)
    {
        if (isProcessActionsEnabled())
        {
            if (itemEvent.getSource() == myDcnRestrictedModeInUseChkBox)
            {
                dcnRestrictedModeInUseCheckBoxClicked();
            }
        }
    }


    protected void viewEditedNotify(boolean isEdited)
    {
        myControl.viewEditedNotify(isEdited);
    }


    protected JPanel buildContentArea()
    {
        JPanel contentPanel = new JPanel(new GridBagLayout());
        GridBagConstraints gridBag;

        myTitle = new PLabel();
        myTitle.setName("LmpPropertyView.LabelLmpDcnInterface");
        myTitle.setLabelType(ClientProperties.LABEL_TITLE);
        myTitle.setLabelTextBold();

        // The title spans two columns in row 0, the check box sits in row 1 and the info label
        // spans three columns in row 2.
        gridBag = new GridBagConstraints(0, 0, 2, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0,12,0,0), 0, 0);
        contentPanel.add(myTitle, gridBag);

        myDcnRestrictedModeInUseChkBox = new JCheckBox();
        myDcnRestrictedModeInUseChkBox.setName("LmpPropertyView.LabelDcnRestrictedModeInUse");
        myDcnRestrictedModeInUseChkBox.addItemListener(this);

        gridBag = new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(12,24,0,0), 0, 0);
        contentPanel.add(myDcnRestrictedModeInUseChkBox, gridBag);

        myDcnModeInfoLabel = new PLabel();
        myDcnModeInfoLabel.setIcon(myResourceBundle.getImageIcon("InfoSmall_Icon"));
        myDcnModeInfoLabel.setName("LmpPropertyView.DcnRestrictedModeInfo");
        myDcnModeInfoLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
        myDcnModeInfoLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
        myDcnModeInfoLabel.setVerticalTextPosition(SwingConstants.TOP);

        gridBag = new GridBagConstraints(0, 2, 3, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(12,12,0,0), 0, 0);
        contentPanel.add(myDcnModeInfoLabel, gridBag);

        // add glue panel to use all the space left
        JLabel gluePanel = new JLabel();
        // Only this cell has non-zero weights, so it takes all the spare space and keeps the other
        // components packed at the top left.
        gridBag = new GridBagConstraints(0, 5, 2, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST,
            GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0);
        contentPanel.add(gluePanel, gridBag);

        myLocalizer.localizeObjectHierarchy(new SwingHierarchyIterator(this));

        return contentPanel;
    }

    protected boolean isApplyAllowed()
    {
        return doModificationsExist();
    }

    /**
     * With no model loaded there is nothing to compare, so the result is false. Otherwise a change
     * exists exactly when the box differs from the copy's flag.
     */
    protected boolean doModificationsExist()
    {
        if (null == myEthernetDcnIface)
        {
            return false;
        }

        return myEthernetDcnIface.isDiscardPublicIpPacketsEnabled() != myDcnRestrictedModeInUseChkBox.isSelected();
    }


    /**
     * Restores the box from the copy. If action processing is on, the resulting item event reports
     * the view as unedited.
     */
    protected void cancelRequest()
    {
        if (myControl != null)
        {
            myDcnRestrictedModeInUseChkBox.setSelected(myEthernetDcnIface.isDiscardPublicIpPacketsEnabled());
            super.cancelRequest();
        }
    }

    /**
     * Hides or shows all three components together; setEmptyModel hides them and setUsedModel
     * shows them again.
     */
    private void setGuiVisibility(boolean visible)
    {
        myTitle.setVisible(visible);
        myDcnRestrictedModeInUseChkBox.setVisible(visible);
        myDcnModeInfoLabel.setVisible(visible);
    }


    private void dcnRestrictedModeInUseCheckBoxClicked()
    {
        viewEditedNotify(doModificationsExist());
    }

}
