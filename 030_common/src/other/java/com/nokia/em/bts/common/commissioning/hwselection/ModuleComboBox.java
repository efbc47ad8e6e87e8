/*
 * A combo box tied to a module view in the hardware selection cabinet, working in two modes. In
 * adding mode it uses HWSelectionComboBoxUI and a fixed width. Otherwise it uses ModuleComboBoxUI,
 * is a narrow arrow strip matching the module view's height, and opens a wider popup. setAdding
 * installs the UI and popup width, so the module-based popup width only applies when setAdding
 * runs after setModuleController. Minimum and maximum sizes equal the preferred size, and paint
 * adds rollover lines.
 */
package com.nokia.em.bts.common.commissioning.hwselection;

import com.nokia.em.bts.common.component.module.ModuleFSP;
import com.nokia.em.bts.common.component.module.ModuleSystem;
import com.nokia.em.bts.common.component.module.ModuleSystemSubTRS;
import com.nokia.em.bts.common.component.module.Rel4ModuleSystemIndoor;
import com.nokia.em.bts.common.component.module.ModuleView;
import com.nokia.em.bts.common.component.module.BorderInsets;
import com.nokia.em.bts.common.component.module.ColorPalette;
import com.nokia.laf.LafUtils;
import com.nokia.laf.util.ComboBoxUtils;
import com.nokia.widgets.SelectableComboBox;
import com.nokia.widgets.util.LayoutMode;
import com.nokia.widgets.util.WidgetSizes;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.UIManager;

/**
 * This class represents a combo on a Module Controller.
 */
public class ModuleComboBox extends SelectableComboBox {

	/** Model element attached to this object. */
	private ModuleView moduleController;

	/** Whether this combobox is in adding or not */
	private boolean adding = false;

	/** Module type of this combobox. */
	private String moduleType = "";

	/** Base combobox width. */
	public static final int baseWidth = WidgetSizes.scale(14);

	/** Hides arrow button. */
	private boolean hidden = false;
	
	/** Whether this combobox is for top part of split cover or not. */
	private boolean topCover = false;

	/** Whether this combobox is for bottom part of split cover or not. */
	private boolean bottomCover = false;
    
    /**
     * Number of slots the combo spans, -1 from the no-argument constructor; above 1 it narrows the
     * adding-mode width by scale(21).
     */
    private int slotCount;

	/**
	 * Minimum width of the module type combobox's popup.
	 */
	public static final int minPopupWidth = WidgetSizes.scale(193);

	/**
	 * Creates a new combobox instance.
	 */
	public ModuleComboBox(int slotCount) {
		super();
		// The module view is still null here, so setAdding(false) only installs ModuleComboBoxUI
		// and, because the strip is narrower than minPopupWidth, sets that popup width.
		setRenderer(new HwSelectionCellRenderer());
		setAdding(false);
        this.slotCount = slotCount;
	}
    
    /**
	 * Creates a new combobox instance.
	 */
    public ModuleComboBox(){
        this(-1);
    }

	/**
	 * Using this method to remove gap between left border and icon.
	 */
	@Override
	public Insets getInsets() {
		if (isAdding()) {
			return super.getInsets();
		} else {
			// -1 instead of 0 to remove gap between left border and icon
			return new Insets(0, -1, 0, 0);
		}
	}

	/**
	 * Hides arrow button.
	 */
	public void setHidden(boolean hidden) {
		this.hidden = hidden;
	}

	public String getModuleType() {
		return moduleType;
	}

	public void setModuleType(String moduleType) {
		this.moduleType = moduleType;
	}

