/*
 * Lays out a single-box module system: a vertical stack of radio components, one per connected
 * board, with an optional sub-system component placed below or above them. updateRadios and
 * updateSubSystem create or replace those children from the connected modules, and
 * layoutComponents then positions them. computePreferredSize and the inset methods derive sizes
 * from the same radios. Several decisions read boolean client properties of the cabinet, and
 * alarms for boards shown here are hidden from this system.
 */
package com.nokia.em.bts.common.component.module;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import com.nokia.em.bts.common.commissioning.hwselection.HwSelectionUtils;
import com.nokia.em.bts.common.hwmodel.BoardModel;
import com.nokia.em.bts.common.hwmodel.BtsHwItem;
import com.nokia.em.bts.common.view.AlarmHolder;
import com.nokia.em.bts.common.view.alarm.AlarmRecord;
import com.jalsalor.widgets.util.ScaleUtils;

public class SingleBoxModuleSystem extends ModuleSystem
{
	/**
	 * Radios created by updateRadios, in the order layoutComponents stacks them; findRadio and the
	 * height sums see only components in this list.
	 */
	private List<ModuleRadio> radios = new ArrayList<ModuleRadio>();

    /**
     * Cabinet client property names, read by index: 2 widens the preferred size, 1 and 0 gate an
     * application query for the sub-system, and 3 lifts the sub-system by two pixels.
     */
    private static final String[] clientPropertyKeys;
    
    // Decodes the client property keys.
    static 
	{
		String[] result = new String[4];
		for(int index = 0; index < result.length; index++)
		{
			String current = "";
			char[] array = current.toCharArray();
			int position = 0;
			do
			{
				char c = array[position];
				int bias;
				switch(position % 5)
				{
					case 0: 
						bias = 0x3B;
						break;
					case 1: 
						bias = 0x4A;
						break;
					case 2: 
						bias = 0x2F;
						break;
					case 3: 
						bias = 0x26;
						break;
					default: 
						bias = 5;
						break;
				}
				array[position] = (char)(c ^ bias);
				position++;
			}
			while(position < array.length);
			result[index] = new String(array).intern();
		}
		clientPropertyKeys = result;
	}

    @Override
	public void updateUI()
	{
		setUI(ModuleUIFactory.createUI(this));
	}

    @Override
    public final Dimension computePreferredSize()
    {         
    	boolean flag = ModuleComponent.debugMode;
    	// Starts from the class size; a cabinet with property 2 set widens it by scale(17), and
    	// each listed radio adds its preferred height. Under debugMode only the first radio is
    	// counted.
    	Dimension prefSize = new Dimension(ClassNames.getClassSize(getClass()));
    	ModuleCabinet cabinet = getCabinet();
        boolean leftAlign = (cabinet != null) && (Boolean.TRUE.equals(getCabinet().getClientProperty(clientPropertyKeys[2])));
        if (leftAlign) 
        {
            prefSize.width += ScaleUtils.scale(17);
        }             
        Iterator<ModuleRadio> iterator = getRadios().iterator();
        ModuleRadio radio;
        do
		{
			if(iterator.hasNext())
			{				
				radio = iterator.next();
				if(radio != null)
				{
					prefSize.height += radio.getPreferredSize().height;
				}
			}
			else
				break;
		}
		while(!flag);        
        // Room for one more radio-sized row is added when the selected cabinet has property 1 and
        // the application query returns a non-empty list, or, in every other case, when the
        // connected hardware item is present.
        if (isCabinetSelected() && Boolean.TRUE.equals(getCabinet().getClientProperty(clientPropertyKeys[1]))) 
        {
                List list = (List) HwSelectionUtils.sendAppCommMessage(51, null);
                if ((list != null) && (list.size() > 0)) 
                {
                	prefSize.height += getRadioBounds().height;
                }
        } 
        else
		{ 
        	if(getConnectedModules() != null && getConnectedModules().getHwItem() != null && getConnectedModules().getHwItem().isPresent())
	            prefSize.height += getRadioBounds().height;
		}        
		return prefSize;
    }
    
    @Override
    public void setBorder()
    {
        setBorder(new RadioBorder(getRadios(), this));
    }

    @Override
    public void updateSubSystem()
	{
        // Four cases, on whether a sub-system exists and whether hardware is connected: create and
        // add one, destroy it, do nothing, or destroy it and rebuild from the current hardware.
        if (this.isEmpty())
        {
            return;
        }
        BtsHwItem hardware = this.getConnectedModules().getHwItem();

        if (this.subSystem == null && hardware != null)
        {
        	this.getCabinet();
        	subSystem = (ModuleSystemSubTRS) this.getCabinet().getComponentFactory().createComponent(hardware);
            this.add(subSystem);
            this.layoutComponents();
            this.revalidate();
        }
        else if (this.subSystem != null && hardware == null)
        {
            subSystem.destroy();
            this.revalidate();
        }
        else if (this.subSystem == null && hardware == null)
        {
        	return;
        }
        else
        {
        	if(subSystem != null)
        		subSystem.destroy();
            subSystem = (ModuleSystemSubTRS) this.getCabinet().getComponentFactory().createComponent(hardware);
            this.add(subSystem);
            this.layoutComponents();
            this.revalidate();
        }

    }

