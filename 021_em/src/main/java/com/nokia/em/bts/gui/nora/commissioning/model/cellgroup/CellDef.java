/*
 * Describes one local cell: its id, its TRX list, the power units it uses, the frequency layer it
 * belongs to, its carrier and a MIMO flag. setFrequencyLayer keeps the layer's cell list in step
 * with the cell's own layer reference. createLcrLabel turns the id, the power units and the TRX
 * count into a read-only label with a tooltip.
 */
package com.nokia.em.bts.gui.nora.commissioning.model.cellgroup;

import com.nokia.em.bts.gui.common.component.TextUtils;
import com.nokia.em.bts.gui.nora.commissioning.UnitModel;
import com.nokia.em.bts.gui.nora.commissioning.WTRModel;
import com.nokia.em.bts.gui.nora.commissioning.model.WCDMACarrier;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.jalsalor.widgets.labels.PStaticLabel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CellDef
{

    public CellDef(String id, List<WTRModel> trxs)
    {
        myId = null;
        myTrxs = null;
        // Starts as an empty list so that the label and lookup methods work before setPowerUnits
        // is called.
        myPowerUnits = new ArrayList<UnitModel>();
        myId = id;
        myTrxs = trxs;
        myFrequencyLayer = null;
        // The bundle supplies the label and tooltip texts that createLcrLabel formats.
        myRB = I18n.getI18n().getBundle(getClass());
    }

    /**
     * This constructor loads the resource bundle and joins the given layer.
     */
    public CellDef(String id, List<WTRModel> trxs, FrequencyLayer frequencyGroup)
    {
        this(id, trxs);
        setFrequencyLayer(frequencyGroup);
    }

    public final FrequencyLayer getFrequencyLayer()
    {
        return myFrequencyLayer;
    }

    public void setFrequencyLayer(FrequencyLayer frequencyGroup)
    {
        FrequencyLayer oldLayer = myFrequencyLayer;
        myFrequencyLayer = frequencyGroup;
        // If the current layer is passed again, the cell is removed from it first, and the check
        // below adds it back if it is no longer listed.
        if (oldLayer != null)
        {
            oldLayer.removeLcr(this);
        }
        
        if (myFrequencyLayer != null)
        {
	    // Checking first keeps the cell from being listed twice in one layer.
	    if(!myFrequencyLayer.getLcrs().contains(this))
		myFrequencyLayer.addLcr(this);
        }
    }
    
    public WCDMACarrier getCarrier()
    {
	return myCarrier;
    }
  
    public void setCarrier(WCDMACarrier carrier)
    {
	myCarrier=carrier;
    }
    

    protected final List<WTRModel> getTrxs()
    {
        return myTrxs;
    }

    public final int getTrxCount()
    {
        // A MIMO cell counts two TRX entries as one: 4 entries give 2, and 3 entries give 1
        // through integer division.
        if(isMimoCell())
            return myTrxs.size()/2;
        return myTrxs.size();
    }

    protected void setPowerUnits(List<UnitModel> powerUnits)
    {
        myPowerUnits = powerUnits;
    }

    public final List<UnitModel> getPowerUnits()
    {
        return myPowerUnits;
    }

    public final PStaticLabel createLcrLabel()
    {
        String text = getString("LocalCellGroups.LcrLabel_Text");
        StringBuffer powerUnitsText = new StringBuffer();
        Iterator<UnitModel> iter3 = getPowerUnits().iterator();
        while (iter3.hasNext())
        {
            powerUnitsText.append((iter3.next()).getNormalFormat());
            if (iter3.hasNext())
            {
                powerUnitsText.append(",");
            }
        }

        text = TextUtils.format(text, new Object[] {
            getId(), powerUnitsText.toString()
        });
        PStaticLabel statusLabel = new PStaticLabel();
        statusLabel.getTextField().setEditable(false);
        statusLabel.setText(text);
        int trxCount = getTrxCount();
        // Example: 1 TRX yields " " and 2 TRXs yield "s ", and this suffix is passed with the
        // count and the id into the tooltip text.
        String extension = trxCount <= 1 ? " " : "s ";
        statusLabel.setToolTipText(TextUtils.format(getString("LocalCellGroups.LcrLabelTooltip_Text"),
                new Object[] { trxCount, extension, getId() }));
	
        return statusLabel;
    }

    public String getId()
    {
        return myId;
    }

    protected String getString(String key)
    {
        return myRB.getString(key);
    }
    
    public boolean isCellHasPower(String powerName)
    {
	boolean toReturn=false;
	for(Iterator<UnitModel> iter3 = getPowerUnits().iterator(); iter3.hasNext();)
        {
	    // Compares the exact normal-format text; an empty power unit list gives false.
	    if ((iter3.next()).getNormalFormat().equals(powerName))
            {
		toReturn=true;
		break;
            }  
    }
	return toReturn;
    }
    
    public boolean isMimoCell()
    {
	return myIsMiMoCell;
    }

  
    public void SetMimoCell(boolean flag)
    {
	myIsMiMoCell=flag;
    }

  
    private ResourceBundle myRB;
    private String myId;
    private List<WTRModel> myTrxs;
    private List<UnitModel> myPowerUnits;
    private FrequencyLayer myFrequencyLayer;
    private WCDMACarrier myCarrier;
    private boolean myIsMiMoCell;
}