	@Override
	public Dimension getPreferredSize() {
        // A non-zero update mode widens the compact adding layout and lets the system and SubTRS
        // height checks fall through to the later checks instead of stopping.
        int updateForDPX = HWSelectionPanel.isUpdateMode;
        if(isAdding()){
            Dimension size = super.getPreferredSize();
            if (this.moduleController != null) {
                if (LayoutMode.isCompact()) {
                    // Compact layout gives scale(177)+21 unless in update mode; otherwise
                    // scale(198)+21, minus scale(21) for multi-slot combos. Without a module view
                    // the superclass size is returned unchanged.
                    size.width = WidgetSizes.scale(177) + 21;
                    if(updateForDPX != 0)   size.width = (WidgetSizes.scale(198) + 21);
                } else {
                    size.width = (WidgetSizes.scale(198) + 21);
                }
                if (slotCount > 1) size.width -= WidgetSizes.scale(21);
            }

            return size;
        }
    
		// Outside adding mode the combo is only the arrow strip, baseWidth wide, or zero wide when
		// hidden.
		int width = hidden ? 0 : baseWidth;

		if (moduleController == null) {
			// Height depends on a client property: scale(23) only when it is Boolean.TRUE; null or
			// any other value gives DEFAULT_HEIGHT.
			boolean showCombo = Boolean.TRUE.equals(getClientProperty(strings[0]));
			return new Dimension(width, showCombo ? WidgetSizes.scale(23) : ColorPalette.DEFAULT_HEIGHT);
		} else {
			int height = WidgetSizes.scale(moduleController.getStyleSize().height);
			// Checks run in the order system, SubTRS, FSP. Outside update mode the first matching
			// kind stops further adjustment. In update mode a later match overrides the earlier
			// height.
			sizing: {
				if (moduleController instanceof ModuleSystem && !(moduleController instanceof Rel4ModuleSystemIndoor)) {
					// without a present cover the cover height is not subtracted
					boolean noCover = !(((ModuleSystem) moduleController).getCover() != null
							&& ((ModuleSystem) moduleController).getCover().isPresent());
					// If the scaled style height is 100, the cover height is 20 and the offset is
					// 10, this gives 80, then max(scale(24)+2.5*border+1, 70).
					// Rel4ModuleSystemIndoor skips this branch.
					height = height - (noCover ? ColorPalette.DEFAULT_HEIGHT : ((ModuleSystem) moduleController).getCoverSize().height);
					if (!noCover) {
						height = (int) Math.max(WidgetSizes.scale(24) + 2.5 * LafUtils.getBorderWidth() + 1, height
								- ((ModuleSystem) moduleController).getCoverOffset());
					}
					if (updateForDPX == 0) {
						break sizing;
					}
				}
				if (moduleController instanceof ModuleSystemSubTRS) {
					// remove a pixel
					height = moduleController.getHeight() - 1;
					if (updateForDPX == 0) {
						break sizing;
					}
				}
				if (moduleController instanceof ModuleFSP) {
					// use the style height of module view
					height = WidgetSizes.scale((BorderInsets.getSize(ModuleFSP.class)).height);
				}
			}
			return new Dimension(width, height);
		}
	}

	@Override
	public void setSelectedItem(Object anObject) {
		// A non-selectable candidate is ignored and the previous selection stays. Other objects,
		// including null, go to the superclass.
		if ((anObject instanceof CandidateItem && !((CandidateItem) anObject).isSelectable())) {
			return;
		}
		super.setSelectedItem(anObject);
	}

	@Override
	public Dimension getMinimumSize() {
		// Minimum and maximum match the preferred size, so layout managers can neither stretch nor
		// shrink the combo.
		return getPreferredSize();
	}

	@Override
	public Dimension getMaximumSize() {
		return getPreferredSize();
	}

	@Override
	public Object getPrototypeDisplayValue() {
		// In adding mode the current selection is the prototype, so the display width follows the
		// selected item.
		if (adding) {
			return this.getSelectedItem();
		}
		return super.getPrototypeDisplayValue();
	}

	public ModuleView getModuleController() {
		return moduleController;
	}

	public void setModuleController(ModuleView moduleController1) {
		this.moduleController = moduleController1;
	}

	public boolean isTopCover() {
		return topCover;
	}

	public void setTopCover(boolean topCover) {
		this.topCover = topCover;
	}

