package com.nokia.em.bts.common.commissioning.model;

import com.nokia.em.bts.common.btsproperties.TreeProperties;
import com.nokia.em.bts.common.commissioning.model.mdinitializer.InitOptions;
import com.nokia.em.bts.common.dialog.DialogController;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.BoardModel;
import com.nokia.em.bts.common.hwmodel.Carrier;
import com.nokia.em.bts.common.hwmodel.CellModel;
import com.nokia.em.bts.common.hwmodel.DeviceProperty;
import com.nokia.em.bts.common.hwmodel.HwUnit2;
import com.nokia.em.bts.common.hwmodel.SiteModel;
import com.nokia.em.bts.common.hwmodel.UnitItem;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundleFactory;
import com.nokia.em.poseidon.gui.treeview.TreeNode;
import com.nokia.em.poseidon.gui.treeview.TreeOptions;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Observer;
import java.util.Set;
import java.util.Vector;

import org.apache.log4j.Logger;

/**
 *This class is the base model for ALD Settings
 */
public abstract class ALDSettingsModel extends CommissioningModelBase implements Observer, DialogController
{
	protected MessageBundle messages = MessageBundleFactory.getInstance().getBundle(getClass());
	protected Logger log = Logger.getLogger(getClass());
	protected BTSHwModelService hwModelService;
	protected HWConfigurationModel hwConfigModel;
	private static final String[] strings;
	
	public ALDSettingsModel(AbstractCommissioningModel parent, ScfHandler setupScfHandler, 
            ScfHandler reconfigureScfHandler, InitOptions initOptions) 
	{
		super(parent, setupScfHandler, reconfigureScfHandler, initOptions);
		hwModelService = (BTSHwModelService)PoseidonRuntime.getInstance().getService(BTSHwModelService.class);
		hwConfigModel = (HWConfigurationModel)getParentModel().getModel(strings[8]);
	}
    
    public TreeProperties findPropertyByName(String aName)
    {
        for(TreeProperties c : HWConfigurationModel.getBtsProperties().getProperties(DeviceProperty.ALD))
        {
            if(aName.equals(c.getValue(strings[9]) + c.getValue(strings[10])))
                return c;
        }
        return null;
    }
    
    protected void populateTree( TreeNode aChild, TreeOptions aOut, HwUnit2 aInfo )
    {
    	for(HwUnit2.UnitEntry entry : aInfo.getEntries())
    	{
    		if ( entry.getName().equals(strings[1]))
    		{
                //Check if connectivity data is available
                if (aInfo.hasConnectivityData())
                {
                    String[] caption = {"","",""};
                    TreeOptions lUnitOut = new TreeOptions(false,false);
                    lUnitOut.setCaptions(caption);
                    aChild.addChild(lUnitOut);
                    
                    Vector<String> lUnitCaptions = new Vector<String>();
                    lUnitCaptions.add(messages.getString(strings[6]));
                    lUnitCaptions.add(messages.getString(strings[7]));
                    lUnitCaptions.add(messages.getString(strings[3]));
                    lUnitOut.addRow(lUnitCaptions);
                    
                    for (UnitItem item : aInfo.getItems(true))
                    {
                        if (!item.isHidden())
                        {
                            Vector<String> values = new Vector<String>();
                            try
                            {
	                            values.add(item.getSource().toString());
	                            values.add(item.getTarget().toString());
	                            values.add(item.getType().toString());
	                            lUnitOut.addRow(values);
                            }
                            catch(NullPointerException npe)
                            {
                            	log.trace(strings[2]);
                            }
                        }
                    }
                }
    		}
    		else
    		{
                if (entry.getValue() == null)
                    continue;
                Vector<String> values = new Vector<String>();
                values.add(entry.getName());
	                if(entry.getName().equals(messages.getString(strings[5])))
	               	{
		                	values.add(entry.getValue().toString() + " "+ messages.getString(strings[4]));
	                }
                	else
	                {
		                values.add(entry.getValue().toString());
	                }
                aOut.addRow(values);
    		}
    	}
    }
	
	public List<Carrier> getSiteUnits()
	{
	    List< Carrier > result = new ArrayList< Carrier >();
	    SiteModel site = hwModelService.getEditableSiteModel(SiteModel.class, strings[0]);
	    if (site==null)
	    	return result;
	    for (BoardModel board : site.getBts().getBoards())
	    {
	    	if(isRelevant(board))
	            result.addAll(board.getCarriers());
	    }
	    return result;
	}
    
    protected List< ? extends Carrier > getNeighbourUnits(
            Carrier aUnit)
    {
        Set< Carrier > first = new HashSet< Carrier >();
        List< Carrier > result = new ArrayList< Carrier >();
        for(CellModel cm : aUnit.getCells())
        {
            first.addAll(cm.getAllUnits());
            first.addAll(collectCells(cm.getAllUnits(), aUnit));
        }
        result.addAll(first);
        return result;
    }
    
    private List< ? extends Carrier > collectCells(
            List< ? extends Carrier > aUnits, Carrier aUnit)
    {
        Set< Carrier > second = new HashSet< Carrier >();
        List< Carrier > result = new ArrayList< Carrier >();
        for(Carrier caR : excludeUnit(aUnits, aUnit))
        {
            for(CellModel cm : caR.getCells())
            {
                second.addAll(cm.getAllUnits());
            }
        }
        result.addAll(second);
        return result;
    }
    
    private List< ? extends Carrier > excludeUnit(
            List< ? extends Carrier > aUnits, Carrier aUnit)
    {
        List< Carrier > result = new ArrayList< Carrier >();
        for(Carrier ca : aUnits)
        {
            if (!ca.equals(aUnit))
            {
                result.add(ca);
            }
        }
        return result;
    }
	
