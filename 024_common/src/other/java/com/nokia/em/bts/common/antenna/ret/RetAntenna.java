/*
 * Wraps a HardwareItem as one RET table row. Label, address, size, decimals and property listeners
 * are delegated to that item, while the row keeps its own index, editing flag, value array and
 * file tree root. Rank comes from the carrier's sector number, or the largest int when that chain
 * cannot be read. Slot reads return null and slot writes are skipped until setValues supplies the
 * array.
 */
package com.nokia.em.bts.common.antenna.ret;

import com.nokia.em.bts.common.component.module.ModuleFormatter;
import com.nokia.em.bts.common.hwmodel.Carrier;
import com.nokia.em.bts.common.hwmodel.HardwareItem;

import java.beans.PropertyChangeListener;
import java.math.BigDecimal;
import java.util.ArrayList;

import org.apache.log4j.Logger;

public class RetAntenna
{
	private FileTreeNode root = new FileTreeNode("", new ArrayList());
	private Object[] values = null;
	private final HardwareItem model;
	private int index = -1;
	private boolean editing = false;
	private PropertyChangeListener listener = null;
	/**
	 * Stays at the largest int whenever computeRank cannot reach a sector number.
	 */
	private int rank = Integer.MAX_VALUE;
	
	protected RetAntenna(HardwareItem c)
	{
		model = c;
		rank = computeRank(c);
	}
    
    public final int getRank()
    {
        return this.rank;
    }

	/**
	 * The listener is kept so clearListener can remove the same instance from the model later.
	 */
	public final void setListener(PropertyChangeListener listener)
	{
		this.listener = listener;
		model.addPropertyChangeListener(listener);
	}
	
	public final void clearListener()
	{
		model.removePropertyChangeListener(listener);
	}
	
	public final PropertyChangeListener getListener()
	{
		return this.listener;
	}
	
	public final BigDecimal getDecimal(String key)
	{
		return model.getDecimal(key);
	}
	
	public final String getLabel()
	{
		return model.getLabel();
	}
	
	public final void setIndex(int index)
	{
		this.index = index;
	}
	
	public final int getIndex()
	{
		return index;
	}
	
	public final boolean isEditing()
	{
		return editing;
	}
	
	public final void setEditing(boolean evaluatRetFiles)
	{
		editing = evaluatRetFiles;
		// Starting an edit puts the root node's value into slot 1 as its default.
		if ( editing ) values[1] = createDefault();
	}
	
	public final boolean isActive()
	{
		return true;
	}

    public final boolean hasFeature()
    {
        // RetCellEditor uses this flag to choose the bounds for column 5 and to decide whether a
        // cell may be left empty.
        return ModuleFormatter.isBitSet( 14, model.getFeatures() );
    }

	public final Object createDefault()
	{
		return root.getValue();
	}
	
	public final Object getSlot(int i)
	{
		if ( values == null ) return null;
		return values[i];
	}
	
	public final HardwareItem getModel()
	{
		return model;
	}
	
	public final boolean isRetCapable()
	{
		return model.isAvailable() && model.getAntennaType() == 39;
	}
	
	public final String getName()
	{
		Carrier c = model.getCarrier();
		// An antenna without a carrier gets an empty name rather than null.
		return c != null ? c.getName() : "";
	}
	
	public int getAddress()
	{
		return model.getAddress();
	}
	
	public int getSize()
	{
		return model.getSize();
	}

	public FileTreeNode getRoot()
	{
		return root;
	}
	
	public void setValues(Object[] values)
	{
		this.values = values;
	}
	
	public void setValueAt(Object aValue, int i)
	{
		if ( values == null ) return;
		values[i] = aValue;
	}

	public void setRoot(FileTreeNode root)
	{
		this.root = root;
	}
	
	private int computeRank(HardwareItem c)
    {
        try
        {
            // Any exception along the carrier, sector and number chain is logged with the item's
            // address and gives the largest int as rank.
            return c.getCarrier().getSector().getNumber();
        }catch(Exception e)
        {
            Logger.getLogger(RetAntenna.class).error(LOG_PREFIX+c.getAddress()+"");
            return Integer.MAX_VALUE;
        }
    }

    private static final String LOG_PREFIX = decode("");

	/* stored strings are XOR-encoded with a five-value key */
	private static String decode(String encoded)
	{
		char[] chars = encoded.toCharArray();
		for ( int i = 0; i < chars.length; i++ )
		{
			int key;
			switch ( i % 5 )
			{
				case 0: key = 82; break;
				case 1: key = 65; break;
				case 2: key = 107; break;
				case 3: key = 62; break;
				default: key = 72; break;
			}
			// Each char is XORed with a key picked by its position modulo 5, so a string longer
			// than five chars reuses the keys in the same order.
			chars[i] = (char) (chars[i] ^ key);
		}
		// Interning makes equal decoded strings share one instance.
		return new String(chars).intern();
	}
}
