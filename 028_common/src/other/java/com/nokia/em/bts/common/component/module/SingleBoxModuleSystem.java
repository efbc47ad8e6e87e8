/*
 * Lays out one box as a column of radio components stacked against its right edge, and sizes
 * itself from the box outline plus those radios. rebuildRadios recreates the radio list from the
 * hardware model's units and then calls layoutChildren, which re-sorts the list and positions the
 * radios. The same list feeds the border, the size, the margins and the content offset, so changes
 * to it should be followed by layout and revalidation. Property changes and view events keep the
 * list in step with the model. A static table of six strings supplies a config key, client
 * property names, property names and a log message.
 */
package com.nokia.em.bts.common.component.module;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Rectangle;
import java.beans.PropertyChangeEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.nokia.em.bts.common.hwmodel.HwModelChecks;
import com.nokia.em.bts.common.hwmodel.HwUnit;
import com.nokia.em.bts.common.util.ValueUtil;
import com.nokia.em.bts.common.view.ViewEvent;
import com.nokia.widgets.util.SizeUtil;

/**
 * logical subrack showing one box with its radios
 */
public class SingleBoxModuleSystem extends ModuleSystem {
	/**
	 * holder for radios
	 */
	private List<ModuleRadio> radios = new ArrayList<>();
    
	/**
	 * keys and messages used by this subrack
	 */
	private final static String[] keys;

	// decode the XOR-masked strings
	static {
		// Six slots, filled in order 0 to 5 by a per-character transform with its own five-value
		// key cycle.
		String[] result = new String[6];
		String[] target = result;
		int index = 0;
		String encoded = "";
		int step = -1;
		outer: while (true) {
			int current = step;
			char[] chars = encoded.toCharArray();
			int length = chars.length;
			int pos = 0;
			int end = length;
			char[] buffer = chars;
			int decoded;
			if (length <= 1) {
				decoded = 0;
			} else {
				decoded = 1;
			}
			while (true) {
				if (decoded == 0) {
					char[] work = buffer;
					int at = pos;
					while (true) {
						char c = work[at];
						int key;
						switch (pos % 5) {
							case 0:
								key = 122;
								break;
							case 1:
								key = 74;
								break;
							case 2:
								key = 21;
								break;
							case 3:
								key = 75;
								break;
							default:
								key = 46;
								break;
						}
						work[at] = (char) (c ^ key);
						pos++;
						if (end != 0) {
							break;
						}
						work = buffer;
						at = end;
					}
					decoded = 1;
					continue;
				}
				if (end <= pos) {
					String value = new String(buffer).intern();
					switch (current) {
						case 0:
							target[index] = value;
							target = result;
							index = 2;
							encoded = "";
							step = 1;
							continue outer;
						case 1:
							target[index] = value;
							target = result;
							index = 3;
							encoded = "";
							step = 2;
							continue outer;
						case 2:
							target[index] = value;
							target = result;
							index = 4;
							encoded = "";
							step = 3;
							continue outer;
						case 3:
							target[index] = value;
							target = result;
							index = 5;
							encoded = "";
							step = 4;
							continue outer;
						// Step 4 writes slot 5, and only then is the array assigned to keys.
						case 4:
							target[index] = value;
							keys = result;
							break outer;
						default:
							target[index] = value;
							target = result;
							index = 1;
							encoded = "";
							step = 0;
							continue outer;
					}
				}
				decoded = 0;
			}
		}
	}
	
	/**
     *      {@inheritDoc}
     */
	@Override
	public void updateUI() {
		setUI(SingleBoxSystemUI.createUI(this));
	}
	
	/**
	 * shelf label updater
	 */
	@Override
	public void updateCabinetName() {
	    super.updateCabinetName();
	    // The label's name is copied into the model configuration under keys[0] only for an
	    // enabled, attached model that already has a config. Otherwise only the parent's update
	    // runs.
	    if (label != null && !isDisabled() && getHwModel().isAttached()
	            && getHwModel().getConfig() != null) {
            getHwModel().getConfig().put(keys[0], label.getName());
	    }
	}
	
	
	
