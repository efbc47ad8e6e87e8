/*
 * Draws and manages one collapsible tab of the hardware selection view: the two indoor system
 * boards in the cabinet's primary and secondary slots, and the radio units assigned to chain 1.
 * Painting runs in two passes: paintUnits draws the radio icons, connectors and names from
 * chainCells, then paintValues draws each board row. Both passes read chainCells and chainEnabled,
 * which paintComponent refreshes first. The controller must be an HWSelectionCabinetController,
 * and the tab's parent is cast to one when expanding or selecting, so the casts fail with any
 * other type. Expanding the tab toggles the child components and prunes entries whose models the
 * unit controller no longer finds.
 */
package com.nokia.em.bts.common.commissioning.hwselection;

import com.nokia.em.bts.common.component.module.ComponentEntry;
import com.nokia.em.bts.common.component.module.ModuleCabinet;
import com.nokia.em.bts.common.component.module.ModuleComponent;
import com.nokia.em.bts.common.component.module.ModuleRadio;
import com.nokia.em.bts.common.component.module.Rel4ModuleSystemIndoor;
import com.nokia.em.bts.common.component.module.CellSelection;
import com.nokia.em.bts.common.component.module.ChainTab;
import com.nokia.em.bts.common.component.module.ComponentPainter;
import com.nokia.em.bts.common.component.module.UiColors;
import com.nokia.em.bts.common.core.CoreFeatures;
import com.nokia.em.bts.common.hwmodel.AbstractCell;
import com.nokia.em.bts.common.hwmodel.BoardModel;
import com.nokia.em.bts.common.hwmodel.HwConstants;
import com.nokia.em.bts.common.hwmodel.HwModel;
import com.nokia.em.bts.common.hwmodel.HwUnit;
import com.nokia.em.bts.common.hwmodel.HwUnit2;
import com.nokia.widgets.WidgetBorders;
import com.nokia.widgets.util.Scaling;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.swing.Icon;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

public class HWSelectionModulePanel extends ChainTab {

	/**
	 * Strings filled once by the static block below and used as UIManager icon keys, a tab lookup
	 * key and nothing else; slots 0, 1 and 2 are all set before the array is published.
	 */
	private static final String[] lookupStrings;

	static {
		// Builds lookupStrings in three passes of the outer loop driven by state: the pass with
		// state -1 fills slot 0, state 0 fills slot 1, and state 1 fills slot 2 and then assigns
		// the finished array. In each pass the text's characters are rewritten in place with a key
		// chosen by position modulo 5, and the interned result is stored in the current slot.
		String[] decoded = new String[3];
		String[] target = decoded;
		int index = 0;
		String encoded = "";
		int state = -1;
		outer: while (true) {
			int previousState = state;
			char[] chars = encoded.toCharArray();
			int length = chars.length;
			int position = 0;
			int limit = length;
			char[] data = chars;
			int phase;
			if (length <= 1) {
				phase = 0;
			} else {
				phase = 1;
			}
			while (true) {
				if (phase == 0) {
					char[] buffer = data;
					int at = position;
					while (true) {
						char ch = buffer[at];
						int key;
						switch (position % 5) {
							case 0:
								key = 4;
								break;
							case 1:
								key = 52;
								break;
							case 2:
								key = 38;
								break;
							case 3:
								key = 93;
								break;
							default:
								key = 8;
								break;
						}
						buffer[at] = (char) (ch ^ key);
						position++;
						if (limit != 0) {
							break;
						}
						buffer = data;
						at = limit;
					}
					phase = 1;
					continue;
				}
				if (limit <= position) {
					String value = new String(data).intern();
					switch (previousState) {
						case 0:
							target[index] = value;
							target = decoded;
							index = 2;
							encoded = "";
							state = 1;
							continue outer;
						case 1:
							target[index] = value;
							lookupStrings = decoded;
							break outer;
						default:
							target[index] = value;
							target = decoded;
							index = 1;
							encoded = "";
							state = 0;
							continue outer;
					}
				}
				phase = 0;
			}
		}
	}
	