    @Override
    public void updateRadios()
    {
    	boolean flag = ModuleComponent.debugMode;
        if (this.isEmpty())
        {
            return;
        }
        List modules = this.getConnectedModules().getModules();
        // Sorts the connected module list in place with the highest sort key first, since the
        // comparator subtracts the first key from the second.
        Collections.sort(modules, new BoardModelComparator(this));
        for (Object b : modules) {
            BoardModel board = (BoardModel) b;
            ModuleRadio boardComponent = findRadio(board);
            // A board with no radio gets a new one, which is registered in radios and added to the
            // container.
            if(boardComponent == null && board != null)
            {
            	this.getCabinet();
                boardComponent = (ModuleRadio) this.getCabinet().getComponentFactory().createComponent(board);
                boardComponent.setValues(getCabinet(), boardComponent.getSlotIndex(), board);
                this.add(boardComponent);                
                this.radios.add(boardComponent);
                this.revalidate();
                if(!flag)
                	continue;
           }
           if (boardComponent != null && board == null)
           {
                boardComponent.destroy();
                this.revalidate();
                if(!flag)
                	continue;
           }
           // A board that already has a radio gets that radio destroyed and a fresh component
           // created and added to the container only; the fresh one is not entered in radios.
           if ((boardComponent!= null) || (board != null) || flag){              
                if(boardComponent != null)
                	boardComponent.destroy();
                ModuleRadio boardComp = (ModuleRadio) this.getCabinet().getComponentFactory().createComponent(board);
                this.add(boardComp);
           }
           if (flag)
           	break;
        }
        this.layoutComponents();
        this.revalidate();
    }

	/**
	 * Matches by identity of the radio's model, not by equals; returns null when no radio holds
	 * this board.
	 */
	public ModuleRadio findRadio(BoardModel model)
	{
		boolean flag = ModuleComponent.debugMode;
        Iterator<ModuleRadio> iterator = radios.iterator();
        ModuleRadio radio;
		do 
        {
	       if(iterator.hasNext()) 
	       {                
	    	   radio = (ModuleRadio) iterator.next();
	           if (radio.getRadioModel() == model) 
	           {
	        	   return radio;
	           }
	        } 
	        else
	        	break;
       }
		while(!flag);
        return null;
	}

	public List<ModuleRadio> getRadios()
	{
		return radios;
	}

	@Override
	public void layoutComponents()
	{
		boolean flag = ModuleComponent.debugMode;
		int y = 0;
		Insets insets = ClassNames.getClassInsets(this);
		// Sorts radios by their natural order, then stacks them right-aligned from the top inset,
		// each one after the first raised one pixel so that edges overlap. Example: two 20-pixel
		// radios under a 2-pixel top inset land at y 2 and y 21. Radios without a model are scaled
		// but neither moved nor counted.
		Collections.sort(radios);
		for(int i = 0; i < radios.size(); i++)
		{
			ModuleRadio radio1 = radios.get(i);
			if(radio1 != null)
			{
				radio1.scale();
				if(radio1.getRadioModel() != null)
				{
					int offset = i > 0 ? 1 : 0;
					radio1.setLocation((getWidth() - radio1.getWidth()) - insets.left, insets.top + y - offset);
					y += radio1.getHeight();
				}
			}
			if(flag) break;
		}
		// With radios present, present hardware puts the sub-system below the radios (two pixels
		// higher when property 3 is set), and absent hardware moves it off-screen to (-1000,
		// -1000). When there are no connected modules it sits 51 pixels below the top inset. With
		// no radios it sits at the top inset.
		if(subSystem != null && radios.size() > 0)
		{
			subSystem.scale();
			boolean active = getConnectedModules() != null;
			if(active)
			{
				active = (subSystem.getHardware() != null && subSystem.getHardware().isPresent());
				if(active)
				{
					int offset = 0;
					if(Boolean.TRUE.equals(getCabinet().getClientProperty(clientPropertyKeys[3])))
						offset = -2;
					subSystem.setLocation((getWidth() - subSystem.getWidth()) - insets.left, (getRadiosHeight() - insets.top) + offset);
					if(!flag)
						return;
				}
				subSystem.setLocation(-1000, -1000);
				if(!flag)
					return;
			}
			subSystem.setLocation((getWidth() - subSystem.getWidth()) - insets.left, insets.top + 50 + 1);
			if(!flag)
				return;
		}
		if(subSystem != null)
		{
			subSystem.setLocation((getWidth() - subSystem.getWidth()) - insets.left, insets.top);
		}
	}
	
