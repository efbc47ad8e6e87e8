package com.nokia.em.bts.common.commissioning.core;

import com.nokia.em.bts.common.component.module.ModuleTiltProperties;
import com.nokia.em.bts.common.hwmodel.AbstractCabinetModel;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.TiltModel;
import com.nokia.em.bts.common.util.SiteConf;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.gui.treeview.PTableLeafNode;
import com.nokia.em.poseidon.gui.treeview.PTitleNode;

import java.math.BigDecimal;
import java.util.List;
import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * This class is used to create RET/RAE settings nodes which user can find in Report page.
 * 
 */
public final class AdditionalSettings
{
    /**
     * Instance of resource bundle for internationalization.
     */
    private final static ResourceBundle myRB = I18n.getI18n().getBundle(AdditionalSettings.class);
	

    /**
     * Private constructer to make class unable to instantiate
     */    
    private AdditionalSettings()
    {
    	//nothing to do
    }    


    /**
     * Creates RET settings parameters PTitleNode.
     * @param mediator The BTSCommisioning mediator class.
     * @return PTitleNode The created root node, or null on error.
     */
    public static PTitleNode getRETNode(BTSCommissioningMediator mediator)
    {    	
    	// Any exception while building the tree drops the whole RET tree and makes the method
    	// return null, so callers must handle a null node.
    	PTitleNode retTitleNode = null;
    	try 
    	{
    		retTitleNode = new PTitleNode(myRB.getString("Additional.Settings.report.RETSettings_Text"), true, 1, null);
    		
    		// Get cabinet and RETs
    		BTSHwModelService hwService = PoseidonRuntime.getRuntime().getService(BTSHwModelService.class);
    		AbstractCabinetModel cabinetModel = hwService.getCabinetModel(AbstractCabinetModel.class);
    		// Category 1 selects the tilt models listed under RET, and getRAENode passes 2 for
    		// RAE. The shown code does not tell what other values mean.
    		List<TiltModel> tilts = cabinetModel.getTiltModels(1);
    		
    		for (TiltModel tilt : tilts)
    		{
    			// The indexes used below (0 product code, 1 serial number, 12 status, 13 error
    			// code) assume this array keeps a fixed layout for every tilt.
    			String[] propertyValues = ModuleTiltProperties.getPropertyValues(
    					ModuleTiltProperties.generatePropertyKeyValuePairs(tilt.getId())); 
    			
    			String nodeTitle =  tilt.getNameWithRF();  		
    			PTitleNode frTitleNode = new PTitleNode(nodeTitle, true, 1, null);
    			// The two false flags build a read-only table, so the report shows no add or edit
    			// buttons.
    			PTableLeafNode frNode = new PTableLeafNode(false, false); // no add/edit buttons
    			frTitleNode.addChild(frNode);
    			
    			frNode.addRow(getSerialNumberRow(propertyValues));
    			frNode.addRow(getProductCodeRow(propertyValues));
    			frNode.addRow(getTiltAngleRow(tilt, SiteConf.TILT_ANGLE_UNDEFINED, myRB.getString("Additional.Settings.report.Angle_Text")));

				// The target-angle row is optional. If the user's angle cannot be read, only that
				// row is skipped and the rest of this RET is still listed.
				addTargetAngleRow(frNode, mediator, tilt, "Additional.Settings.report.TargetAngle_Text",
						"Additional.Settings.report.RETTargetAngleStatus_Text");
    			                   			
    			frNode.addRow(getStatusRow(propertyValues));
    			frNode.addRow(getErrorCodeRow(propertyValues));
     			
    			retTitleNode.addChild(frTitleNode);
    		}    		
    	}
    	catch (Exception e)
    	{
    		Logger.getLogger(AdditionalSettings.class).error("AdditionalSettings: ", e);
    		return null;
    	}
        return retTitleNode;
    }
    
    
    /**
     * Creates RAE's settings parameters PTitleNode.
     * @param mediator The BTSCommisioning mediator class.    
     * @return PTitleNode The created root node, or null on error.
     */
    public static PTitleNode getRAENode(BTSCommissioningMediator mediator)
    {    	
    	// As in the RET node, a failing target-angle lookup only skips that row. Any other
    	// exception aborts the whole RAE tree and the method returns null.
    	PTitleNode retTitleNode = null;
    	try 
    	{
    		retTitleNode = new PTitleNode(myRB.getString("Additional.Settings.report.RAESettings_Text"), true, 1, null);
    		
    		// Get cabinet and RAEs
    		BTSHwModelService hwService = PoseidonRuntime.getRuntime().getService(BTSHwModelService.class);
    		AbstractCabinetModel cabinetModel = hwService.getCabinetModel(AbstractCabinetModel.class);
    		List<TiltModel> tilts = cabinetModel.getTiltModels(2);
    		
    		for (TiltModel tilt : tilts)
    		{
    			String[] propertyValues = ModuleTiltProperties.getPropertyValues(
    					ModuleTiltProperties.generatePropertyKeyValuePairs(tilt.getId())); 

    			StringBuffer sBuffer = new StringBuffer();
    			
    			// The title is built from the '/'-separated parts of property 5, leaving out any
    			// part that starts with the local-cell label. Each kept part keeps its own spacing
    			// and gets one trailing space.
    			String[] edit = propertyValues[5].split("/");
    			for (String ed: edit)
    			{
        			sBuffer.append(ed.trim().startsWith(myRB.getString("RetProperties.LocalCell_Text")) ? "" : ed + " ");    				
    			}
    			
    			// The result is "<kept parts> <RAE label> <number>". The extra space makes a
    			// double gap after the kept parts.
    			sBuffer.append(" ");
    			sBuffer.append(myRB.getString("RETSettings.NewUnit_RAE_Text"));
    			sBuffer.append(" ");
    			sBuffer.append(tilt.getNumber());
    			
    			PTitleNode frTitleNode = new PTitleNode(sBuffer.toString(), true, 1, null);
    			PTableLeafNode frNode = new PTableLeafNode(false, false); // no add/edit buttons
    			frTitleNode.addChild(frNode);
    			
    			frNode.addRow(getSerialNumberRow(propertyValues));
    			frNode.addRow(getProductCodeRow(propertyValues));
    			frNode.addRow(getTiltAngleRow(tilt, SiteConf.RAE_ANGLE_UNDEFINED, myRB.getString("Additional.Settings.report.Offset_Text")));
    			// The RAE rows are built like the RET rows, but with RAE's undefined marker and
    			// the offset labels.
    			addTargetAngleRow(frNode, mediator, tilt, "Additional.Settings.report.TargetOffset_Text",
    					"Additional.Settings.report.RAETargetAngleStatus_Text");
    			    			
    			frNode.addRow(getStatusRow(propertyValues));
    			frNode.addRow(getErrorCodeRow(propertyValues));  			
    			
     			retTitleNode.addChild(frTitleNode);
    		}    		
    	}
    	catch (Exception e)
    	{
    		Logger.getLogger(AdditionalSettings.class).error("AdditionalSettings: ", e);
    		return null;
    	}
        return retTitleNode;
    }
    
    
	/**
	 * Create the row of serial number
	 * @param propertyValues the related properties
	 * @return serial number row
	 */
    private static Vector<String> getSerialNumberRow(String[] propertyValues)
    {
		Vector<String> row = new Vector<String>();
		row.add(myRB.getString("serialNumberLabel_Text"));
		row.add(propertyValues[1]);
    	return row;
    }
   

