/*
 * Wraps an "ANTL" RAML managed object and exposes its parameters as typed getters and setters,
 * each going through a parameter-name constant and the inherited ManagedObjectBean accessors.
 * Plain values travel as strings, flags as booleans, and enumerated values as indexes or texts.
 * The receive and transmit cabling lists are converted item by item between RAML list items and
 * RxCablingBean or TxCablingBean objects. On read, cableId is parsed to int, and on write it goes
 * back as decimal text.
 */
package com.nokia.em.bts.gui.nora.commissioning.model.raml;

import com.nokia.em.bts.common.commissioning.scf.raml.ListBean;
import com.nokia.em.bts.common.commissioning.scf.raml.ListItemBean;
import com.nokia.em.bts.common.commissioning.scf.raml.ManagedObjectBean;
import com.nokia.em.bts.gui.common.util.Tools;
import com.nokia.em.poseidon.frameworks.raml.RAMLItemList;
import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;
import com.nokia.em.poseidon.gui.raml.edit.RAMLNode;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ANTLBean extends ManagedObjectBean
{
    /**
     * Each constant is the name of one RAML parameter in an ANTL object; the accessors below read
     * or write the parameter under that name.
     */
    public static final String      ANTL_ROUNDTRIPDELAY       = "antennaRoundTripDelay";
    
    public static final String      ANTL_ID                   = "antlId";
    public static final String      ANTL_BTUINUSE             = "btuInUse";
    public static final String      ANTL_BTUPRODUCTCODE       = "btuProdCode";
    public static final String      ANTL_BTUSERIALNUMBER      = "btuSerNum";
    public static final String      ANTL_BTUVSWRALARMDETECTION= "btuVswrAlarmDetection";
    public static final String      ANTL_CABLELENGTH          = "cableLength";
    public static final String      ANTL_DIPLEXERTYPE         = "diplexerType";
    public static final String      ANTL_FEEDERLOSS           = "feederLoss";
    public static final String      ANTL_FEEDERVOLTAGE        = "feederVoltage";
    public static final String      ANTL_RXCABLINGLIST        = "rxCablingList";
    public static final String      ANTL_RXSIGNALUSAGE        = "rxSignalUsage";
    public static final String      ANTL_TXCABLINGLIST        = "txCablingList";
    public static final String      ANTL_VELOCITYFACTOR       = "velocityFactor";
    public static final String      ANTL_WAFANTENNAID         = "wafAntennaId";
    public static final String      ANTL_WAFID                = "wafId";

    public ANTLBean(RAMLManagedObject mo)
    {
        // The bean id is derived by ManagedObjectBean.createId from the object's distinguished
        // name and its class.
        super(mo, ManagedObjectBean.createId(mo.getDistName(), mo
                .getMOClass()));
    }

    public String getRoundTripDelay()
    {
        return getParameterValue(ANTL_ROUNDTRIPDELAY);
    }

    public void setRoundTripDelay(String roundTripDelay)
    {
        setParameterValue(ANTL_ROUNDTRIPDELAY, roundTripDelay);
    }

	public int getAntlId() 
	{
		// The stored text is converted with Tools.parseInt, so missing or non-numeric text gets
		// whatever result that helper gives.
		return Tools.parseInt(getParameterValue(ANTL_ID));	
	}

	public void setAntlId(int antlId) 
	{
        setIntParameter(ANTL_ID, antlId);	
	}

	public boolean isBtuInUse() 
	{
		return getBooleanParameterValue(ANTL_BTUINUSE);
	}

	public void setBtuInUse(boolean btuInUse) 
	{
		setBooleanParameter(ANTL_BTUINUSE, btuInUse);		
	}

	public String getSerialNumber() 
	{
		return getParameterValue(ANTL_BTUSERIALNUMBER);
	}

	public void setSerialNumber(String serialNumber) 
	{
		setParameterValue(ANTL_BTUSERIALNUMBER, serialNumber);		
	}
	
	public String getProductCode() 
	{
		return getParameterValue(ANTL_BTUPRODUCTCODE);
	}

	public void setProductCode(String productCode) 
	{
		setParameterValue(ANTL_BTUPRODUCTCODE, productCode);		
	}

	public boolean isVswrAlarmDetection() 
	{
		return getBooleanParameterValue(ANTL_BTUVSWRALARMDETECTION);
	}

	public void setVswrAlarmDetection(boolean vswrAlarmDetection) 
	{
		setBooleanParameter(ANTL_BTUVSWRALARMDETECTION, vswrAlarmDetection);		
	}	
	
	public String getCableLength() 
	{
		return getParameterValue(ANTL_CABLELENGTH);
	}

	public void setCableLength(String cableLength) 
	{
		setParameterValue(ANTL_CABLELENGTH, cableLength);		
	}	

	public int getDiplexerType() 
	{
		// Returns the enum index, and setDiplexerType also takes an index, so both directions use
		// the same representation.
		return getEnumParameterIndex(ANTL_DIPLEXERTYPE);
	}

	public void setDiplexerType(int diplexerType) 
	{
		setEnumParameterValue(ANTL_DIPLEXERTYPE, diplexerType);		
	}	

	public String getFeederLoss() 
	{
		return getParameterValue(ANTL_FEEDERLOSS);
	}

	public void setFeederLoss(String feederLoss) 
	{
		setParameterValue(ANTL_FEEDERLOSS, feederLoss);		
	}
	
    public String getFeederVoltage()
    {
        // Returns the enum text, while the setter below takes a voltage text and maps it to an
        // index.
        return getEnumParameterValue(ANTL_FEEDERVOLTAGE);
    }

    public void setFeederVoltage(String voltage)
    {
        // enum "0"->v0, "10"->v1
        int i = 0;
        // Any text other than "0" or "10" falls through with index 0, the same as "0"; voltage
        // must not be null because equals is called on it.
        if (voltage.equals("0"))
        {
            i = 0;
        }
        else if (voltage.equals("10"))
        {
            i = 1;
        }
        setEnumParameterValue(ANTL_FEEDERVOLTAGE, i);
    }
	
	/**
	 * Builds a fresh list on each call, so adding or removing entries in the result does not reach
	 * the managed object until setRxCablingList is called.
	 */
	public List<RxCablingBean> getRxCablingList()
	{
		
		List<RxCablingBean> rxCablingList = new ArrayList<RxCablingBean>();
		ListBean l = getListBean(ANTL_RXCABLINGLIST);
		// When there is no list bean for rxCablingList, the result is an empty list, never null.
		if (null != l)
		{
			List<RAMLNode> childs = l.getChilds();
			for (RAMLNode node : childs)
			{
	            // Every child node of the list must be a ListItemBean, or this cast fails.
	            ListItemBean li = (ListItemBean) node;
	            
	            // cableId is the only field parsed to int; the other four fields are kept as text.
	            int cableId = Tools.parseInt(li.getParameterValue("cableId"));
	            String input = li.getParameterValue("input");
	            String inputPort = li.getParameterValue("inputPort");
	            String wtrId = li.getParameterValue("wtrId");
	            String wtrPort = li.getParameterValue("wtrPort");
	            
	            rxCablingList.add(new RxCablingBean(cableId, input, inputPort, wtrId, wtrPort));
			}
		}
		return rxCablingList;
	}

	/**
	 * Creates a new RAML item list named rxCablingList, wraps it through createListBean, and adds
	 * one list item per entry in iteration order.
	 */
	public void setRxCablingList(List<RxCablingBean> rxCablingList)
	{
		RAMLItemList rxCablingListRML = new RAMLItemList();
		rxCablingListRML.setName(ANTL_RXCABLINGLIST);
		
	    ListBean rxCablingListBean = createListBean(rxCablingListRML);

		Iterator<RxCablingBean> listIterator = rxCablingList.iterator();
		while (listIterator.hasNext())
		{
			RxCablingBean txCabling = listIterator.next();
			ListItemBean listItem = rxCablingListBean.addListItemBean();
			
			// cableId is written back as decimal text, so 3 becomes "3", which is the form
			// getRxCablingList parses.
			listItem.setParameterValue("cableId", Integer.toString(txCabling.getCableId()));
			// toString is called on each text field, so every field of every entry must be
			// non-null, or a NullPointerException is raised.
			listItem.setParameterValue("input", txCabling.getInput().toString());
			listItem.setParameterValue("inputPort", txCabling.getInputPort().toString());
			listItem.setParameterValue("wtrId", txCabling.getWtrId().toString());
			listItem.setParameterValue("wtrPort", txCabling.getWtrPort().toString());
			
		}
	}
	
	public String getRxSignalUsage() 
	{
		// Returns the enum text, while setRxSignalUsage takes an index.
		return getEnumParameterValue(ANTL_RXSIGNALUSAGE);
	}

	public void setRxSignalUsage(int rxSignalUsage) 
	{
		setEnumParameterValue(ANTL_RXSIGNALUSAGE, rxSignalUsage);		
	}
    
    /**
     * Follows the same pattern as getRxCablingList but with the transmit fields output, wicId,
     * wicPort, wpaId, wtrId and wtrPort; an absent list yields an empty list.
     */
    public List<TxCablingBean> getTxCablingList()
    {
        List<TxCablingBean> txCablingList = new ArrayList<TxCablingBean>();
        ListBean l = getListBean(ANTL_TXCABLINGLIST);
        if (null != l)
        {
            List<RAMLNode> childs = l.getChilds();
            for (RAMLNode node : childs)
            {
                ListItemBean li = (ListItemBean) node;

                int cableId = Tools.parseInt(li
                        .getParameterValue("cableId"));
                String output = li.getParameterValue("output");
                String wicId = li.getParameterValue("wicId");
                String wicPort = li.getParameterValue("wicPort");
                String wpaId = li.getParameterValue("wpaId");
                String wtrId = li.getParameterValue("wtrId");
                String wtrPort = li
                        .getParameterValue("wtrPort");

                txCablingList.add(new TxCablingBean(cableId, output, wicId,
                        wicPort, wpaId, wtrId, wtrPort));
            }
        }
        return txCablingList;
    }

    /**
     * Mirrors setRxCablingList for the transmit list: each entry's seven fields become one list
     * item, with cableId as decimal text.
     */
    public void setTxCablingList(List<TxCablingBean> txCablingList)
    {
        RAMLItemList txCablingListRML = new RAMLItemList();
        txCablingListRML.setName(ANTL_TXCABLINGLIST);

        ListBean txCablingListBean = createListBean(txCablingListRML);

        Iterator<TxCablingBean> listIterator = txCablingList.iterator();
        while (listIterator.hasNext())
        {
            TxCablingBean txCabling = listIterator.next();
            ListItemBean listItem = txCablingListBean.addListItemBean();

            listItem.setParameterValue("cableId", Integer
                    .toString(txCabling.getCableId()));
            // As in the receive list, toString is called on every text field, so a null field in
            // any entry raises NullPointerException.
            listItem.setParameterValue("output", txCabling
                    .getOutput().toString());
            listItem.setParameterValue("wicId", txCabling
                    .getWicId().toString());
            listItem.setParameterValue("wicPort", txCabling
                    .getWicPort().toString());
            listItem.setParameterValue("wpaId", txCabling
                    .getWpaId().toString());
            listItem.setParameterValue("wtrId", txCabling
                    .getWtrId().toString());
            listItem.setParameterValue("wtrPort", txCabling
                    .getWtrPort().toString());

        }
    }

	public String getVelocityFactor() 
	{
		return getParameterValue(ANTL_VELOCITYFACTOR);
	}

	public void setVelocityFactor(String velocityFactor) 
	{
		setParameterValue(ANTL_VELOCITYFACTOR, velocityFactor);		
	}
    
	public String getWafAntennaId() 
	{
		return getParameterValue(ANTL_WAFANTENNAID);
	}

	public void setWafAntennaId(String wafAntennaId) 
	{
		setParameterValue(ANTL_WAFANTENNAID, wafAntennaId);		
	}

	public String getWafId() 
	{
		return getParameterValue(ANTL_WAFID);
	}

	public void setWafId(String wafId) 
	{
		setParameterValue(ANTL_WAFID, wafId);		
	}

}