	/**
     *      {@inheritDoc}
     */
	@Override
	public final Dimension computeSize() {
	    // Starts from the outline registered for this concrete class, copied so that the additions
	    // below change only this result.
	    final Dimension size = new Dimension(BorderUtil.getSizeOf(getClass()));

        if (hasSideIndicator()) {
            size.width += SizeUtil.scale(17);
        }
        
        //add height for radio
		size.height += getRadiosHeight();
		
		// When the expanded flag and the keys[1] client property are both set, one radio row plus
		// 1 pixel is added if the list ValueUtil returns for 51 is non-empty. The method then
		// returns early, so the extended-module row below is never added in that case.
		if (isExpanded() && Boolean.TRUE.equals(getCabinet().getClientProperty(keys[1]))) {
            List<?> configurations = (List<?>)ValueUtil.get(51, null);
			if (configurations != null && configurations.size() > 0) {
				size.height += getRadioBounds().height + 1;
			}
			return size;
		}
		
		// Example: outline height 100, radios 40 and an extended primary module with a 21-pixel
		// radio row give 161.
		if ( (getHwModel() != null)&& getHwModel().getPrimaryModule() != null
    		&& getHwModel().getPrimaryModule().isExtended()) {
    		    size.height += getRadioBounds().height;
        }
        
        return size;
	}
	
    /**
     *      {@inheritDoc}
     */
	@Override
	public void setBorder() {
		setBorder(new SingleBoxBorder(getRadios(), this));
	}
	
	/**
	 * rebuild radios
	 */
	@Override
	public void rebuildRadios() {
		// A disabled subrack keeps its current radios untouched.
		if (isDisabled()) {
			return;
		}
		
		// The sort below reorders the list object the model returns, by descending position.
		final List<HwUnit> units = getHwModel().getUnits();
		
		//make sure sorted correctly
		Collections.sort(units, new ReverseOrderComparator(this));
		
		// Old radios are removed from the container before the registry is cleared, so no stale
		// component stays attached.
		radios.forEach(radio -> remove(radio));
		radios.clear();
		
		for (HwUnit unit : units) {
			if (unit != null) {
				// The cast requires the cabinet's factory to build SingleBoxModuleRadio instances;
				// any other type throws ClassCastException. Null units are skipped.
				final SingleBoxModuleRadio radio = (SingleBoxModuleRadio)getCabinet().getRadioFactory().createRadio(unit);
				radio.setValues(getCabinet(), radio.getRadioIndex(), unit);
				add(radio);
				radios.add(radio);
			}
		}
		
		// Layout runs before revalidate, so the new radios already have positions when the
		// container recomputes its size.
		layoutChildren();
		
		revalidate();
	}
	
	/**
	 * find radio matching model
	 *      @param model model
	 *      @return radio
	 */
	public ModuleRadio findRadio(final HwUnit model) {
		// Matches by identity, not equals, and returns the first hit or null.
		for (ModuleRadio radio : radios) {
			if (radio.getHardwareItem() == model) {
				return radio;
			}
		}	
		return null;
	}
	
	/**
	 * get radios
	 *      @return radios
	 */
	public List<ModuleRadio> getRadios() {
		// Returns the live list itself, so a change made through it is not followed by layout.
		return this.radios;
	}
	
    /**
     *      {@inheritDoc}
     */
	@Override
	public void handleViewEvent(final Object source, final ViewEvent event) {
		super.handleViewEvent(source, event);
		
		//radios registry maintenance
		switch(event.getType()) {
			// Event type 13 with a radio payload drops that radio from both the registry and the
			// container. The repaint below runs for every event.
			case 13:
				if (event.getPayload() instanceof ModuleRadio) {
					radios.remove((ModuleRadio)event.getPayload());
					remove((Component)event.getPayload());
				}
				break;
			default:
				break;
		}
		repaint();
	}

	/**
	 * layout radios
	 */
	@Override
	public void layoutChildren() {
		final Insets insets = BorderUtil.getInsets(this);
		int top = 0;
		
		// Uses ModuleRadio's natural order, so the stacking order comes from that comparison and
		// not from the unit order set in rebuildRadios.
		Collections.sort(radios);
		
		for (int i = 0; i < radios.size(); i += 1) {
			final ModuleRadio radio = radios.get(i);
			if (radio != null) {
                radio.scale();
				if (radio.getHardwareItem() != null) {
					final int offset = i > 0 ? 1 : 0;		//following radios overlap the previous one by one pixel
					// Right-aligned: x is the width minus the radio's width minus the left inset.
					// Example: top inset 3 and two radios 20 high give y 3 and 22.
					radio.setLocation(getWidth() - radio.getWidth() - insets.left, insets.top + top - offset);
					top += radio.getHeight();
					radio.setVisible(!HwModelChecks.isHiddenFor(getHwModel().getModelType()));
				} else {
					// A radio without an item is hidden and does not advance top.
					radio.setVisible(false);
				}
			}
		}
		if (label != null) {
            label.setVisible(false);
        }
	
	}
	
