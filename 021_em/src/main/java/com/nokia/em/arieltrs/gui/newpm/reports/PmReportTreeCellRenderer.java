package com.nokia.em.arieltrs.gui.newpm.reports;

import com.nokia.em.arieltrs.gui.newpm.PmMeasurementPropertyControl;
import com.nokia.em.arieltrs.gui.newpm.PmPropertiesControlBase;
import com.nokia.em.arieltrs.gui.util.GuiModelHelper;
import com.nokia.em.bts.trs.model.atm.Aal2Profile;
import com.nokia.em.bts.trs.model.atm.VirtualChannel;
import com.nokia.em.bts.trs.model.atm.VirtualPath;
import com.nokia.em.bts.trs.model.cesopsn.CesInterface;
import com.nokia.em.bts.trs.model.dcn.EthernetDcnIface;
import com.nokia.em.bts.trs.model.dcn.TimingOverPacket;
import com.nokia.em.bts.trs.model.dcn.VlanInterface;
import com.nokia.em.bts.trs.model.pm.PmChartModel;
import com.nokia.em.bts.trs.model.pm.PmMeasurementProperty;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.widgets.tree.PDefaultTreeCellRenderer;

import java.awt.Component;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Renders the nodes of the PM report tree view
 */

public class PmReportTreeCellRenderer extends PDefaultTreeCellRenderer
{
	private PmReportsControl myReportsControl;	
	private Icon myPlaceHolderIcon;
	private Icon myWarningIcon;
	private ResourceBundle myResourceBundle;
	
	/**
	 * Create a tree cell renderer for the PM report tree widget
 	 *  
	 * @param myReportsControl the PM report controller
	 */
	public PmReportTreeCellRenderer(PmReportsControl myReportsControl)
	{
		this.myReportsControl = myReportsControl;
		myResourceBundle = I18n.getI18n().getBundle(getClass());		
		myWarningIcon = myResourceBundle.getImageIcon("Warning_Icon");
		myPlaceHolderIcon = myResourceBundle.getImageIcon("ModifiedPlaceholder_Icon");
	}
	
	/**
	 * Overwritten so we use default images for all nodes
	 * @return null
	 */
	@Override
	public Icon getClosedIcon()
	{
		return null;
	}
	
	/**
	 * Overwritten so we use default images for all nodes
	 * @return null
	 */
	@Override
	public Icon getLeafIcon()
	{
		return null;
	}

	/**
	 * Overwritten so we use default images for all nodes
	 * @return null
	 */
	@Override
	public Icon getOpenIcon()
	{
		return null;
	}
	