	public boolean isBottomCover() {
		return bottomCover;
	}

	public void setBottomCover(boolean bottomCover) {
		this.bottomCover = bottomCover;
	}

	public boolean isAdding() {
		return adding;
	}

	public void setAdding(boolean adding) {
		this.adding = adding;
		// In adding mode without update mode, the break skips the ModuleComboBoxUI install. In
		// update mode execution falls through, and ModuleComboBoxUI and the module-based width
		// replace the values just set.
		popup: {
			if (adding) {
				setUI(new HWSelectionComboBoxUI());
				setPopupWidth(-1);
				if (HWSelectionPanel.isUpdateMode == 0) {
					break popup;
				}
			}
			setUI(new ModuleComboBoxUI());
			// popup spans the arrow button and the module controller
			if (moduleController != null) {
				// With baseWidth 14 and a module view width of 200, the width is max(scale(165),
				// 213); pre-release uses scale(160).
				setPopupWidth(Math.max(WidgetSizes.scale(HwSelectionUtils.isPreRelease() ? 160 : 165), baseWidth
						+ moduleController.getPreferredSize().width - 1));
			}
		}
		setSearchFieldVisibleInPopup();
		// This compares the combo's preferred width, not the popup width, with minPopupWidth; when
		// it is smaller, any popup width chosen above is replaced.
		if (getPreferredSize().width < minPopupWidth) {
			setPopupWidth(minPopupWidth);
		}
	}

	@Override
	public void paint(Graphics graphics) {
		super.paint(graphics);
		// Draws a bottom-edge line in a UIManager color only when the client property and
		// component name match, the arrow is rolled over and the popup is closed.
		String entry = (String) getClientProperty(strings[4]);
		if (entry != null && strings[5].equals(entry) && strings[1].equals(getName())
				&& ((ModuleComboBoxUI) getUI()).getArrowButton().getModel().isRollover()
				&& !isPopupVisible()) {
			Color color = UIManager.getColor(strings[3]);
			graphics.setColor(color);
			graphics.drawLine(0, getHeight() - 1, getWidth(), getHeight() - 1);
		}
		
        // The second overlay runs only outside adding mode with ModuleComboBoxUI installed, which
        // is what the cast below relies on.
        if (isAdding() || !(getUI() instanceof ModuleComboBoxUI)) {
			return;
		}
		Rectangle rectangle = ComboBoxUtils.getArrowArea(this).getBounds();
		Color oldColor = graphics.getColor();
		// On rollover a vertical line marks the arrow area's left edge. The earlier color is
		// restored afterwards so later painting keeps it.
		if (((ModuleComboBoxUI) getUI()).getArrowButton().getModel().isRollover() && !isPopupVisible()) {
			Color arrowColor = UIManager.getColor(strings[2]);
			graphics.setColor(arrowColor);
			graphics.drawLine(rectangle.x, rectangle.y, rectangle.x, rectangle.y + rectangle.height);
		}
		graphics.setColor(oldColor);

	}

	/**
	 * Used by index: 0 and 4 as client-property keys, 1 compared with the component name, 5
	 * compared with a property value, 2 and 3 as UIManager color keys.
	 */
	private static final String[] strings;
	static {
		// each entry is XOR-decoded with a repeating five-character key
		String[] encoded = { "", "", "", "", "", "" };
		String[] decoded = new String[6];
		for (int index = 0; index < encoded.length; index++) {
			char[] chars = encoded[index].toCharArray();
			int pos = 0;
			do {
				char key;
				switch (pos % 5) {
				case 0:
					key = 'y';
					break;
				case 1:
					key = '1';
					break;
				case 2:
					key = '{';
					break;
				case 3:
					key = 'w';
					break;
				default:
					key = 'P';
				}
				chars[pos] = (char) (chars[pos] ^ key);
				pos++;
			} while (pos < chars.length);
			// Interning lets each decoded entry share one instance with equal string literals.
			decoded[index] = new String(chars).intern();
		}
		strings = decoded;
	}
}