	/**
	 * return radio bounds
	 *      @return bounds
	 */
	@Override
	public Rectangle getRadioBounds() {
	    Rectangle res = new Rectangle(BorderUtil.getSizeOf(SingleBoxModuleRadio.class));
		// Scaled size of one radio row, with one extra pixel of height.
		res.height = SizeUtil.scale(res.height) + 1;
		res.width = SizeUtil.scale(res.width);
		return res;
	}

    

	/**
	 * return top margin
	 *      @return margin
	 */
	@Override
	public int getTopMargin() {
		// Only an active model gets the radio-based margin: radios height minus 1, plus the extra
		// row minus 2. Example: radios 40 and a 21-pixel row give 39 + 19 = 58.
		if (getHwModel() != null && getHwModel().isActive()) {
			int margin = SizeUtil.scale(computeSize().height);
			if (getRadios() != null) {
				margin = getRadiosHeight() - 1;
			}
			if (hasExtraRow()) {
				margin += getRadioBounds().height - 2;
			}
			return margin;
		}
		
		return super.getTopMargin();
	}
	
	/**
	 * return bottom margin
	 *      @return margin
	 */
	@Override
	public int getBottomMargin() {
		if (getHwModel() != null && getHwModel().isActive()) {
			// Scaled computed height minus the same radio and extra-row amounts used for the top
			// margin.
			int margin = SizeUtil.scale(computeSize().height) - (getRadiosHeight() - 1);
			if (hasExtraRow()) {
				margin -= getRadioBounds().height - 2;
			}
			return margin;
		}
		
		return super.getBottomMargin();
	}

	/**
	 * return has an extra row
	 *      @return has extra row
	 */
	private boolean hasExtraRow() {
		// With the keys[2] client property set, the answer depends only on the list for 51 being
		// non-empty. Otherwise it depends on the primary module being extended.
		if (Boolean.TRUE.equals(getCabinet().getClientProperty(keys[2]))) {
            List<?> configurations = (List<?>)ValueUtil.get(51, null);
			return configurations != null && configurations.size() > 0;
		}
		
		return getHwModel() != null && getHwModel().getPrimaryModule() != null 
    			&& getHwModel().getPrimaryModule().isExtended();
	}

    /**
     *       {@inheritDoc}
     */
	@Override
	public int getContentOffset() {
	    if (getRadios().size() > 0) {
	        // Two pixels less than the stacked radios; with no radios the content is not offset.
	        return getRadiosHeight() - 2;
	    }
	    return 0;
	}
	
	/**
	 * return radios height
	 *      @return height
	 */
	protected int getRadiosHeight() {
		int height = 0;
		// Sums each radio's scaled preferred height, skipping nulls. Example: two radios of
		// preferred height 20 at scale 1 give 40.
		for (ModuleRadio radio : getRadios()) {
			if (radio != null) {
				height += SizeUtil.scale(radio.getPreferredSize().height);
			}
		}

		// With no radio height, an empty slot of an incomplete model still reserves the default
		// radio height plus 1, unscaled.
		if (height == 0 && isEmptySlot() && !getHwModel().isComplete()) {
            height = BorderUtil.getDefaultSize(SingleBoxModuleRadio.class).height + 1;
		}
		
		return height;
	}
	
	/**
	 * equals
	 *      @param obj object to compare
	 *      @return equality status
	 */
	@Override
	public boolean equals(final Object obj) {
		return super.equals(obj);
	}
	
	/**
	 * hash code
	 *      @return hash code
	 */
	@Override
	public int hashCode() {
		return super.hashCode();
	}
	
	/**
	 * property change
	 *      @param evt event
	 */
	@Override
	public void propertyChange(final PropertyChangeEvent evt) {
		try {
			final String name = evt.getPropertyName();
			// The keys[4] property only rescales and skips the parent's handling entirely.
			if (keys[4].equals(name)) {
				scale();
				return;
			}
			super.propertyChange(evt);
		    // Matched case-insensitively after the parent has processed the event: radios are
		    // rebuilt, then the cabinet recomputes its layout and repaints.
		    if (name.equalsIgnoreCase(keys[5])) {
		        rebuildRadios();
		        getCabinet().refreshLayout();
		        getCabinet().repaint();
		    }
		} catch (Exception ex) {
			// Any failure, including a null property name reaching equalsIgnoreCase, is logged
			// with keys[3] and not rethrown.
			logger.error(keys[3], ex);
		}
	}
}
