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

import com.nokia.em.bts.common.component.ActionIds;
import com.nokia.em.bts.common.hwmodel.HardwareUnit;
import com.nokia.em.bts.common.hwmodel.HwItem2;
import com.nokia.em.bts.common.hwmodel.CabinetUnit;
import com.nokia.em.bts.common.view.properties.PropertyBuilder;
import com.nokia.em.bts.common.view.properties.PropertySheet;
import com.nokia.laf.util.PaintUtil;

/**
 * UI component module FHA.
 *
 */
public class ModuleFHA extends Module implements ModuleNode {

	private static final long serialVersionUID = 1L;
	/** Contains all FHA object IDs (one element). */
	private final int ids[];
	/** Additional description string. */
	private String altText = localize(labels[1]);
    /** Label text. */
    private String label = localize(labels[0]);

	{
		ids = new int[] { 1 };
	}

	private static final String[] labels;

	static {
		String[] encoded = { "", "" };
		String[] decoded = new String[encoded.length];
		for (int index = 0; index < encoded.length; index++) {
			char[] chars = encoded[index].toCharArray();
			int pos = 0;
			// each character is xor-ed with a rotating five-value key
			do {
				int key;
				switch (pos % 5) {
				case 0:
					key = 114;
					break;
				case 1:
					key = 104;
					break;
				case 2:
					key = 106;
					break;
				case 3:
					key = 43;
					break;
				default:
					key = 85;
					break;
				}
				chars[pos] = (char) (chars[pos] ^ key);
				pos++;
			} while (pos < chars.length);
			decoded[index] = new String(chars).intern();
		}
		labels = decoded;
	}

	/* ----------------------------------------------------- */
	/* ----------------- Public methods -------------------- */
	/* ----------------------------------------------------- */

	/**
	 * Reset the user interface for the pluggable this view is rendering.
	 */
	@Override
	public void updateUI() {
		setUI(ModuleFhaUI.createUI(this));
	}

	/**
	 * Method to access hardware model.
	 *
	 * @return hardware model
	 */
	@Override
	public HardwareUnit getModuleModel() {
		return (HardwareUnit) hardware;
	}

	/**
	 * Function to return the label.
	 *
	 * @return label
	 */
	@Override
	protected String getLabel() {
		return label;
	}

	/**
	 * FHA adds no properties here.
	 *
	 * @param pp
	 *            property sheet
	 */
	@Override
	protected void initProperties(PropertySheet pp) {
	}

	@Override
	protected void fillProperties(PropertyBuilder pp1) {
		if (usesDefaultProperties()) {
			// use default properties
			super.fillProperties(pp1);
		} else {
			pp1.addDescription(altText);
		}
	}

	/**
	 * @see ModuleNode#getIds()
	 */
	@Override
	public int[] getIds() {
		return ids;
	}

	/**
	 * Implementation of the visitor pattern.
	 *
	 * @param visitor
	 *            the visitor
	 * @param index
	 *            index passed to the visitor
	 * @param data
	 *            some optional parameter
	 * @return optional return value
	 */
	@Override
	public Object accept(ModuleVisitor visitor, int index, Object data) {
		return visitor.visit(this, index, data);
	}

	@Override
	protected void setBorder() {
		setBorder(new ModuleBorder() {
			@Override
			public Insets getBorderInsets(Component c) {
				return DimensionUtil.getBorderInsets(ModuleFHA.this);
			}

			@Override
			protected Shape createBorderShape(int x, int y, int width, int height) {
				Insets insets = getBorderInsets(ModuleFHA.this);
				return ShapeBuilder.createShape(ModuleFHA.this, x + insets.left, y
						+ insets.top, width - insets.left - insets.right + 1,
						height - insets.top - insets.bottom + 1, true, -1, -1);
			}

			@Override
			protected void paintBorderArea(Graphics2D g, Color borderColor) {
				PaintUtil.paintBorder(g, ModuleFHA.this, 0, 0, ModuleFHA.this.getWidth(), ModuleFHA.this.getHeight());
			}
		});
	}

	@Override
	protected Icon getAlarmIcon() {
		return getDefaultIcon();
	}

	/**
	 * Redefine alarm selected method.
	 * 
	 * @see Module#setAlarmSelected(int)
	 */
	@Override
	public void setAlarmSelected(int alarmMask) {
		super.setAlarmSelected(alarmMask);
		ModuleCell2 connectedPlug = system.getCellModule(1);
		if (!connectedPlug.isSelected()) {
			connectedPlug.selectItem((HwItem2) null);
		}
		notifyChange(12);
	}

	/**
	 * Add the FHA action to the list.
	 * 
	 * @param actions
	 *            action list
	 * @param selectionFlags
	 *            module selection flags
	 */
	@Override
	public void addActions(List<Action> actions, int selectionFlags) {
		if (isInactive()) {
			return;
		}

		if (selectionFlags == 2) {
			actions.add(createAction(ActionIds.FHA_ACTION, this));
		}
	}
	
    /**
     * Compare method to compare FHA modules.
     * returns -1 in case the other module is not an FHA module.
     */
	@Override
	public int compareTo(Module node) {
        if (!(node instanceof ModuleFHA)){
            return -1;
        } 
        ModuleFHA module = (ModuleFHA) node;
        if (isIndexOrdered() && module.getModuleModel() != null) {
            if (getModuleModel().getIndex() != module.getModuleModel()
                    .getIndex()) {
                // difference of the unit index numbers
                return getModuleModel().getIndex()
                        - module.getModuleModel().getIndex();
            }
        }
        return 0;
    }
 

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean equals(Object object) {
		if (!(object instanceof ModuleFHA)) {
			return false;
		}
		HardwareUnit model = ((ModuleFHA) object).getModuleModel();
		if (model == null || getModuleModel() == null) {
			return false;
		}
		int index = getModuleModel().getIndex();
		return model.getIndex() == index;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int hashCode() {
		int prime = 31;
		int index = 1;
		if (getModuleModel() == null) {
			return super.hashCode();
		}
		return 31 * index + getModuleModel().getIndex();
	}

	/**
	 * Node child list. Always empty.
	 */
	@Override
	public List<? extends ModuleNode> getChildren() {
		return Collections.EMPTY_LIST;
	}
    
    /**
     * Returns the slot size.
     *  
     * @return 20
     */
    @Override
    public int getSlotSize() {
        return 20;
    }

    
    /**
     * Content height is 6 minus the vertical insets.
     * 
     * @return content height
     */
    @Override
    public int getContentHeight() {
        Insets insets = getInsets();
        return 6 - insets.top - insets.bottom;
    }
    
    /**
     * Return the linked module of this FHA, or null.
     */
    @Override
    public ModuleNode getLinkedModule() {
        if (system.isInactive() || system.getSystemModel().getLinkedUnit() == null) {
            return null;
        }
        CabinetUnit cab = system.getSystemModel().getLinkedUnit();
        return system.findModule(cab.getIndex(), cab.getSubrack(), cab.getSlot());
    }
    
    /**
     * Returns this.
     */
    @Override
    public JToggleButton asToggleButton() {
        return this;
    }
    /**
     * Returns this.
     */
    @Override
    public Component asComponent() {
        return this;
    }
    /**
     * @return hardware model
     */
    @Override
    public HwItem2 getHwModel() {
        return getModuleModel();
    }
}
