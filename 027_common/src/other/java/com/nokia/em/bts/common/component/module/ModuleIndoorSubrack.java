/*
 * Swing toggle button that shows one indoor subrack holding up to two module systems, one per
 * stack slot, stored in a map keyed by the slot parsed from each system's hardware model. Systems
 * are added with setRel4ModuleSystem, which rebuilds the child components from the map, and taken
 * out with removeRel4ModelSystem. Callers then size the button with scale and place the children
 * with layoutChildren. getPreferredSize and isSubrackConfiguration both read the cabinet: one
 * system in a cabinet that has an AMOC subrack halves the preferred width and gives that system
 * all of it, otherwise each slot gets half. A fixed button model makes the button report itself as
 * pressed, selected, disabled and never rolled over.
 */
package com.nokia.em.bts.common.component.module;

import com.nokia.em.bts.common.component.GuiActionEvent;
import com.nokia.em.bts.common.hwmodel.BBModel;
import com.nokia.em.bts.common.view.GUIMessage;
import com.nokia.widgets.util.ScaleUtils;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Point;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.DefaultButtonModel;
import javax.swing.JToggleButton;

@SuppressWarnings("serial")
public class ModuleIndoorSubrack extends Module implements ModuleTreeObject {

	/**
	 * Installs a new UI instance per component, built by ModuleIndoorSubrackUI.createUI.
	 */
	public void updateUI() {
		setUI(ModuleIndoorSubrackUI.createUI(this));	
	}
	/**
	 * Slot to system map; a hardware model whose order-in-stack text is neither LeftSide nor
	 * RightSide maps to null, and HashMap stores that under the null key.
	 */
	private Map<OrderInStack, ModuleSystem> myModuleSystems;
	/**
	 * Set through setNumber and used by getParentModule to find this subrack's chain button in the
	 * cabinet.
	 */
	private int mySubrackNumber;	
	public void setBorder() {
		setBorder(new EqModuleIndoorSubrackBorder(this));
	}
	/**
	 * order in stack enum
	 */
	public enum OrderInStack {
	    SLOT0("LeftSide"),SLOT1("RightSide");  
	  
	    private OrderInStack(String slotValue){
	        this.mySlotValue = slotValue;
	    }
	    String mySlotValue = ""; //$NON-NLS-1$
	    
	    public String getValue() {
	        return this.mySlotValue;
	    }
	    
	    /**
	     * Reverse lookup of getValue; unknown text gives null, and a null argument makes the
	     * String switch throw NullPointerException.
	     */
	    public static OrderInStack getSlot(String slotValue) {
	        OrderInStack slot = null;
	        
	        switch (slotValue) {
	        case "LeftSide":
	          slot = SLOT0;
	          break;
	        case "RightSide":
	          slot = SLOT1;
	         break;
	        default:
	          slot = null;
	        }
	        
	        return slot;
	    }
	}
	
	/**
	 * Starts empty with absolute positioning (null layout), because layoutChildren sets each
	 * child's bounds itself.
	 */
	public ModuleIndoorSubrack() {	       
	   	this.myModuleSystems = new HashMap<ModuleIndoorSubrack.OrderInStack, ModuleSystem>();
    	this.mySubrackNumber = 0;
    	setLayout(null);
		setEnabled(false);	

		setRolloverEnabled(false);
		setOpaque(false);
	   	// The anonymous model overrides every state query, so clicks and hover cannot change how
	   	// the button reports its state.
	   	setModel(new DefaultButtonModel() {
			@Override
			public boolean isPressed() {
				return true;
			}
			@Override
			public boolean isEnabled() {
				return false;
			}
			@Override
			public boolean isRollover() {
				return false;
			}
			@Override
			public boolean isSelected() {
				return true;
			}
		});
	}
	   
   public void scale() {
       
       final Dimension size = getScaledSize();
			
       // Without a scaled size there is nothing to apply, so the current size is kept.
       if (size == null) {
		    return;
	    }

	    boolean isHWSelection = Boolean.TRUE.equals(getCabinet().getClientProperty("hwselection"));

	    // A chainable configuration needs extra width for the chain area, except while the cabinet
	    // is flagged for hardware selection.
	    if (getCabinet().hasModel() && getCabinet().getHwModel().isConfigurationChainable() && !isHWSelection) {
		    size.width += 20;
		}

	    this.setPreferredSize(size);	
		this.setSize(size);
		setFont();
	}
   