	/**
	 * Create the row of product code
	 * @param propertyValues the related properties
	 * @return product code row
	 */
    private static Vector<String> getProductCodeRow(String[] propertyValues)
    {
		Vector<String> row = new Vector<String>();
		row.add(myRB.getString("productCodeLabel_Text"));
		row.add(propertyValues[0]);
		return row;
    }
    
    
	/**
	 * Create the row of status of RET/RAE
	 * @param propertyValues the related properties
	 * @return status row
	 */
    private static Vector<String> getStatusRow(String[] propertyValues)
    {
		Vector<String> row = new Vector<String>();
		row.add(myRB.getString("Additional.Settings.report.Status_Text"));
		row.add(propertyValues[12]);
    	return row;
    }
    
    
	/**
	 * Create the row of error code from RET/RAE
	 * @param propertyValues the related properties
	 * @return error code row
	 */
    private static Vector<String> getErrorCodeRow(String[] propertyValues)
    {
		Vector<String> row = new Vector<String>();
		row.add(myRB.getString("Additional.Settings.report.ErrorCode_Text"));
		String retErrText = propertyValues[13];
		// An empty error code is reported as OK rather than as a blank cell.
		row.add(("".equals(retErrText)) ? myRB.getString("EACReport.OK_Text") : retErrText);
		return row;
    }
 
    
	/**
	 * Get the row with the value of tilt angle, or undefined.
	 * @param tilt the target RET/RAE instance
	 * @return tilt angle row
	 */
    private static Vector<String> getTiltAngleRow(TiltModel tilt, float undefined, String title)
    {
    	Vector<String> row = new Vector<String>();
		row.add(title);
		
		BigDecimal angle = tilt.getTiltAngle();
		String angleText = myRB.getString("RetProperties.Undefined_Text");
		// An undefined angle can arrive either as null or as the sentinel float passed in, which
		// is different for RET and RAE. Both cases show the Undefined text.
		if (angle != null && angle.floatValue() != undefined)
		{
			angleText = String.valueOf(angle.floatValue()); 
		}
		row.add(angleText);

    	return row;
    }
 
    
	/**
	 * Adds the target-angle row of the tilt to the table. The two keys name the row's label and
	 * status texts. If the user's angle cannot be read, the error is logged and only this row is
	 * skipped.
	 */
    private static void addTargetAngleRow(PTableLeafNode frNode, BTSCommissioningMediator mediator, TiltModel tilt,
			String targetKey, String statusKey)
    {
		Vector<String> row = null;
		try
		{
			row = getTargetAngle(mediator.getRetController().getUserAngle(tilt.getId()), tilt,
					myRB.getString(targetKey), myRB.getString(statusKey));
		}
		catch (Exception e)
		{
			Logger.getLogger(AdditionalSettings.class).error("AdditionalSettings: user's input value is incorrect. ", e);
		}
		// getTargetAngle returns null when no target was entered or it matches the current
		// angle, and then no row is added.
		if (row != null) {
			frNode.addRow(row);
		}
    }

	/**
	 * Get the value of target angle, or return null if the target angle is identical with original angle.
	 * @param targetAngle target angle which setting to RET/RAE
	 * @param tilt RET/RAE instance
	 * @return the target angle value
	 */
    private static Vector<String> getTargetAngle(String targetAngle, TiltModel tilt, String targetText, String statusText)
    {
		// The current angle is rendered with String.valueOf(float), so a target is shown only if
		// its text differs. For example, "3.0" matches a current 3.0, but "3" does not and still
		// gets a row.
		String angle = (tilt.getTiltAngle() != null) ? 
        		String.valueOf(tilt.getTiltAngle().floatValue()) : myRB.getString("Additional.Settings.report.Offset_Text");
				
		Vector<String> row = null;
    	// A null target means nothing was entered, so no row is made.
    	if (targetAngle != null && !targetAngle.equals(angle))
    	{
    		row = new Vector<String>();
			row.add(targetText);
			row.add(targetAngle + " " + statusText);
    	}
    	
    	return row;
    }
}
