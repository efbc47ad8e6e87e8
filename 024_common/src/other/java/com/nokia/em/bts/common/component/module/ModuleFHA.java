/*
 * Shows a hardware unit as a toggle-button module node that has no children and whose owner is the
 * module found at the cabinet's position, shelf and slot. Its property group gets the full
 * inherited properties only while the unit is present, and otherwise a single localized text row.
 * Ordering, equality and hashing all rest on the hardware unit's position. Selecting an alarm also
 * selects container cell 1 and then sends change notification 12. Its localized texts come from a
 * static string table that is decoded when the class is initialized.
 */
package com.nokia.em.bts.common.component.module;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Shape;
import java.util.Collections;
import java.util.List;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JToggleButton;

import com.nokia.em.bts.common.component.ComponentKey;
import com.nokia.em.bts.common.hwmodel.CabinetUnit;
import com.nokia.em.bts.common.hwmodel.Flags;
import com.nokia.em.bts.common.hwmodel.HwUnit;
import com.nokia.em.bts.common.view.properties.PropertyDetails;
import com.nokia.em.bts.common.view.properties.PropertyGroup;
import com.jalsalor.laf.util.BackgroundPainter;

public class ModuleFHA extends Module implements ModuleNode
{
	private static final long serialVersionUID = 1L;

    /**
     * The static strings table is filled during class initialization, so it is ready before these
     * instance initializers read it.
     */
    private String displayName = localize(strings[0]);

    private String title = localize(strings[1]);

    /**
     * getIndices hands out this same array on every call.
     */
    private final int[] indices = {1};

    @Override
    public void updateUI()
    {
        setUI(FhaModuleUI.createUI(this));
    }

	@Override
	public HwUnit getFhaModel()
	{
		// The stored model must be a HwUnit or null, or the cast throws ClassCastException.
		return (HwUnit)hwModel;
	}
	
	@Override
	protected String getTitle()
	{
		return title;
	}

    @Override
    protected void addDetails(PropertyDetails pPropertyDetails)
    {
        // Nothing to do.
    }

    @Override
    protected void fillProperties(PropertyGroup lPropertyGroup)
    {
        //Add properties if FHA is present
        if (isPresent())
        {
            // Returning here keeps the absent-unit text row out of a present unit's properties.
            super.fillProperties(lPropertyGroup);
            return;
        }
        lPropertyGroup.setTextRow(displayName);
    }

    @Override
	public int[] getIndices()
    {
        return indices;
    }

	@Override
	public Object accept(ModuleVisitor pVisitor, int pArg0, Object pArg1)
	{
        return pVisitor.visit(this, pArg0, pArg1);
    }
    
    @Override
    protected void setBorder()
    {
		// The border shape is inset by the insets from ClassNames, and one pixel is added back to
		// each size, so width 100 with left 2 and right 3 gives 100 - 2 - 3 + 1 = 96.
		setBorder(new ButtonBorder()
		{
			@Override
			public Insets getBorderInsets(Component component)
			{
			    return ClassNames.getInsets(ModuleFHA.this);
			}
			@Override
			protected Shape createRectangle(int x, int y, int width, int height)
			{
			    Insets pmsInsets = getBorderInsets(ModuleFHA.this);
			    return PaintUtils.createShape(ModuleFHA.this, x + pmsInsets.left, y + pmsInsets.top ,
					            width - pmsInsets.left - pmsInsets.right + 1,
					            height - pmsInsets.top - pmsInsets.bottom + 1,
					            true, -1, -1);
			}
			
			@Override
			protected void paintBackground(Graphics2D pGraph, Color backgroundColor)
			{
		        // The background covers the whole component from 0,0, not just the inset shape.
		        BackgroundPainter.paint(pGraph, ModuleFHA.this, 0, 0, ModuleFHA.this.getWidth(), ModuleFHA.this.getHeight());
			}
		});
    }
    

    @Override
    protected Icon getIcon()
    {
        return getDefaultIcon();
    }
    
    @Override
    public void setAlarmSelected(int pAlarmType)
    {
        super.setAlarmSelected(pAlarmType);
        // Cell 1 is selected with null flags only when it is not already selected, and this runs
        // after the inherited alarm selection.
        ModuleCell2 lCell = container.getCell(1);
        if (!lCell.isSelected())
            lCell.selectFor((Flags) null);
        notifyChange(12);
    }
    

