package com.nokia.em.bts.common.component.module;

import com.nokia.em.bts.common.core.FeatureFlags;
import com.nokia.em.bts.common.hwmodel.CabinetModel;
import com.nokia.em.bts.common.hwmodel.CellHwModel;
import com.nokia.em.bts.common.hwmodel.CellSettings;
import com.nokia.em.bts.common.hwmodel.HardwareUnit;
import com.nokia.em.bts.common.hwmodel.HwCell;
import com.nokia.em.bts.common.hwmodel.HwSite;
import com.nokia.em.bts.common.util.BooleanPropertyCollector;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundleFactory;
import com.nokia.em.poseidon.services.state.BlockService;
import com.nokia.laf.LafColors;
import com.nokia.laf.LafToggleButtonUI;
import com.nokia.laf.LafUtils;
import com.nokia.laf.util.PaintUtil;
import com.nokia.widgets.buttons.StyledToggleButton;
import com.nokia.widgets.util.IconUtils;
import com.nokia.widgets.util.OrientationUtil;
import com.nokia.widgets.util.WidgetSizes;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.accessibility.AccessibleContext;
import javax.swing.AbstractButton;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JToggleButton;
import javax.swing.UIManager;
import javax.swing.border.Border;

import org.apache.log4j.Logger;

public abstract class ModuleButton extends StyledToggleButton 
				   	 	   implements ActionListener, ItemListener, ModuleNode, Comparable<ModuleButton> {
	protected Logger logger = Logger.getLogger(this.getClass());
	private static final long serialVersionUID = -7640222301253896635L;

	protected static final Dimension ICON_SIZE = WidgetSizes.scale( new Dimension(16, 16) );
	protected static final Color LIGHT_GRAY = new Color(0xd3, 0xd3, 0xd3);

	protected static final int ICON_INDENT = 9;
	
	/**
	 * Reference to the parent cabinet
	 */
	protected ModuleCabinet cabinet;
	/**
	 * Icon loader
	 */
	protected MessageBundle iconLoader;
	
	/**
	 * Default border of the button
	 */
	protected Border defaultBorder;
	
	/**
	 * Map which matches module ids to their row buttons
	 */
	protected Map<Integer,ModuleToggleButton> itemPanels = new HashMap();

	/**
	 * Modules that represent this button
	 *
	 */
	protected List<HwCell> moduleList = new ArrayList();

	/**
	 * Creates the cabinet toggle button
	 * @param cabinet - The parents cabinet
	 */
	public ModuleButton(ModuleCabinet cabinet) {
		this.cabinet = cabinet;
		iconLoader = MessageBundleFactory.getInstance().getBundle(this.getClass());
		this.setIcon(UIManager.getIcon(lookupStrings[3]));
		defaultBorder = this.getBorder();
	}

	/**
	 * Button clikc handler
	 */
	public void actionPerformed(ActionEvent e) {
		updateSelection();
	
		final ModuleCabinet parentCab = (ModuleCabinet) getParent();
		parentCab.updateLayout();
		parentCab.repaint();
	}

	/**
	 * Set state of button selection.
	 * This includes the selection states of the buttons chain.
	 */
	protected void updateSelection() {
		updateIcon();
		setChainExpanded(this.isSelected());
		
		if(cabinet != null) {
			if(((ModuleCabinet) getParent()).getSelectedCabinet() != cabinet) {
				((ModuleCabinet) getParent()).setCabinetHatSelectedWithoutScroll();
			}
		}

	}

	/**
	 * Updates the toggle buttons icon
	 */
	private void updateIcon() {
		setSize(getPreferredSize());
		this.setIcon(this.isSelected()?UIManager.getIcon(lookupStrings[9]):UIManager.getIcon(lookupStrings[8]));
	}

	/**
	 * Paint the buttons border
	 */
	@Override
	protected void paintBorder(Graphics g) {
		if(ModuleView.isLocked()) {
			getModel().setRollover(false);
		}
		
		super.paintBorder(g);
		if(this.isSelected()) {
			PaintUtil.beginPaint(g);
			if(getModel().isRollover()) {
				g.setColor(LafColors.getRolloverColor());
				((Graphics2D) g).draw(PaintUtil.getOutline(this));
				
			} 
			else if(this.isFocusOwner()) {
				g.setColor(UIManager.getColor(lookupStrings[7]));
				((Graphics2D) g).draw(PaintUtil.getOutline(this));
				
			}
			PaintUtil.endPaint(g);
		}
	}
	
	//Called when a submodule was selected or deselected
	public void itemStateChanged(ItemEvent e) {
		updateIcon();
	}
	/**
	 * Set the states of this modules chain
	 * @param b - flag wether to open
	 */
	public abstract void setChainExpanded(boolean b);

	/**
	 * Cast method 
	 */
	@Override
	public JToggleButton asToggleButton() {
		return this;
	}
	
	/**
	 * Returns the associated child modules of this toggle button
	 * @return List of associated modules
	 */
	@Override
	public abstract List<? extends ModuleNode> getChildModules();

	/**
	 * Return cast to component
	 */
	@Override
	public Component asComponent() {
		return this;
	}

	@Override
	public abstract int getDepth();
	
	@Override
	public abstract ModuleNode getParentNode();

	/**
	 * Determines the vertical ordering in the GUI 
	 * @return the index of this module
	 */
	@Override
	public abstract int getIndex();

	public CabinetModel getHardwareModel() {
		return cabinet.getCabinetModel();
	}

	/**
	 * Determine wether a unit can be a relevant component to the system
	 * @param u - The unit
	 * @return wether the unit could affect system states
	 */
	protected boolean isRelevantUnit(HwSite u) {
		if(u.isDisabled()) {
			return false;
		}
		
		boolean hasEntries=false;
		if(ComponentModuleUtil.filterRelevant(u.getConfiguration().getEntries(lookupStrings[10])).size() > 0) {
			hasEntries = true;
		}

		return 	hasEntries ||
		        u.hasFault() ||
				!u.isEnabled() ||
				u.getTypeCode() == 54 ||
				u.getTypeCode() == 53 ||
				(!cabinet.isCurrent() && u.getCategoryCode() != 39);
	}

	/**
	 * Determine wether this sub rack could affect the system states
	 * @param s - The cell to check
	 * @return wether this subrack must be factored into the cabinets system status
	 */
	protected boolean isSubrackRelevant(CellSettings s) {
		return s != null && ComponentModuleUtil.filterRelevant(s.getItems()).size() > 0;
	}

	/**
	 * Default implementation returns the list of modules for this object
	 * @return List of Hardware models relevant to this button
	 */
	protected abstract List<HwCell> getModules();
	
	/**
	 * Checks if the parent cabinet has any content
	 * @return wether the parent cabinet has content
	 */
	protected boolean hasCabinetContent() {
		if(getParent() == null) return false;
		return ((ModuleCabinet) getParent()).getContents().size() > 0;
	}

	/**
	 * Returns the associated status icon. 
	 * @return The status icon for the toggle button
	 */
	protected Icon getStatusIcon(HwCell m) {
		if(ModuleView.isLocked() && (cabinet != null && cabinet.isCurrent() == false)) return null;	//In normal mode other cabinets have no status
		boolean hasDu = false;
		for(HwSite u : getHardwareModel().getUnits()) {
			if(u.getCell() == null || u.isForeign()) continue;
			if(!u.getCell().equals(m)) continue;

			PoseidonRuntime.getInstance().getService(BlockService.class);
			
			if(u.isDisabled()) return iconLoader.getIcon(lookupStrings[6]);
			
			if(isRelevantUnit(u)) return iconLoader.getIcon(lookupStrings[5]);
			hasDu = true;
		}

		return hasDu?iconLoader.getIcon(lookupStrings[4]):null;
	}

	/**
	 * Returns the overlay icon to display, good for critical states or white / build up visualization.
	 * @return The relevant overlay icon to display in the status
	 */
	protected Icon getOverlayIcon(HwCell m) {
		if(ModuleView.isLocked() && (cabinet != null && cabinet.isCurrent() == false)) return null;	//In normal mode other cabinets have no overlay
		
		for(HwSite u : getHardwareModel().getUnitsFor(m)) {
			if(u.isForeign() && isRelevantUnit(u)) {
				return iconLoader.getIcon(lookupStrings[0]);
			}
		}
		for(HwSite u : getHardwareModel().getSecondaryUnits()) {
			if(u.getCell() == null || u.getCell().equals(m) == false) continue;
			if(u.isForeign() && u.isInstalled() && isRelevantUnit(u)) {
				return iconLoader.getIcon(lookupStrings[2]);
			}
		}
		//This part is for Subracks
		for(CellSettings s : getHardwareModel().getCellSettings()) {
			if(s.getCell() == null || s.getCell().equals(m) == false) continue;
			if(s.isForeign() && s.isInstalled() && isSubrackRelevant(s)) {
				return iconLoader.getIcon(lookupStrings[1]);
			}
		}
		
		return null;
	}
	
	/**
	 * The real painting of this class after the Icons
	 */
	protected void paintBase(Graphics g) {
		super.paintComponent(g);
	}

	/**
	 * Gets the vertical position of the modules icon in the button
	 * @param m the modules for which to get the Y position
	 * @return Y position within the modul button of the modules icons
	 */
	protected int getIconY(HwCell m) {
		int offset = 0;
		for(HwCell om : moduleList) {
			offset++;
			if(FeatureFlags.isExtendedMode()) {
				if(m != null && m.getGroupNumber() == om.getGroupNumber() && om.getGroupNumber() == 0 && om.getNumber() == m.getNumber() && om.getSlot() == m.getSlot()) {
					break;
				}
				if(m != null && m.getGroupNumber() == om.getGroupNumber() && om.getGroupNumber() > 0 && om.getPosition() == m.getPosition() && om.getSlot() == m.getSlot()) {
					break;
				}
			} else {
				if(m != null && om.getNumber() == m.getNumber() && om.getSlot() == m.getSlot()) {
					break;
				}
			}
		}
		return WidgetSizes.scale( 12 + (offset - 1) * 17);
	}

	/**
	 * Determines wether the given cabinet matches the given toggle button
	 * @param searchCabinet - The search cabinet
	 * @return wether the toggle is associated with the cabinets hardware
	 */
	protected boolean matchesCabinet(ModuleCabinet searchCabinet) {
		if(searchCabinet == null) return false;
		return searchCabinet.containsModules(getModules());
	}
	
	/**
	 * Paints a Bracket for a list of modules
	 * @param g - The Graphics
	 * @param x - The X position
	 * @param y - The Y position
	 * @param height - The Bracket height
	 * @param moduleList - The List of Modules
	 */
	protected void paintBracket(Graphics g, int x, int y, int height, List<HwCell> moduleList) {
		Color c = g.getColor();
		g.setColor(getLineColor(moduleList));
		g.drawLine(x, y, x + 2, y);
		g.drawLine(x + 3, y, x + 3, y + height);
		g.drawLine(x, y + height, x + 2, y + height);
		g.setColor(c);
	}

	/**
	 * Returns the border output color of the button
	 * @return the border output color
	 */
	protected Color getBorderColor() {
		if(ModuleView.isLocked() && (cabinet != null && cabinet.isCurrent() == false)) return ModuleColors.INACTIVE;
		if(this.isFocusOwner()) { 
			return LafUtils.getWhite();
		} else {
			return ModuleColors.ACTIVE;
		}
	}

	/**
	 * Returns the line output color
	 * @return the line output color
	 */
	protected Color getLineColor(List<HwCell> cells) {
		if((ModuleView.isLocked() && (cabinet != null && cabinet.isCurrent() == false)) || (cells != null && cells.get(0).isActive() == false)) return ModuleColors.INACTIVE;
		if(this.isFocusOwner()) { 
			return LafUtils.getWhite();
		} else {
			return ModuleColors.ACTIVE;
		}
	}
	
	/**
	 * Paint the icons
	 * @param g - The Graphics
	 */
	protected void paintIcons(Graphics g) {
		if(cabinet.getContents().isEmpty()) {
			return;
		}
		for(HwCell m : getModules()) {
			//Manage indendation independent of direction
			int x = adjustRight(getIndent(), ICON_INDENT);
			int y = getIconY(m);
			
			//Paint icon
			Icon icon = getStatusIcon(m);
			if(icon != null) {
				icon.paintIcon(this, g, x, y - icon.getIconHeight() / 2);
			}
		}
		
	}

	/**
	 * Returns the indent of the button on the left
	 * @return x pos
	 */
	protected int getIndent() {
		return 0;
	}

	/**
	 * Paints foreign status icon
	 * @param g - The Graphics
	 */
	protected void paintStatusIcons(Graphics g) {
		for(HwCell m : getModules()) {
			int x = getPreferredSize().width - WidgetSizes.scale( 16 + 5 + 5);
			int y = getIconY(m);
			Icon icon = getOverlayIcon(m);
			if(icon != null) {
				icon.paintIcon(this, g, x, y - icon.getIconHeight() / 2);
			}
		}
	}

	/**
	 * Checks wether the cell model operates on the given module
	 * @param t - The cell model to check
	 * @return wether the cell is targeted to this module(button)
	 */
	protected boolean isTargetOf(CellHwModel t) {
		if(t.getBestSlot() == null) return false;
		return moduleList.contains(t.getBestSlot().getModule());
	}
	
	/**
	 * Used to determine which of the rows of the given component are to be highlighted
	 * @return List of indices into the list of modules
	 */
	protected abstract List<Integer> getRowIndices(HardwareUnit u);
	/**
	 * Paints the selected rows beneath the buttons content
	 * @param selectedUnit - The selected row
	 * @param rowContainer - The parent component of the rows (cell container or module)
	 * @param g - The graphics
	 * @param rect - The clipping rect
	 */
	protected void paintRows(HardwareUnit selectedUnit, JComponent rowContainer, Graphics g, Shape rect) {
		Shape s;
		List rows = getRowIndices(selectedUnit);
		List<HwCell> cells = getModules();
		
		if(rows.size() == cells.size()) {
			fillShape(g, rect);
			return;
		}
		
		for(Integer i : (List<Integer>) rows) {
			ModuleToggleButton panel = itemPanels.get(cells.get(i).getId());

			if(panel == null) return;
			

			Insets insets = BorderInsets.getInsets();
			if (i == 0) {		
				s = PaintUtil.createRoundedShape(rowContainer, insets.left, 
									insets.top, 
									rowContainer.getWidth() - insets.left - insets.right, 
									panel.getY() + panel.getHeight() + 2, 
									10, 5);
			} else if(isBottomJoined() && i == cells.size() - 1) {
				s = PaintUtil.createRoundedShape(rowContainer, insets.left, 
										panel.getY(), 
										rowContainer.getWidth() - insets.left  - insets.right, 
										getHeight() - panel.getY() - 2,
										10, 1);
			} else {
				s = new Rectangle(insets.left, 
								  insets.top + panel.getY() - 2, 
								  rowContainer.getWidth() - insets.left  - insets.right, 
								  panel.getHeight() + 3);
			}
			fillShape(g, s);
		}
		rowContainer.repaint();
	}

	/**
	 * Do the actual filling 
	 * @param g - The Graphics
	 * @param s - The Shape that gets filled
	 */
	protected void fillShape(Graphics g, Shape s) {
		Color c;
		c=g.getColor();
		g.setColor(ModuleColors.HIGHLIGHT);
		((Graphics2D) g).fill(s);
		g.setColor(c);
	}

	/**
	 * Whether the bottom area of this module looks joined to modules below
	 * @return flag if lower bound of this module should be joined
	 */
	protected boolean isBottomJoined() {
		return false;
	}
	/** Subtracts the reference width unless the component orientation is right to left. Used for painting offsets like indents.
	 * @param x position value
	 * @param width reference width
	 * @return adjusted value according to orientation
	 */
	public int adjustLeft(int x, int width) {
		 
		 if (!OrientationUtil.isRightToLeft() ) 
			 return x-width;
		 
		 return x;
		 
	}
	/** Adds the reference width unless the component orientation is right to left. Used for painting offsets like indents.
	 * @param x position valud
	 * @param width reference width
	 * @return adjusted value according to orientation
	 */	
	public int adjustRight(int x, int width) {
		 
		 if (!OrientationUtil.isRightToLeft() ) 
			 return x+width;
		 
		
		 return x;
	
	}
	
	private static final String[] lookupStrings;
	static {
		String[] lookupStringsTmp = new String[11];
		{
			int decryptCount = 0;
			String decryptInput = "";
			String lookupStringsTmpInternal[] = lookupStringsTmp;
	
			String s;
	
			char c[];
			int k1, j1;
	
			decryptUse: do{
				 c = decryptInput.toCharArray();
				 j1 = c.length;
				for(k1 = 0; k1 < j1; k1++)
				{
					char c1 = c[k1];
					char c2;
					switch(k1 % 5)
					{
						default:
							c2 = '\002';
							break;
	
						case 0:
							c2 = '\r';
							break;
	
						case 1:
							c2 = 'R';
							break;
	
						case 2:
							c2 = '.';
							break;
	
						case 3:
							c2 = '6';
							break;
					}
					c[k1] =      ((char) (c1 ^ c2)); 
				}
	
				s = (new String(c)).intern();
				switch(decryptCount)
				{
					case 0: // '\0'
					{
						lookupStringsTmpInternal[0] = s;
						lookupStringsTmpInternal = lookupStringsTmp;
						decryptCount = 1;
						decryptInput = "";
						continue decryptUse;
					}
					case 1:
					{
						lookupStringsTmpInternal[1] = s;
						lookupStringsTmpInternal = lookupStringsTmp;
						decryptCount = 2;
						decryptInput = "";
						continue decryptUse;
					}
					case 2:
					{
						lookupStringsTmpInternal[2] = s;
						lookupStringsTmpInternal = lookupStringsTmp;
						decryptCount = 3;
						decryptInput = "";
						continue decryptUse;
					}
					case 3:
					{
						lookupStringsTmpInternal[3] = s;
						lookupStringsTmpInternal = lookupStringsTmp;
						decryptCount = 4;
						decryptInput = "";
						continue decryptUse;
					}
					case 4:
					{
						lookupStringsTmpInternal[4] = s;
						lookupStringsTmpInternal = lookupStringsTmp;
						decryptCount = 5;
						decryptInput = "";
						continue decryptUse;
					}
					case 5:
					{
						lookupStringsTmpInternal[5] = s;
						lookupStringsTmpInternal = lookupStringsTmp;
						decryptCount = 6;
						decryptInput = "";
						continue decryptUse;
					}
					case 6:
					{
						lookupStringsTmpInternal[6] = s;
						lookupStringsTmpInternal = lookupStringsTmp;
						decryptCount = 7;
						decryptInput = "";
						continue decryptUse;
					}
					case 7:
					{
						lookupStringsTmpInternal[7] = s;
						lookupStringsTmpInternal = lookupStringsTmp;
						decryptCount = 8;
						decryptInput = "";
						continue decryptUse;
					}
					case 8:
					{
						lookupStringsTmpInternal[8] = s;
						lookupStringsTmpInternal = lookupStringsTmp;
						decryptCount = 9;
						decryptInput = "";
						continue decryptUse;
					}
					case 9:
					{
						lookupStringsTmpInternal[9] = s;
						lookupStringsTmpInternal = lookupStringsTmp;
						decryptCount = 10;
						decryptInput = "";
						continue decryptUse;
					}
					case 10:
					{
						lookupStringsTmpInternal[10] = s;
						break;
					}
				}
				break;
			}while(true);
			lookupStrings = lookupStringsTmp;
		}
	}
	
	protected class IconButtonUI extends LafToggleButtonUI {

		/**
		 * Paint nothing, if the button is pressed
		 */
		protected void paintButtonPressed(Graphics g, AbstractButton b) {
		}
		
		
		/**
		 * Calculates the Icon Rect
		 */
	    protected void paintIcon(Graphics g, AbstractButton b, Rectangle r){
	        if(!b.isSelected()) {
	        	r.x = 3;
	        	r.y = 3;
	        }
	    		
	        Icon icon = b.getIcon();
	        if(icon != null && b.isFocusOwner() && b.isFocusPainted()) {
	        	icon = IconUtils.getFocusedIcon(b, icon);
	            icon.paintIcon(b, g, r.x, r.y);
	        } else {
	        	super.paintIcon(g, b, r);
	        }
	    }
	}

	@Override
	public AccessibleContext getAccessibleContext() {
		if (accessibleContext == null) {
			accessibleContext = super.getAccessibleContext();
			accessibleContext.setAccessibleName(this.getName());
		}
		Set<?> props = BooleanPropertyCollector.collectProperties(this);
		accessibleContext.setAccessibleDescription(props.toString());
		return accessibleContext;
	}
}