   /**
    * Subrack configuration gives the single system the whole preferred width at y 0; otherwise
    * SLOT0 goes at x 0 and SLOT1 at half the width, both at y 1. Height is the
    * Rel4ModuleSystemIndoor preferred height plus top and bottom border insets, minus 1: height
    * 100 with insets 6 and 6 gives children 111 pixels.
    */
   public void layoutChildren() {
       
	    final Point location = new Point(0, 0);
	    
	    final OrderInStack[] orderInStacks = OrderInStack.values();
	    final Dimension signalProcessorSize = SizeUtils.getPreferredSize(Rel4ModuleSystemIndoor.class);
	    final Dimension targetComponentDimension = getPreferredSize();
	    final Insets insets = SizeUtils.getBorderInsets(this);
	    final int targetComponentWidth = (int) (targetComponentDimension.getWidth() / 2);
	    final int targetComponentHight = (int) signalProcessorSize.getHeight() + insets.top + insets.bottom;
	    final int xLeftStack = 0; 
	    final int xRightStack = targetComponentWidth;
	    ModuleSystem targetRel4SysteModule = null;
	    
	    if (isSubrackConfiguration()){
	        List<ModuleSystem> moduleSystems = new ArrayList<ModuleSystem>(this.myModuleSystems.values());
	        // isSubrackConfiguration has just checked that the map holds exactly one entry, so
	        // index 0 exists.
	        targetRel4SysteModule = moduleSystems.get(0);
	        location.x = xLeftStack;
	        targetRel4SysteModule.setPreferredSize(new Dimension((int) getPreferredSize().getWidth(), targetComponentHight - 1));
	        targetRel4SysteModule.setSize(new Dimension((int) getPreferredSize().getWidth(), targetComponentHight - 1));
	        targetRel4SysteModule.setLocation(location);
	        targetRel4SysteModule.layoutChildren();
	    }else{
	        for (final OrderInStack orderInStack : orderInStacks) {
        
	            location.y = 1;

	            if (OrderInStack.SLOT0.equals(orderInStack)) {

	                location.x = xLeftStack;                
	                targetRel4SysteModule = this.myModuleSystems.get(orderInStack);

	            } else if (OrderInStack.SLOT1.equals(orderInStack)) {

	                location.x = xRightStack;                            
	                targetRel4SysteModule = this.myModuleSystems.get(orderInStack);
	            }
	            
	            // An empty slot leaves the variable null, so that side is skipped.
	            if (targetRel4SysteModule != null) {
	                targetRel4SysteModule.setSize(new Dimension(targetComponentWidth, targetComponentHight - 1));
	                targetRel4SysteModule.setPreferredSize(new Dimension(targetComponentWidth, targetComponentHight - 1));
	                targetRel4SysteModule.setLocation(location);
	                targetRel4SysteModule.layoutChildren();                
	            }
	        }
	    }
   }
   
   
	/**
	 * To check is subrack configuration: a single module system in an AMOC subrack
	 */
    public boolean isSubrackConfiguration() {
        
        // True only when exactly one system is present and some subrack of the cabinet reports
        // product type AMOC.
        boolean hasOrderInStack = this.myModuleSystems.size() == 1;
        
        boolean isAMOCSubrack = getCabinet().getSubracks().stream().anyMatch(subrack ->  {
            return "AMOC".equals(subrack.getProcutType());
        });
        
        return hasOrderInStack && isAMOCSubrack; 
    }
    
    @Override
	public int getNumber() {
		return mySubrackNumber;
	}
	
	public void setNumber(int number) {
		this.mySubrackNumber = number;
	}


	@Override
	public void guiActionPerformed(GuiActionEvent event) {

	}
	
	/**
	 * Each call below rebuilds every child, so the last system given for a slot wins.
	 */
	public void setRel4ModuelSystems(List<ModuleSystem> moduleSystems) {
        
        for (ModuleSystem moduleSystem : moduleSystems) {
            setRel4ModuleSystem(moduleSystem);
        }
    }
	
	public void setRel4ModuleSystem(ModuleSystem moduleSystem) {
	    
	    // Children are cleared and re-added from the map, so a system replaced in its slot is also
	    // removed from the component tree.
	    this.removeAll();
	    

	    BBModel bbModel = moduleSystem.getHwModel();
	    OrderInStack orderInStack = OrderInStack.getSlot(bbModel.getOrderInStack());
        this.myModuleSystems.put(orderInStack, moduleSystem);
        
        for (ModuleSystem module : this.myModuleSystems.values()) {
            module.setVisible(true);
            add(module);
        }
	    
		validate();
		repaint();
	}
	
	/**
	 * Finds the slot by equals on the stored systems, then removes the system from both the
	 * component tree and the map.
	 */
	public void removeRel4ModelSystem(ModuleSystem moduleSystem) {
	    
	    if (moduleSystem == null) {
	        return;
	    }
	    
	    OrderInStack del = null;
	    for (Map.Entry<OrderInStack,ModuleSystem> entry : this.myModuleSystems.entrySet()) {
	        if (moduleSystem.equals(entry.getValue())) {
	            del = entry.getKey();
	        }
	    }	
	    
		remove(moduleSystem);
		myModuleSystems.remove(del);
	}
	
	/**
	 * get the module system for the given slot.
	 */	
	public ModuleSystem getModuleSystem(OrderInStack slot) {
		return myModuleSystems.get(slot);
	}
	
	/**
	 * Returns a new list sorted by the systems' compareTo, unlike getBBModels which follows map
	 * iteration order.
	 */
	public List<ModuleSystem> getModuleSystems() {
	    
	    List<ModuleSystem> systems = new ArrayList<ModuleSystem>(this.myModuleSystems.values());
	    Collections.sort(systems);
	    
		return systems;
	}
	