    @Override
    public void addActions(List<Action> pList, int pModuleMouseMode)
    {
        // Inactive modules add no actions, and only mouse mode 2 adds the module action.
        if (isInactive()) {
            return;
        }
        if (pModuleMouseMode == 2)
        {
            pList.add(createAction(ComponentKey.MODULE_ACTION, this));
        }
    }

    @Override
    public int compareTo(Module pModule)
    {
        // Any module that is not an FHA compares as greater, so FHA modules sort ahead of it.
        if (!(pModule instanceof ModuleFHA))
            return -1;

        HwUnit lAnotherFha = ((ModuleFHA)pModule).getFhaModel();

        // The position difference orders the modules, so positions 3 and 5 give -2. A result of 0
        // comes back when sorting is off, the other model is null, or the positions match.
        if (isSortable() && lAnotherFha != null && getFhaModel().getPosition() != lAnotherFha.getPosition())
              return getFhaModel().getPosition() - lAnotherFha.getPosition();
        return 0;
    }
    
    @Override
    public boolean equals(Object pObject)
    {
        if (!(pObject instanceof ModuleFHA))
            return false;
        HwUnit lAnotherFha = ((ModuleFHA)pObject).getFhaModel();

        // Both modules need a model, so two FHA modules without models are never equal, and
        // otherwise only the positions are compared.
        return lAnotherFha != null && getFhaModel() != null ? getFhaModel().getPosition() == lAnotherFha.getPosition() : false;
    }
    
    @Override
    public int hashCode()
    {
    	int hash = 1;
    	// Without a model this falls back to the inherited hash. With a model the hash is 31 +
    	// position, so position 4 gives 35.
    	if(getFhaModel() == null)
			return super.hashCode();
    	hash = 31 * hash + getFhaModel().getPosition();
        return hash;
    }

	@Override
	public ModuleNode getOwnerModule()
	{
		// Both checks run before the cabinet is read, so an unavailable container or a missing
		// cabinet yields null instead of a lookup.
		if(container.isUnavailable() || container.getSystemModel().getCabinet() == null)
			return null;
		CabinetUnit lCabinet = container.getSystemModel().getCabinet();
		return container.findModule(lCabinet.getPosition(), lCabinet.getShelf(), lCabinet.getSlot());
	}

	@Override
	public List<? extends ModuleNode> getChildren()
	{
		return Collections.emptyList();
	}

	@Override
	public int getPreferredHeight()
	{
		return 20;
	}

	@Override
	public int getMarginHeight()
	{
		Insets insets = getInsets();
		// The margin is 6 minus the vertical insets, so insets of 2 and 2 give 2. The result is
		// negative when the insets add up to more than 6.
		return 6 - insets.top - insets.bottom;
	}

	@Override
	public Flags getHwModel()
	{
		return getFhaModel();
	}

	@Override
	public JToggleButton asToggleButton()
	{
		return this;
	}

	@Override
	public Component asComponent()
	{
		return this;
	}

    // XOR-decodes the string table in place with a five-character key.
    static String[] decrypt(String[] encodedStrings)
    {
        // The array passed in is changed and returned as the same object. Each character is XORed
        // with the key entry picked by k % 5, so index 5 reuses the first entry, and every result
        // is interned.
        String[] decryptedStrings = encodedStrings;
        for(int j = 0; j < decryptedStrings.length; j++)
        {
            char ac[] = decryptedStrings[j].toCharArray();
            for(int k = 0; k < ac.length; k++)
            {
                char hexChar;
                switch(k % 5)
                {
                case 0:
                    hexChar = (char) (ac[k] ^ 'A');
                    break;
                case 1:
                    hexChar = (char) (ac[k] ^ '"');
                    break;
                case 2:
                    hexChar = (char) (ac[k] ^ 'V');
                    break;
                case 3:
                    hexChar = (char) (ac[k] ^ 'g');
                    break;
                default:
                    hexChar = (char) (ac[k] ^ 30);
                    break;
                } 
                ac[k] = hexChar;
            }
            decryptedStrings[j] = (new String(ac)).intern();
        }
        return decryptedStrings;
    }

    /**
     * Decoding runs once during static initialization, and entries 0 and 1 feed the display name
     * and the title.
     */
    private static final String[] strings = decrypt(new String[] {
        "", ""
    });

}