	/**
	 * Tab for a count-based layout; the icon key is lookup slot 1, while the list-based
	 * constructor below uses slot 2.
	 */
	public HWSelectionModulePanel(ModuleCabinet controller, int count) {
		super(controller, count);
		this.setIcon(UIManager.getIcon(lookupStrings[1]));
		this.setBorder(WidgetBorders.createTabBorder());
	}

	public HWSelectionModulePanel(ModuleCabinet controller, List<BoardModel> modules) {
		super(controller, modules);
		this.setIcon(UIManager.getIcon(lookupStrings[2]));
		this.setBorder(WidgetBorders.createTabBorder());
	}

	@Override
	public String getLabel() {
		// Falls back to the shared default label when no unit model is attached, so the tab title
		// is never null.
		return getUnitModel() == null ? HwConstants.DEFAULT_LABEL : getUnitModel().getDisplayName();
	}

	@Override
	protected void paintComponent(Graphics g) {
		super.paintTabBackground(g);
		
		// Painting forces the tab visible on every repaint, even if it was hidden before.
		setVisible(true);

		// A selected (expanded) tab paints only its background; the unit and board rows are drawn
		// only while it is collapsed.
		if (isSelected()) {
			return;
		}
		// chainCells and chainEnabled must be refreshed before paintUnits and paintValues, since
		// both read these fields instead of querying the controller again.
		chainCells = getRadios();
		chainEnabled = isChainEnabled();

		paintUnits(g);
		paintValues(g);
	}
	
	@Override
	protected void paintValues(Graphics g) {
		boolean loopFlag = ModuleSelectionPanel.loopFlag;
		Graphics2D g2 = (Graphics2D)g;
		g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);

		List<BoardModel> modules = getModules();
		// Row counter starts at the module count and counts down, so with two shown boards the
		// first is drawn at row 2 and the second at row 1. Skipped modules do not decrement it.
		int moduleIndex = modules.size();
		
        Icon boardMatrix = null;
        