	/**
	 * Returns the hardware model of the Rel4ModuleSystemIndoor connected to the given processor;
	 * null when none is connected or the map is empty.
	 */
	public BBModel getBBModel(ModuleFSP signalProcessor) {
      
	   Collection<ModuleSystem> moduleSystems = this.myModuleSystems.values(); 
	 
	   for (ModuleSystem moduleSystem : moduleSystems) {

           if (moduleSystem instanceof Rel4ModuleSystemIndoor) {
               
               Rel4ModuleSystemIndoor rel4SystemModule = (Rel4ModuleSystemIndoor)moduleSystem;
               if (rel4SystemModule.isConnectedSignalProcessor(signalProcessor)) {                   
                   return rel4SystemModule.getHwModel();                   
               }   
           }
        }
	    
	    return null;
	}

	public List<BBModel> getBBModels() {
	    
	    List<BBModel> bbModels = new ArrayList<BBModel>();
	    
	    Collection<ModuleSystem> moduleSystems = this.myModuleSystems.values(); 
		 
	    for (ModuleSystem moduleSystem : moduleSystems ) {

	        bbModels.add(moduleSystem.getHwModel());            
         }
	    
        return bbModels;
    }
	
	@Override
	public ModuleTreeObject getParentModule() {
		// The parent is looked up by subrack number, so setNumber must match the chain button's
		// numbering.
		return myCabinet.getRel4SystemChainButton(mySubrackNumber);
	}
	@Override
	public List<? extends ModuleTreeObject> getChildModules() {
		return Collections.emptyList();
	}
	
	public int getLeftInset() {
		return 6;
	}
	
	public int getTopInset() {
		return 6;
	}

	@Override
	public JToggleButton getButton() {
		return this;
	}

	@Override
	public Component getComponent() {
		return this;
	}

	@Override
	public Object accept(Visitor visitor, int option, Object argument) {
		return null;
	}

	@Override
	public boolean exists() {
		return true;
	}

	@Override
	public int compareTo(Module otherButton) {
	    
	    if (otherButton instanceof ModuleIndoorSubrack) {
	        return 0;
	    }
	    
	    if (otherButton instanceof ModuleSystem) {
	        
	        ModuleSystem button = (ModuleSystem) otherButton;
	        BBModel bbModel = button.getHwModel();

	        if (bbModel == null) {
	            return 1;
	        }
	        
	        List<BBModel> bbModels = getBBModels();
	        
	        if (bbModels.isEmpty()) {
	            return -1;
	        }
	        
	        BBModel firstBBModel = bbModels.get(0);	        
	        if (firstBBModel.getNumber() != bbModel.getNumber()) {	     
	            return firstBBModel.getNumber() - bbModel.getNumber();
	        }        
	    }
	    
	    return -1;
	}
	
	/**
	 * To get the pluggable slot height
	 */
	public int getPluggableSlotHeight() {
	    
	    Collection<ModuleSystem> moduleSystems = this.myModuleSystems.values();
	    
	    // Returns on the first iteration, so the value comes from whichever system the map yields
	    // first; 0 when empty.
	    for (Iterator iterator = moduleSystems.iterator(); iterator.hasNext();) {
            ModuleSystem moduleSystem = (ModuleSystem) iterator.next();
            return moduleSystem.getPluggableSlotHeight();
        }
	    
	    return 0;
	}
	
	/**
     * To get the FSP height
     */
    public int getFspHight() {
        
        Collection<ModuleSystem> moduleSystems = this.myModuleSystems.values();

        // First Rel4ModuleSystemIndoor in map order decides; 0 when there is none, which makes the
        // UI draw all separator lines at the top inset.
        for (ModuleSystem moduleSystem : moduleSystems) {
            if (moduleSystem instanceof Rel4ModuleSystemIndoor) {
                Rel4ModuleSystemIndoor rel4ModuleSystem = (Rel4ModuleSystemIndoor)moduleSystem;
                return rel4ModuleSystem.getFspHight();
            }
        }
        
        return 0;
    }
	
	/**
	 * Adds scale(22) for a chainable configuration and scale(34) when the RAE unit is visible,
	 * neither during hardware selection, then halves in subrack configuration. At scale 1, 300
	 * becomes 356 and then 178.
	 */
	public Dimension getPreferredSize() {

	    final Dimension size = getScaledSize();

	    boolean isHWSelection = Boolean.TRUE.equals(getCabinet().getClientProperty("hwselection"));

	    if (getCabinet().hasModel() && getCabinet().getHwModel().isConfigurationChainable() && !isHWSelection) {
	        size.width += ScaleUtils.scale(22);
	    }
	    if (!isHWSelection && EqRack.RackImpl.UNIT.isVisible(getCabinet(), ModuleRaeImpl.class)) {
	        size.width += ScaleUtils.scale(34);
	    }
         
        if (isSubrackConfiguration()) {
            size.width = size.width/2;
        }
	    
	    return size;

	  }


	@Override
	public void doHandleGUIMessage(Object source, GUIMessage msg) {

	}
}