	@Override
	public Rectangle getRadioBounds()
	{
		// The size of one radio row: the class size of SingleBoxModuleRadio, scaled.
		Rectangle rect = new Rectangle(ClassNames.getClassSize(SingleBoxModuleRadio.class));
		rect.height = ScaleUtils.scale(rect.height);
		rect.width = ScaleUtils.scale(rect.width);
		return rect;
	}
	
	@Override
	protected boolean isAlarmVisible(AlarmHolder holder)
	{
		// Any exception hides the alarm. Alarms carrying an id use the inherited rule; others are
		// hidden when a connected board has their hardware model id.
		try
		{
			AlarmRecord record = AlarmUtils.getAlarmFromHolder(holder);
			if(getCabinet().getModuleSystems().size() == 0)
				return false;
			if(AlarmUtils.hasAlarmId(holder))
				return super.isAlarmVisible(holder);
			if(hasMatchingModule(record))
				return false;
			return super.isAlarmVisible(holder);
		}
		catch(Exception exception)
		{
			return false;
		}
	}
	
	private boolean hasMatchingModule(AlarmRecord record)
	{
		boolean flag = ModuleComponent.debugMode;
		if(getConnectedModules() != null && getConnectedModules().getModules() != null)
		{
			Iterator<BoardModel> iterator = getConnectedModules().getModules().iterator();
			while(iterator.hasNext()) 
			{
		        BoardModel model =  iterator.next();
		        if (model != null && model.getId() == record.getHwModelId())
		            return true;
		        if(flag) break;
			}
		}
		return false;
	}

	@Override
	public int getTopInset()
	{
		// When the system is ready, the top inset is the radio stack height minus 1, plus a radio
		// row minus 2 when the sub-system is active. The scaled preferred height is used only if
		// getRadios returns null.
		if(getConnectedModules() != null && getConnectedModules().isSystemReady() == true)
		{
			int i = ScaleUtils.scale(computePreferredSize().height);
			if(getRadios() != null)
				i = getRadiosHeight() - 1;
			if(isSubSystemActive())
				i += getRadioBounds().height - 2;
			return i;
		} else
		{
			return super.getTopInset();
		}
	}
	
	@Override
	public int getBottomInset()
	{
		if(getConnectedModules() != null && getConnectedModules().isSystemReady() == true)
		{
			
			// The bottom inset is the scaled preferred height less the parts getTopInset counts:
			// the radio stack minus 1 when radios exist, and a radio row minus 2 when the
			// sub-system is active.
			int i = ScaleUtils.scale(computePreferredSize().height);
			if(getRadios().size() > 0)
				i -= getRadiosHeight() - 1;
			if(isSubSystemActive())
				i -= getRadioBounds().height - 2;
			return i;			
		}
		else
			return super.getBottomInset();

	}
	
	private boolean isSubSystemActive()
	{
		// When property 0 is set on the cabinet, the answer depends only on the application query
		// returning a non-empty list; otherwise the connected hardware item must be present.
		boolean state = false;
		if(Boolean.TRUE.equals(getCabinet().getClientProperty(clientPropertyKeys[0])))
		{
				List<?> list = (List<?>)HwSelectionUtils.sendAppCommMessage(51, null);
				state = ((list != null) && (list.size() > 0));
				if(!ModuleComponent.debugMode)
					return state;
		}		
	    state = (getConnectedModules() != null && getConnectedModules().getHwItem() != null && getConnectedModules().getHwItem().isPresent());
	    return state;
	}
	
	
	@Override
	public int getRadioOffset()
	{
		int i = 0;
		// The radio stack height minus 2, or 0 when there are no radios.
		if(getRadios().size() > 0)
			i = getRadiosHeight() - 2;
		return i;
	}
	
	/**
	 * Sums the radios' current heights, not their preferred heights, so it reflects the last
	 * layout; under debugMode only the first radio counts.
	 */
	protected int getRadiosHeight()
	{
		boolean flag = ModuleComponent.debugMode;
		int val = 0;
		ModuleRadio radio;
		for(Iterator<ModuleRadio> iterator = radios.iterator(); iterator.hasNext(); )
	    {
	    	radio = (ModuleRadio)iterator.next();
	    	val += radio.getHeight();
	    	if(flag)
	    		break;
	    }		
		return val;
	}
	
	@Override
	public boolean equals(Object obj)
    {
		return super.equals(obj);
        
    }

    @Override
    public int hashCode() 
    {
		return super.hashCode();
        
    }

}