	/**
	 * Set our custom text and icon for the tree node
	 */
    @Override
    public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded, boolean leaf, int row, boolean hasFocus) 
    {
    	if(value instanceof DefaultMutableTreeNode) 
    	{
    		// The superclass call must come first so it sets colours and selection state; the text
    		// and icon set below then override what it chose.
    		JLabel label = (JLabel)super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
    		Object treeNodeObject = ((DefaultMutableTreeNode)value).getUserObject();
    		    		
        	// Plain strings are shown as they are, with no resource lookup.
        	if (treeNodeObject instanceof String)
        	{
        		label.setText((String)treeNodeObject);       		
        	}

        	// If node is AAL2 measurement, then we must read AAL2 profile name rather than virtual channel number
        	else if ((value instanceof PmReportsView.ReportTreeNode) && ((PmReportsView.ReportTreeNode)value).isAalProfile())
        	{
        		// The node's user object is taken to be a VirtualChannel here; any other type
        		// throws ClassCastException.
        		Aal2Profile aal2Profile = (Aal2Profile) ((VirtualChannel)((PmReportsView.ReportTreeNode)value).getUserObject()).getAalProfile();
        		label.setText(getNodeText(aal2Profile));
        	}
        	else
        	{
        		// A null user object gives empty text through getNodeText.
        		label.setText(getNodeText(treeNodeObject));
        	}
       	
        	// Check for any values over threshold in this node and all its children
        	if (treeNodeObject != null && hasValuesOverThreshold((DefaultMutableTreeNode)value, expanded))
        	{
        		label.setIcon(myWarningIcon);    		
        	}
        	else
        	{
        		// The placeholder keeps the label's icon area the same width whether or not a
        		// warning is shown.
        		label.setIcon(myPlaceHolderIcon);
        	}    		
    		       	
	        return label;
		}
		else
		{
			// Values that are not DefaultMutableTreeNode get no component at all.
			return null;
		}
    }
    
	/**
	 * Get the text to display in the tree node
	 * 
	 * @param treeNodeObject the data in the tree node
	 * 
	 * @return the text that will be displayed in the tree node
	 */
    private String getNodeText(Object treeNodeObject)
    {
    	// A null value gives empty text, so the label is blank.
    	if (treeNodeObject == null)
    	{
    		return "";
    	}
    	else if (treeNodeObject.equals(PmMeasurementProperty.PmReportTypes.ACCEPTANCE))
		{
			return myResourceBundle.getString("PmGui.ReportTypeAcceptance_Text");
		}
		else if (treeNodeObject.equals(PmMeasurementProperty.PmReportTypes.OPTIMIZATION))
		{
			return myResourceBundle.getString("PmGui.ReportTypeOptimization_Text");
		}
		else if (treeNodeObject.equals(PmMeasurementProperty.PmReportTypes.TROUBLESHOOTING))
		{
			return myResourceBundle.getString("PmGui.ReportTypeTroubleshooting_Text");
		}
		else if (treeNodeObject.equals(PmMeasurementProperty.PmReportTypes.FULL))
		{
			return myResourceBundle.getString("PmGui.ReportTypeFull_Text");
		}
		else if (treeNodeObject.equals(PmMeasurementPropertyControl.PmMeasurementCategories.HW))
		{
			return myResourceBundle.getString("PmGui.PmReportsViewPhysicalLayerNode_Text");
		}
		else if (treeNodeObject.equals(PmMeasurementPropertyControl.PmMeasurementCategories.IMA))
		{
			return myResourceBundle.getString("PmGui.PmReportsViewImaNode_Text");
		}
		else if (treeNodeObject.equals(PmMeasurementPropertyControl.PmMeasurementCategories.ATM))
		{
			return myResourceBundle.getString("PmGui.PmReportsViewAtmNode_Text");
		}
    	else if (treeNodeObject.equals(PmMeasurementPropertyControl.PmMeasurementCategories.IP))
		{
			return myResourceBundle.getString("PmGui.PmReportsViewipNode_Text");
		}
		else if (treeNodeObject.equals(PmMeasurementPropertyControl.PmMeasurementCategories.AOE))
		{
			return myResourceBundle.getString("PmGui.PmReportsViewAoeNode_Text");
		}
		else if (treeNodeObject.equals(PmMeasurementPropertyControl.IpMeasumentTypes.ICMP))
		{
			return myResourceBundle.getString("PmGui.PmMeasurementsViewIcmpNodeLabel_Text");
		}
		else if (treeNodeObject.equals(PmMeasurementPropertyControl.IpMeasumentTypes.IP))
		{
			return myResourceBundle.getString("PmGui.PmMeasurementsViewIpNodeLabel_Text");
		}
		else if (treeNodeObject instanceof VlanInterface)
		{
			return GuiModelHelper.vlanToGuiText(myResourceBundle, (VlanInterface)treeNodeObject);
		}
		else if (treeNodeObject instanceof EthernetDcnIface)
		{
			return GuiModelHelper.ethernetDcnInterfaceToGuiText(myResourceBundle, (EthernetDcnIface)treeNodeObject, false);
		}
		else if (treeNodeObject instanceof CesInterface)
		{
			return GuiModelHelper.cesToGuiText(myResourceBundle, (CesInterface)treeNodeObject);
		}
		else if (treeNodeObject instanceof TimingOverPacket)
		{
			return myResourceBundle.getString("PmGui.PmMeasurementsViewTopNodeLabel_Text");
		}
		else if (treeNodeObject instanceof VirtualPath)
		{
			return GuiModelHelper.virtualPathToGuiText(myResourceBundle, false, false, false, (VirtualPath)treeNodeObject);
		}
		else if (treeNodeObject instanceof VirtualChannel)
		{
			return GuiModelHelper.virtualChannelToGuiText(myResourceBundle, false, false, false, false, (VirtualChannel)treeNodeObject);
		}
		else if (treeNodeObject instanceof Aal2Profile)
		{
			return myResourceBundle.getString("PmGui.PmMeasurementsViewAal2ProfileNodeLabel_Text");
		}
		else
		{
			// Whatever matches nothing above is taken to be a non-empty List whose first element
			// is a PmChartModel; any other object throws a ClassCastException, and an empty list
			// throws IndexOutOfBoundsException.
			return PmPropertiesControlBase.getLocationText(((PmChartModel)((List<?>)treeNodeObject).get(0)).getUserObject(), myResourceBundle);
		}
    }
    
	/**
	 * Check for any values over threshold in a node and in all its children 
	 * 
	 * @param treeNode the tree node we are rendering
	 * @param expanded tells if the node is expanded or not
	 * 
	 * @return true if there is one or more values over threshold otherwise false
	 */
    private boolean hasValuesOverThreshold(DefaultMutableTreeNode treeNode, boolean expanded)
    {
    	boolean hasValuesOverThreshold = false;
    	
    	// Check the node itself   	    
    	if (myReportsControl.hasValuesOverThreshold(treeNode))
    	{
    		hasValuesOverThreshold = true;
    	}

    	// Check node's children 
    	if (!expanded && treeNode.getChildCount() > 0) 
   		{
       		// The loop does not stop at the first hit, so every descendant is still visited.
       		for (int i = 0; i < treeNode.getChildCount(); i++)
       		{
       	    	if (hasValuesOverThreshold((DefaultMutableTreeNode)treeNode.getChildAt(i), false))	
       	    	{
       	    		hasValuesOverThreshold = true;
       	    	}
       		}
    	}
    	
    	return hasValuesOverThreshold;
    }
}
// EOF
