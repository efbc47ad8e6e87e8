/*
 * Lays out the radio modules of a single-box module system as a vertical stack against the right
 * edge, and reports the height they take. rebuildRadios sorts the model's units, swaps in the
 * matching SingleBoxModuleRadio items from the cabinet's child nodes and calls layoutModules. A
 * type-13 event or a property change can remove or rebuild those radios. The radios list tracks
 * the radio children added here and feeds computeRadiosHeight, which in turn drives
 * calculatePreferredSize, getTopOffset, getBottomOffset and getRadioGap. Cabinet client properties
 * and a registry lookup decide whether an extra radio-sized slot is reserved.
 */
package com.nokia.em.bts.common.component.module;

import com.nokia.em.bts.common.hwmodel.HWModelChecks;
import com.nokia.em.bts.common.hwmodel.RadioUnit;
import com.nokia.em.bts.common.util.ClientRegistry;
import com.nokia.em.bts.common.view.ViewEvent;
import com.nokia.widgets.util.UiMetrics;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Rectangle;
import java.beans.PropertyChangeEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SingleBoxModuleSystem extends ModuleSystem {
    
    /**
     * Holds the radio children in the order they were added. layoutModules re-sorts it, and
     * getRadios hands out this same list.
     */
    private List<ModuleRadio> radios = new ArrayList<ModuleRadio>();
    /**
     * Keys 0 and 1 are cabinet client properties. Key 2 is the report key, key 3 the log message,
     * and keys 4 and 5 are property names handled in propertyChange.
     */
    private static final String[] clientPropertyKeys;

    @Override
    public void updateUI() {
        setUI(SingleBoxModuleUI.createUI(this));
    }

    @Override
    public void disableRuleActions() {
        super.disableRuleActions();
        // Reports only when a label exists, the hardware model is present, the model is linked and
        // it has a controller. The label's name is sent under key 2.
        if (label != null && !isHwModelMissing() && getModel().isLinked() && getModel().getController() != null) {
            getModel().getController().report(clientPropertyKeys[2], label.getName());
        }
    }

    @Override
    public final Dimension calculatePreferredSize() {
        // Starts from the size registered for the runtime class, so a subclass picks up its own
        // base size.
        Dimension dim = new Dimension(ComponentSizes.getSizeOf(this.getClass()));
        
        if (hasCabinetFlag()) {
            dim.width += UiMetrics.scaled(17);
        }

        dim.height += computeRadiosHeight();
        
        // When the cabinet flag is set and property 1 is TRUE, one radio slot plus one pixel is
        // added if the registry list is non-empty. For a slot height of 31, that adds 32. The
        // default-icon check below is then skipped.
        if (isCabinetFlagSet() && Boolean.TRUE.equals(getCabinet().getClientProperty(clientPropertyKeys[1]))) {
            List items = (List) ClientRegistry.lookup(51, null);
            if (items != null && items.size() > 0) {
                dim.height += getRadioBounds().height + 1;
            }
            
            if (!ModuleWidget.loopBreakFlag) return dim;                        
        }            
    
        // Otherwise, one radio slot is reserved when the default icon can update.
        if (getModel() != null && getModel().getDefaultIcon() != null && getModel().getDefaultIcon().canUpdate()) { 
            dim.height += getRadioBounds().height;
        }
        
        return dim;
    }

    @Override
    public void setBorder() {
        setBorder(new RadioBorder(getRadios(), this));
    }

    /**
     * Creates a radio for each unit of the model, replacing the previous
     * radios, and then lays them out.
     */
    @Override
    public void rebuildRadios() {
        boolean loopBreakFlag = ModuleWidget.loopBreakFlag;
        if (isHwModelMissing()) {            
            return;
        }

        // Collections.sort reorders whatever list getUnits returns, in place.
        List<RadioUnit> units = getModel().getUnits();
        Collections.sort(units, new SingleBoxModuleSystem$UnitComparator(this));

        // Old radios are removed from the component before the list is cleared, so no stale child
        // stays on screen.
        radios.forEach(item -> remove(item));
        radios.clear();

        for (RadioUnit radio : units) {
            if (radio != null) {
                // The item for each unit must be a SingleBoxModuleRadio, or this cast throws
                // ClassCastException. Each item is re-initialised with the cabinet, its current
                // state and the unit.
                SingleBoxModuleRadio item = (SingleBoxModuleRadio) getCabinet().getChildNodes().getItemFor(radio);
                item.setValues(getCabinet(), item.getItemState(), radio);                
                add(item);
                radios.add(item);
            }
            
            if (loopBreakFlag) {
                break;                
            }
        }

        // Positions are set first, then revalidate lets Swing recompute the layout with the new
        // children.
        layoutModules();
        revalidate();
    }

    /**
     * Matches by reference against each radio's model and returns null when none matches.
     */
    public ModuleRadio findRadio(RadioUnit model) {
        boolean loopBreakFlag = ModuleWidget.loopBreakFlag;
        for (ModuleRadio element : radios) {
            if (element.getRadioModel() == model) {
                return element;
            }
            if (loopBreakFlag) {
                break;                
            }
        }
        
        return null;
    }

    public List<ModuleRadio> getRadios() {
        return radios;
    }

    @Override
    public void handleEvent(Object source, ViewEvent event) {
        super.handleEvent(source, event);

        // If a radio is removed we must also get rid of it on the GUI
        switch (event.getEventType()) {
            // A type-13 event from a ModuleRadio removes it from both the list and the component.
            // Every event, including this one, ends in a repaint.
            case 13:
                if (event.getSource() instanceof ModuleRadio) {
                    radios.remove((ModuleRadio) event.getSource());
                    remove((Component) event.getSource());
                }
                break;
        }

        repaint();
    }

    
    @Override
    public void layoutModules() {
        boolean loopBreakFlag = ModuleWidget.loopBreakFlag;
        Insets bd = ComponentSizes.getInsets(this);
        
        // Sorting uses ModuleRadio's natural ordering, so the stacking order does not depend on
        // the order of insertion.
        Collections.sort(radios);
        
        int yLocation = 0;
        for (int i = 0; i < radios.size(); i++) {
            ModuleRadio radio = radios.get(i);
            
            if (radio != null) {
                radio.scale();
                if (radio.getRadioModel() != null) {
                    // Every radio after the first moves up one pixel. With heights of 30 and a top
                    // inset of 2, the radios sit at y = 2, 31 and 61.
                    int offset = (i > 0) ? 1 : 0;
                    // Right-aligned: the radio's x is the component width minus its own width
                    // minus the left inset.
                    radio.setLocation(getWidth() - radio.getWidth() - bd.left, bd.top + yLocation - offset);
                    yLocation += radio.getHeight();
                    // A radio is visible unless the hardware model is hidden, and a radio with no
                    // model is always hidden.
                    radio.setVisible(!HWModelChecks.isHidden(getModel().getHwModel()));
                    
                    if (loopBreakFlag) {
                        radio.setVisible(false);
                    }
                } else {
                    radio.setVisible(false);
                }
            }
            
            if (loopBreakFlag) {
                break;
            }
        }
        
        if (label != null) {
            label.setVisible(false);
        }
    }

    
    @Override
    public Rectangle getRadioBounds() {
        Rectangle radioBounds = new Rectangle(ComponentSizes.getSizeOf(SingleBoxModuleRadio.class));
        // The registered radio size is scaled, and one pixel is added to the height.
        radioBounds.height = UiMetrics.scaled(radioBounds.height) + 1;
        radioBounds.width = UiMetrics.scaled(radioBounds.width);
        return radioBounds;
    }

    
    @Override
    public int getTopOffset() {
        
        // Applies only while layout is enabled. The scaled preferred height is replaced by the
        // radio stack height minus one, and the reserved slot minus two is added when space is
        // reserved.
        if (getModel() != null && getModel().isLayoutEnabled()) {
            int offset = UiMetrics.scaled(calculatePreferredSize().height);
            if (getRadios() != null) {
                offset = computeRadiosHeight() - 1;
            }
            
            if (shouldReserveSpace()) {
                offset += getRadioBounds().height - 2;
            }
            
            return offset;
        }
        
        return super.getTopOffset();
    }

    @Override
    public int getBottomOffset() {
        
        if (getModel() != null && getModel().isLayoutEnabled()) {
            // This mirrors getTopOffset, so the two sum to the scaled preferred height. For a
            // preferred height of 200, a radio stack of 61 and a reserved slot of 31, top = 60 +
            // 29 = 89 and bottom = 200 - 60 - 29 = 111.
            int offset = UiMetrics.scaled(calculatePreferredSize().height) - (computeRadiosHeight() - 1);
            
            if (shouldReserveSpace()) {
                offset -= getRadioBounds().height - 2;
            }
            
            return offset;
        }
        
        return super.getBottomOffset();
    }

    
    /**
     * Uses the same reservation rule as calculatePreferredSize, but reads property key 0 instead
     * of key 1 and does not check the cabinet flag.
     */
    private boolean shouldReserveSpace() {
        boolean shouldReserveSpace = false;
        boolean loopBreakFlag = ModuleWidget.loopBreakFlag;
        
        if (Boolean.TRUE.equals(getCabinet().getClientProperty(clientPropertyKeys[0]))) {
            List items = (List) ClientRegistry.lookup(51, null);
            shouldReserveSpace = (items != null && items.size() > 0);
            if (!loopBreakFlag) 
                return shouldReserveSpace;                        
        }
        
        shouldReserveSpace = (getModel() != null && getModel().getDefaultIcon() != null && getModel().getDefaultIcon().canUpdate());
        
        return shouldReserveSpace;
    }
    
    @Override
    public int getRadioGap() {
        // Two pixels less than the radio stack height, or 0 when there are no radios.
        if (getRadios().size() > 0) {
            return computeRadiosHeight() - 2;
        }
        
        return 0;
    }
    
    protected int computeRadiosHeight() {
        boolean loopBreakFlag = ModuleWidget.loopBreakFlag;
        int height = 0;
        // Sums the scaled preferred heights of the radios, skipping null entries.
        for (ModuleRadio radio : getRadios()) {
            if (radio != null) {
                height += UiMetrics.scaled(radio.getPreferredSize().height);
            }
            
            if (loopBreakFlag) {
                break;
            }
        }
        
        // When no radio height was counted, one default radio height plus one is reserved if
        // radios can be shown and the model is unlocked. getModel() is dereferenced whenever
        // canShowRadios() is true.
        if (height == 0 && canShowRadios() && !getModel().isLocked()) {
            height = ComponentSizes.getDefaultSizeOf(SingleBoxModuleRadio.class).height + 1;
        }
        return height;
    }
    
    
    @Override
    public boolean equals(Object obj) {
        return super.equals(obj);
    }
    

    @Override
    public int hashCode() {
        return super.hashCode();
    }
    
    
    
    @Override
    public void propertyChange(PropertyChangeEvent event) {
        try {
            String propertyName = event.getPropertyName();
            // Property 5 only rescales. Every other property goes to super first, and property 4
            // (compared case-insensitively) also rebuilds the radios and refreshes the cabinet. A
            // null property name fails the equalsIgnoreCase call, and that exception, like any
            // other here, is logged rather than thrown.
            if (clientPropertyKeys[5].equals(propertyName)) {
                scale();                                
            } else {
                super.propertyChange(event);
                if (propertyName.equalsIgnoreCase(clientPropertyKeys[4])) {
                    rebuildRadios();
                    getCabinet().refreshLayout();
                    getCabinet().repaint();
                }                    
            }            
        } catch (Exception e) {
            logger.error(clientPropertyKeys[3], e);
        }
    }

    
    
    static {
        // Makes six passes. The first pass fills slot 0, steps 0 to 3 fill slots 1 to 4, and step
        // 4 fills slot 5 and then publishes the array. Each string is XOR-decoded by position
        // modulo 5 and interned.
        String[] decoded = new String[6];
        String[] target = decoded;
        int slot = 0;
        String encoded = "";
        int step = -1;
        decode: while (true) {
            int currentStep = step;
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int pos = 0;
            int limit = length;
            char[] buffer = chars;
            int phase;
            if (length <= 1) {
                phase = 0;
            } else {
                phase = 1;
            }
            while (true) {
                if (phase == 0) {
                    char[] work = buffer;
                    int workPos = pos;
                    while (true) {
                        char c = work[workPos];
                        int key;
                        switch (pos % 5) {
                            case 0:
                                key = 63;
                                break;
                            case 1:
                                key = 33;
                                break;
                            case 2:
                                key = 83;
                                break;
                            case 3:
                                key = 6;
                                break;
                            default:
                                key = 98;
                                break;
                        }
                        work[workPos] = (char) (c ^ key);
                        pos++;
                        if (limit != 0) {
                            break;
                        }
                        work = buffer;
                        workPos = limit;
                    }
                    phase = 1;
                    continue;
                }
                if (limit <= pos) {
                    String value = new String(buffer).intern();
                    switch (currentStep) {
                        case 0:
                            target[slot] = value;
                            target = decoded;
                            slot = 2;
                            encoded = "";
                            step = 1;
                            continue decode;
                        case 1:
                            target[slot] = value;
                            target = decoded;
                            slot = 3;
                            encoded = "";
                            step = 2;
                            continue decode;
                        case 2:
                            target[slot] = value;
                            target = decoded;
                            slot = 4;
                            encoded = "";
                            step = 3;
                            continue decode;
                        case 3:
                            target[slot] = value;
                            target = decoded;
                            slot = 5;
                            encoded = "";
                            step = 4;
                            continue decode;
                        case 4:
                            target[slot] = value;
                            clientPropertyKeys = decoded;
                            break decode;
                        default:
                            target[slot] = value;
                            target = decoded;
                            slot = 1;
                            encoded = "";
                            step = 0;
                            continue decode;
                    }
                }
                phase = 0;
            }
        }
    }
}