		for (BoardModel module : modules) {
			// A null module ends painting for all later modules, not only this one.
			if (module == null) {
				return;
			}
			// Boards in absent slots are skipped unless ModuleSelectionPanel.loopFlag is set.
			if (!isShown(module) && !loopFlag) {
				continue;
			}
			// Inactive boards use the disabled border color, except when loopFlag is set, which
			// keeps the normal text color.
			if (!module.isActive()) {
				g.setColor(UiColors.disabledBorder);
				if(loopFlag) {
					g.setColor(getTextColor());
				}
			} else {
				g.setColor(getTextColor());
			}

			int column1 = Scaling.scale(6);
			// Text is centred on this row line by drawing at row y plus half the font size minus
			// one.
			int bottomPosition = getRowY(g, moduleIndex);
			
			if(null != getModuleInfo(module)){			
				String bNumber = getModuleInfo(module).getBoardNumber();
				// In print mode no owning component is passed to the text painter.
				HWSelectionModulePanel textOwner = controller != null && controller.isPrintMode() ? null : this;

				ComponentPainter.drawText(textOwner, g,
						bNumber, column1, bottomPosition + g.getFont().getSize() / 2 - 1, true);

				Font originalFont = g.getFont();
				
				// Only the type name is bolded for a highlighted board; the font is restored right
				// after, so the number text keeps the original font.
				if (module.isHighlighted()) {
					g.setFont(originalFont.deriveFont(Font.BOLD));
				}
				
				FontMetrics fm = g.getFontMetrics();
				// The type name starts three pixels after the board number. For example, with a
				// 20-pixel-wide number it starts at scale(6) + 23.
				column1 = column1 + 3 + SwingUtilities.computeStringWidth(fm, bNumber);
				
			    ComponentPainter.drawText(textOwner, g,
			    		module.getTypeName(), column1, bottomPosition + g.getFont().getSize() / 2 - 1, true);
			
				g.setFont(originalFont);
	
				column1 = Scaling.scale(139);		
				
				// Chain mode shifts the number column right, from scale(139) to scale(167), to
				// leave room for the wider chain layout.
				if (chainEnabled) {
					column1 = Scaling.scale(167);
				}
				
				ComponentPainter.drawText(textOwner, g,
						String.valueOf(module.getNumber()), column1, bottomPosition + g.getFont().getSize() / 2 - 1, true);
			}			
			
			// The icon sits 12 scaled pixels right of column1; when getModuleInfo returns null,
			// column1 is still scale(6), so the icon then lands near the left edge.
			boardMatrix = getModuleIcon(module);
			boardMatrix.paintIcon(this, g, column1 + Scaling.scale(12), bottomPosition
					- boardMatrix.getIconHeight() / 2);

			// Antialiasing and the shared text color are reset after each row, so later painting
			// on this Graphics starts from defaults.
			g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
			g.setColor(UiColors.textColor);
			moduleIndex--;
			// With loopFlag set, only the first module (shown or not) is handled.
			if(loopFlag) {
				break;
			}
		}
	}
	
	@Override
	protected void paintUnits(Graphics g) {
		boolean loopFlag = ModuleSelectionPanel.loopFlag;
		// unit counts radios drawn since the last chain separator; it decides whether a connector
		// follows the current icon.
		int unit = 0;
		int prevChainNumber = 0;
		int prevDiplexer = 0;
		int prevDataGroup = 0;
		for (HwUnit2 radio : chainCells) {
			List<HwUnit2> units = getRadiosFor(radio);
			
			int chainNumber = radio.getNumber();
			int dataGroup = radio.getGroupId();
			int count = units.size();
			
			// Outside extended mode, a separator is painted whenever the chain number changes. In
			// extended mode, a change of diplexer or data group also starts a new section, and the
			// chain number is checked only if both are unchanged.
			if (!CoreFeatures.isExtendedMode() && prevChainNumber != chainNumber) {
				paintChainSeparator( g, radio);
				unit = 0;
				prevChainNumber = chainNumber;
			} else if(CoreFeatures.isExtendedMode() && (prevDiplexer != radio.getDiplexerId() || prevDataGroup != dataGroup)) {

				paintChainSeparator( g, radio);
				
				prevChainNumber = chainNumber;
				prevDiplexer = radio.getDiplexerId();
				prevDataGroup = radio.getGroupId();
				unit = 0;
			} else if(CoreFeatures.isExtendedMode() && prevChainNumber != chainNumber) {

				paintChainSeparator( g, radio);
				
				prevChainNumber = chainNumber;
				unit = 0;
			}

			// Icon and text columns move right in chain mode: icons from scale(43) to scale(63),
			// names from scale(56) to scale(83).
			int imageLocationX = Scaling.scale(43);		
			
			if (chainEnabled) {
				imageLocationX = Scaling.scale(63);
			}

			int imageLocationY = getUnitY(radio);

			// Cast needed because the icon lookup takes HwUnit; the radio must also be an HwUnit,
			// or a ClassCastException is thrown.
			Icon frame = getUnitIcon((HwUnit) radio);

			int iconHeight = frame.getIconHeight();
			int iconWidth = frame.getIconWidth();
			frame.paintIcon(this, g, imageLocationX, imageLocationY - iconHeight / 2);

			imageLocationX += iconWidth + Scaling.scale(2);

			unit++;
			// Connectors are drawn between radios of the same group but not after the last one.
			// For example, with count 3, connectors follow the first and second icon, and when
			// unit reaches 3 none is drawn.
			if (unit < count && count > 1) {
				paintConnector( g, imageLocationX, imageLocationY, Scaling.scale(17),
						null);
			}

			int textLocationX = Scaling.scale(56);
			if (chainEnabled) {
				textLocationX = Scaling.scale(83);
			}

			Graphics2D g2 = (Graphics2D)g;

			g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);

			g.setColor(getTextColor());
			
			// Name text is painted with no owning component, unlike the board rows.
			ComponentPainter.drawText( null, g, radio.formatName(""), textLocationX,
					imageLocationY + g.getFont().getSize() / 2 - 1, true);

			g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
			// With loopFlag set, only the first radio is painted; the text color is still reset
			// below.
			if(loopFlag) {
				break;
			}
		}
		g.setColor(UiColors.textColor);
	}	
	
	@Override
	public List<BoardModel> getModules() {
		// Always returns exactly two entries, the primary slot's board first and then the
		// secondary slot's, both read afresh from the cabinet panel on every call.
		List<BoardModel> modules = new ArrayList<BoardModel>();
		
		HWSelectionCabinetController crontroller = (HWSelectionCabinetController)this.controller;		
		HWSelectionCabinetPanel cabinetPanel = crontroller.getCabinetPanel();
		
		modules.add(((Rel4ModuleSystemIndoor)cabinetPanel.getPrimarySlot().getModule()).getBoardModel());
		modules.add(((Rel4ModuleSystemIndoor)cabinetPanel.getSecondarySlot().getModule()).getBoardModel());
		
		return modules;
	}
	
	@Override
	protected boolean isChainEnabled() {		
		HWSelectionCabinetController crontroller = (HWSelectionCabinetController)this.controller;	
		return crontroller.isChainMode();
	}
	
	public boolean isShown(BoardModel module) {
		HWSelectionCabinetController crontroller = (HWSelectionCabinetController)this.controller;		
		HWSelectionCabinetPanel cabinetPanel = crontroller.getCabinetPanel();
		
		// Slots are matched by reference, not equals; a board from neither slot counts as not
		// shown.
		if(((Rel4ModuleSystemIndoor)cabinetPanel.getPrimarySlot().getModule()).getBoardModel() == module) {
			return ((Rel4ModuleSystemIndoor)cabinetPanel.getPrimarySlot().getModule()).isPresent();
		}
	
		if(((Rel4ModuleSystemIndoor)cabinetPanel.getSecondarySlot().getModule()).getBoardModel() == module) {
			return ((Rel4ModuleSystemIndoor)cabinetPanel.getSecondarySlot().getModule()).isPresent();
		}
		
		return false;
	}	

	@Override
	protected List<HwUnit2> getRadiosFor(HwUnit2 radio) {
		boolean loopFlag = ModuleSelectionPanel.loopFlag;
		HWSelectionCabinetController ctrl = (HWSelectionCabinetController)controller;

		List<HwUnit2> selectedRadios = new ArrayList<HwUnit2>();
		
		for (ModuleSelectionPanel panel : ctrl.getModulePanels()) {
			if (panel.module instanceof ModuleRadio) {
				ModuleRadio module = (ModuleRadio)panel.module;
				
				// Radio modules without an attached unit are ignored; a radio module with a null
				// chain config would throw here.
				if (module.getUnit() != null && module.getNumber() == radio.getNumber()
					&& getChainIds().contains(module.getChainConfig().getChainId())
					&& matchesBand(radio, module)) {
					
					selectedRadios.add(module.getUnit());					
				}
			}
			// With loopFlag set, only the first module panel is examined, whether or not it is a
			// radio.
			if(loopFlag) {
				break;
			}
		}		
		
		Collections.sort(selectedRadios);
		
		return selectedRadios ;
	}	

	private boolean matchesBand(HwUnit2 radio, ModuleRadio module) {
		// In extended mode a radio module matches only if its band id equals the radio's group id;
		// otherwise every band matches.
		if (CoreFeatures.isExtendedMode()) {
			return module.getChainConfig().getBand().getId() == radio.getGroupId();
		} else {
			return true;
		}
	} 	
	
	 protected void refreshRadioState()
	  {
	    HWSelectionCabinetController ctrl = (HWSelectionCabinetController)this.controller;
	    this.hwModels = ctrl.getCabinetPanel().getHwModels();
	  }
	
    @Override
    public void actionPerformed(ActionEvent e) { 

		// The event is ignored, so calling this with null, as selectUnit does, is valid.
		handleAction();
	}
    
    @Override
    public Dimension getPreferredSize() {

        // Models are refreshed before the superclass computes the size, so the size reflects
        // current hardware.
        refreshRadioState();

        Dimension dim = super.getPreferredSize();

        if (!isSelected()) {
            // A collapsed tab stretches to its parent's width minus 12 scaled pixels; this needs a
            // non-null parent.
            dim.width = getParent().getWidth() - Scaling.scale(12);
        }

        return dim;
    }    	
	
	   @Override
	   public void setChainExpanded(boolean isChainExpanded) {
		   boolean loopFlag = ModuleSelectionPanel.loopFlag;
		   HWSelectionCabinetController parent = (HWSelectionCabinetController)this.getParent();

	        // Nothing changes while the tab is detached; the cast above fails if the parent is not
	        // an HWSelectionCabinetController.
	        if (parent == null) {
	            return;
	        }

	        setBorder(isChainExpanded ? 
	        			WidgetBorders.createTabBorder() : 
	        			defaultBorder);

	        setSelected(isChainExpanded);

	        // Child views follow the expanded state. Chain-1 cell selections in chain mode are
	        // also deselected and their RF chain hidden, so expanding never keeps old cell picks.
	        for (final ModuleComponent component : getChildren()) {
	        	
	            if (component instanceof ModuleTab) {
	                 component.getView().setVisible(isChainExpanded);
	                 if(!loopFlag) {
	                	continue;
	                 }
	            }

	            if (component instanceof CellSelection) {
	                final CellSelection selection = (CellSelection)component;
	
	                int component_chainID = selection.getChainId();
	
	                if (parent.isChainMode() && getChainIds().contains(component_chainID)) {
	                    
	                    selection.setVisible(isChainExpanded);
	                    parent.setRFChainVisible(selection.getCellId(), getChainIds().get(0), selection.getSectorId(), false); 
	                    selection.setSelected(false);
	                }
	                
	                if(loopFlag) {
	                    component.getView().setVisible(isChainExpanded);	                	
	                }
	                
	            } else {
	                 component.getView().setVisible(isChainExpanded);
	            }
	            if(loopFlag) {
	            	break;
	            }
	        }

	        // Removal goes through the iterator so that entries can be dropped while it walks
	        // them; each dropped entry is also removed from the component tree.
	        final Iterator<ComponentEntry> iterator = entries.values().iterator();
	        while (iterator.hasNext()) {
	            final ComponentEntry entry = iterator.next();

	            final HwModel model = entry.getModel();

	            final int unitId = model.getId();

	            if (model instanceof HwUnit2) {
	                if (getUnitController().findUnit(unitId) == null) {
	                    iterator.remove();
	                    this.remove(entry);
	                    if (!loopFlag) {
	                    	continue;
	                    }
	                }
	            } else if (model instanceof AbstractCell) {
	                if (getUnitController().findCell(unitId) == null) {
	                    iterator.remove();
	                    this.remove(entry);
	                    if (!loopFlag) {
	                    	continue;
	                    }
	                }
	            } else if (model instanceof BoardModel) {
	                if (getUnitController().findBoard(unitId) == null) {
	                    iterator.remove();
	                    this.remove(entry);
	                    if (!loopFlag) {
	                    	continue;
	                    }
	                }
	            }
	            // Surviving entries, and entries of any other model type, are shown only while the
	            // tab is collapsed, the reverse of the child views above.
	            entry.setVisible(!isChainExpanded);
	            if(loopFlag) {
	            	break;
	            }
	        }

	        // Parent revalidation is needed because the tab's size changes with its border and
	        // child visibility.
	        this.repaint();
	        parent.revalidate();
	        parent.repaint();
	        this.getRootPane().repaint();
	    }	
	    
	    @Override
	    public List<? extends ModuleComponent> getChildren() {
	    	boolean loopFlag = ModuleSelectionPanel.loopFlag;
	        // Builds the chain-1 contents in order: cell selections from ensureTab (chain mode
	        // only), then the matching radio panels, then the tab found under lookup slot 0 if it
	        // exists.
	        List<ModuleComponent> children = new ArrayList<ModuleComponent>();

	        HWSelectionCabinetController controller = (HWSelectionCabinetController)this.controller;
	        
	        final List<Integer> chainIds = getChainIds();
	        boolean chainEnabled = controller.isChainMode();
 	        // add chain selections and RF modules
	        if (chainEnabled) {
	        	children.addAll(this.controller.ensureTab(chainIds.get(0), HwConstants.DEFAULT_LABEL));
	        }
	        for (ModuleSelectionPanel panel : controller.getModulePanels()) { 
	            // Radio panels without a chain config are skipped; panels whose display component
	            // is a cell selection are left out, since ensureTab already supplies those.
	            if (panel.module instanceof ModuleRadio                               // is radio
	                && panel.module.getChainConfig() != null 
	                && chainIds.contains(panel.module.getChainConfig().getChainId())               // supports any of the given chains
	                && !(panel.getDisplayComponent(chainEnabled) instanceof CellSelection) // is not a cell
	                )
	                children.add(panel);
	            if(loopFlag) {
	            	break;
	            }
	        }

	        ModuleTab tab = null;
	        
	        tab = controller.findTab(lookupStrings[0]);
	        
	        if (null != tab) {
	            children.add(tab);
	        }	        

	         return children;
	    }	    
	    
		@Override
		protected List<HwUnit2> getRadios() {
			boolean loopFlag = ModuleSelectionPanel.loopFlag;
			HWSelectionCabinetController ctrl = (HWSelectionCabinetController)controller;

			List<HwUnit2> selectedRadios = new ArrayList<HwUnit2>();
			
			for (ModuleSelectionPanel panel : ctrl.getModulePanels()) {
				if (panel.module instanceof ModuleRadio) {
					ModuleRadio module = (ModuleRadio)panel.module;
					
					if (module.getUnit() != null 
						&& getChainIds().contains(module.getChainConfig().getChainId())) {
						
						selectedRadios.add(module.getUnit());					
					}
				}
				if(loopFlag) {
					break;
				}
			}		
			
			Collections.sort(selectedRadios);
			
			return selectedRadios ;
		}

		@Override
		public List<Integer> getChainIds() {
			// A new list on each call holding only chain id 1, so callers' get(0) always yields 1
			// and changes to the list do not persist.
			List<Integer> ids = new ArrayList<Integer>();
			ids.add(1);

			return ids;
		}
	
	    @Override
	    public void selectUnit(HwModel model) {
	    	boolean loopFlag = ModuleSelectionPanel.loopFlag;
	    	// Selects the tab and runs the tab action before touching cells, so the panel is
	    	// expanded when the cells are marked.
	    	this.setSelected(true);
	        this.actionPerformed(null);

	        if (!(this.getParent() instanceof ModuleCabinet)) {
	            return;
	        }

	        // Any ModuleCabinet parent passes the check above, but the cast still requires an
	        // HWSelectionCabinetController.
	        HWSelectionCabinetController parent = (HWSelectionCabinetController)this.getParent();
	        int chainId = this.getChainIds().get(0);
	        List<CellSelection> subChildren = parent.ensureTab(chainId, this.getLabel());
	        int[] cell_ids = getCellIds(model);
	        for (CellSelection child : subChildren) {
	            int child_cell = child.getCellId();
	            // Each cell selection whose cell id appears in the model's cell ids is selected
	            // and its RF chain shown. For example, cell ids {2, 5} mark children with cell 2
	            // or 5.
	            for (int i=0;i<cell_ids.length;i++) {
	                if (cell_ids[i] == child_cell) 
	                {
	                    child.setSelected(true);
	                    parent.setRFChainVisible(child_cell, chainId, child.getSectorId(), true);
	                }
	                if(loopFlag) {
	                	break;
	                }
	            }
	            if(loopFlag) {
	            	break;
	            }
	        }
	        // The unit is reported as clicked even when no cell matched.
	        parent.setUnitClicked(model, true);
	    }	
	
}