	/**
     * Picks the last unit from the list of provided units that is not the provided preferred one
     * 
     * @param aList List of units
     * @param aPrefered Preferred unit
     * 
     * @return Non preferred unit
     */
    protected Carrier pickOtherUnit(
            List<? extends Carrier> aList, Carrier aPrefered)
    {
        Carrier unit = null;
        for(Carrier u : aList)
        {
            if(!u.equals(aPrefered))
                unit = u;
        }
        return unit;
    }
    
    static
    {
    	final String decoded[] = new String[11];
    	final char[] chars0 = "\u0427\u0425ssE\u0016vzo\u0000VPqpVCruv,;{j-"
    			.toCharArray();
    	for (int i = 0; i < chars0.length; i++)
    		chars0[i] = (char) ((int) chars0[i] ^ (i % 5 == 0 ? 'B'
    				: i % 5 == 1 ? 'D' : i % 5 == 2 ? '?' : i % 5 == 3 ? '\''
    						: 'T'));
    	decoded[0] = new String(chars0).intern();
    	final char[] chars1 = "k\u007f".toCharArray();
    	for (int i = 0; i < chars1.length; i++)
    		chars1[i] = (char) ((int) chars1[i] ^ (i % 5 == 0 ? 'B'
    				: i % 5 == 1 ? 'D' : i % 5 == 2 ? '?' : i % 5 == 3 ? '\''
    						: 'T'));
    	decoded[1] = new String(chars1).intern();
    	final char[] chars2 = "\u043cftR".toCharArray();
    	for (int i = 0; i < chars2.length; i++)
    		chars2[i] = (char) ((int) chars2[i] ^ (i % 5 == 0 ? 'B'
    				: i % 5 == 1 ? 'D' : i % 5 == 2 ? '?' : i % 5 == 3 ? '\''
    						: 'T'));
    	decoded[2] = new String(chars2).intern();
    	final char[] chars3 = "\u042b\u0435\u0403}fR\u0018".toCharArray();
    	for (int i = 0; i < chars3.length; i++)
    		chars3[i] = (char) ((int) chars3[i] ^ (i % 5 == 0 ? 'B'
    				: i % 5 == 1 ? 'D' : i % 5 == 2 ? '?' : i % 5 == 3 ? '\''
    						: 'T'));
    	decoded[3] = new String(chars3).intern();
    	final char[] chars4 = "(\u039f\u0400f\u007fbi#$(K]y\\zbvnkEtAHt}".toCharArray();
    	for (int i = 0; i < chars4.length; i++)
    		chars4[i] = (char) ((int) chars4[i] ^ (i % 5 == 0 ? 'B'
    				: i % 5 == 1 ? 'D' : i % 5 == 2 ? '?' : i % 5 == 3 ? '\''
    						: 'T'));
    	decoded[4] = new String(chars4).intern();
    	final char[] chars5 = "\u0414\u0435mfa\u007fd7Ut\u0000+$v.'a~w;\f".toCharArray();
    	for (int i = 0; i < chars5.length; i++)
    		chars5[i] = (char) ((int) chars5[i] ^ (i % 5 == 0 ? 'B'
    				: i % 5 == 1 ? 'D' : i % 5 == 2 ? '?' : i % 5 == 3 ? '\''
    						: 'T'));
    	decoded[5] = new String(chars5).intern();
    	final char[] chars6 = "\u0453\"~l\u000b\127\u007f\"r{j\177".toCharArray();
    	for (int i = 0; i < chars6.length; i++)
    		chars6[i] = (char) ((int) chars6[i] ^ (i % 5 == 0 ? 'B'
    				: i % 5 == 1 ? 'D' : i % 5 == 2 ? '?' : i % 5 == 3 ? '\''
    						: 'T'));
    	decoded[6] = new String(chars6).intern();
    	final char[] chars7 = "\u0440-yne\177\240m.8Paqzvg".toCharArray();
    	for (int i = 0; i < chars7.length; i++)
    		chars7[i] = (char) ((int) chars7[i] ^ (i % 5 == 0 ? 'B'
    				: i % 5 == 1 ? 'D' : i % 5 == 2 ? '?' : i % 5 == 3 ? '\''
    						: 'T'));
    	decoded[7] = new String(chars7).intern();
    	final char[] chars8 = "\u0448\u041e\\zx\"u~nn~p%>n:z5iin}iJ\u007f~".toCharArray();
    	for (int i = 0; i < chars8.length; i++)
    		chars8[i] = (char) ((int) chars8[i] ^ (i % 5 == 0 ? 'B'
    				: i % 5 == 1 ? 'D' : i % 5 == 2 ? '?' : i % 5 == 3 ? '\''
    						: 'T'));
    	decoded[8] = new String(chars8).intern();
    	final char[] chars9 = "\327|h\u007flS*".toCharArray();
    	for (int i = 0; i < chars9.length; i++)
    		chars9[i] = (char) ((int) chars9[i] ^ (i % 5 == 0 ? 'B'
    				: i % 5 == 1 ? 'D' : i % 5 == 2 ? '?' : i % 5 == 3 ? '\''
    						: 'T'));
    	decoded[9] = new String(chars9).intern();
    	final char[] chars10 = "\230\030U3C4\000Ib\r3Y$F8".toCharArray();
    	for (int i = 0; i < chars10.length; i++)
    		chars10[i] = (char) ((int) chars10[i] ^ (i % 5 == 0 ? 'B'
    				: i % 5 == 1 ? 'D' : i % 5 == 2 ? '?' : i % 5 == 3 ? '\''
    						: 'T'));
    	decoded[10] = new String(chars10).intern();
    	strings = decoded;

    }
}
