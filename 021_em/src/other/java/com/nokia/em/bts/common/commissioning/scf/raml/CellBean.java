/*
 * Wraps an LCEL managed object. The copy constructor and copyInto duplicate it under a new parent
 * and mark the copy modifiable. The antennas are kept as a parameter list named antlIdList holding
 * antenna ids. getAntennaLines resolves those ids through the parent bean's ANTL children and
 * sorts them by the number after the "ANT" prefix. The id range comes from the lCelId metadata.
 * The intelligent shutdown timeout is stored as a double and returned as integer text.
 */
package com.nokia.em.bts.common.commissioning.scf.raml;

import com.nokia.em.bts.common.util.Range;
import com.nokia.em.poseidon.frameworks.raml.RAMLList;
import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;
import com.nokia.em.poseidon.frameworks.raml.RAMLParameter;
import com.nokia.em.poseidon.frameworks.raml.RAMLParameterList;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLInteger;
import com.nokia.em.poseidon.gui.raml.edit.RAMLNode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class CellBean extends ManagedObjectBean {

    public static final String CELL_CLASS_NAME = "LCEL";
    public static final String INT_SHUTDOWN_TIMEOUT = "intShutdownTimeout";
    public static final String CELL_ANTENNA_LIST = "antlIdList";
    public static final String CELL_ID = "lCelId";
    
    public CellBean(RAMLManagedObject mo, String name )
    {
        super(mo, name);
    }

	/**  
     * Constructor using source bean and parent
     */
	public CellBean (CellBean source, ManagedObjectBean parent) {
		super (source, parent);
	}

	/**  
     * Copies this bean as a modifiable child of the given parent node.
     */
    @Override
	public RAMLNode copyInto(RAMLNode parent) {
        // The parent must be a ManagedObjectBean, otherwise the cast throws ClassCastException.
        // The copy is made modifiable, attached to the parent, and returned.
        CellBean newMOBean = new CellBean(this, (ManagedObjectBean)parent);
        newMOBean.setModifiable(true);
        parent.addChildNode(newMOBean);
        return newMOBean;
	}

    /**
     * Get antennas
     */
    public List<String> getAntennas()
    {
        // Returns the raw id strings of antlIdList in stored order, or an empty list when the list
        // is absent.
        RAMLList an = getManagedObject().getList(CELL_ANTENNA_LIST);
        List l = new ArrayList();
        
        if (an != null)
        {
            List objs = an.getListObjects();
            for(int i=0; i<an.size();i++)
            {
                RAMLParameter p = (RAMLParameter)objs.get(i);
                l.add(p.getValue());
            }
        }
        return l;
    }

    /**
     * Get antenna line beans
     */
    public List<AntennaLineBean> getAntennaLines()
    {
        RAMLList an = getManagedObject().getList(CELL_ANTENNA_LIST);
        List l = new ArrayList();
        // Antenna ids are resolved through the parent bean, so this cell must already be attached
        // to the object that owns the ANTL beans.
        ManagedObjectBean bbeprocBean = (ManagedObjectBean)this.getParent();
        
        if (an != null)
        {
            List objs = an.getListObjects();
            for(int i2=0; i2<an.size();i2++)
            {
                RAMLParameter p = (RAMLParameter)objs.get(i2);
                l.add((AntennaLineBean)bbeprocBean.getManagedObjectBean("ANTL",p.getValue()));
            }
        }
        
        // Sorts the antennas to be in ascending order
        Collections.sort(l, new Comparator<Object>(){
            public static final int EQUAL_TO=0;
            @Override
            public int compare(Object a, Object b)
            {
                AntennaLineBean one = (AntennaLineBean)a;
                AntennaLineBean two = (AntennaLineBean)b;
                
                if (one != null && two != null)
                {
                    if (one.getAntId() != null && two.getAntId() != null)
                    {
                        return(new Integer(one.getAntId().substring("ANT".length()))
                                        .compareTo(new Integer(two.getAntId().substring("ANT".length()))));
                    }
                }
                return(EQUAL_TO);
            }
        });
        
        return l;
    }

    /**
     * Set antennas
     */
    public void setAntennas(List<String> antlist)
    {
        // Builds a fresh antlIdList holding one parameter per id, in the given order; an empty
        // list yields an empty parameter list.
        Iterator i = antlist.iterator();
        RAMLParameterList pil = new RAMLParameterList();
        pil.setName(CELL_ANTENNA_LIST);
        while(i.hasNext())
            pil.add(new RAMLParameter((String)i.next()));
        createListBean(pil);
    }
    
    /**
     * Used to get Id Range of CellBean
     * 
     * @return RANGE
     */
    public Range getIdRange()
    {
        // Min, max and step come from the integer value type in the lCelId metadata; the casts
        // require that type to be RAMLInteger and the bounds to be Integer.
        RAMLInteger ramlInteger = (RAMLInteger) this.getMetaDataForParameter(CELL_ID).getValueType();
        
        Integer min = (Integer) ramlInteger.getMinValue();
        Integer max = (Integer) ramlInteger.getMaxValue();
        Integer step = (Integer) ramlInteger.getStep();
        
        Range range = new Range(min,max,step);
        
        return range;
    }
    
    /**
     * Used to get intelligent shutdown timeout parameter value.
     * @return intelligent shutdown timeout
     */
	public String getIntelligentShutdownTimeout()
	{
	    // Returns null when the timeout is unset. Otherwise the value is truncated toward zero, so
	    // 30.9 gives "30".
	    Double timeout = getNotGuaranteedDoubleParameterValue(INT_SHUTDOWN_TIMEOUT);
	    
	    if( timeout == null)
	    {
	        return null;
	    }
	    return timeout.intValue()+"";
	}
	
	/**
     * Set intelligent shutdown timeout parameter value.
     * @param timeOut the value to set
     */
	public void setIntelligentShutdownTimeout(int timeOut)
	{
      // The int is widened to a double, so 30 is stored as 30.0 and reads back as "30".
      setDoubleParameter(INT_SHUTDOWN_TIMEOUT, timeOut);
	}

}
