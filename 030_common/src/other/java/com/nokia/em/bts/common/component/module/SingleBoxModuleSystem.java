/*
 * A ModuleSystem that shows its cabinet's radios stacked inside one box. updateRadios syncs the
 * radio components with the system model's cells, which it sorts by descending order, and creates
 * new radios through the cabinet's radio factory. layoutRadios then right-aligns the radios from
 * the top, with the radio panel area below them. The preferred size and the top and bottom offsets
 * come from the default size, the radio heights, and whether an extra radio panel is shown.
 * Cabinet client properties and an AppCommHelper message decide whether that panel is shown.
 * canShow hides the box when the cabinet has no modules or when an alarm matches a cell position.
 */
package com.nokia.em.bts.common.component.module;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import com.nokia.em.bts.common.hwmodel.HwCell;
import com.nokia.em.bts.common.util.AppCommHelper;
import com.nokia.em.bts.common.view.GuiUpdateContext;
import com.nokia.em.bts.common.view.alarm.AlarmRecord;
import com.nokia.widgets.util.WidgetSizes;

/**
 * A module system that draws like a single box.
 */
public class SingleBoxModuleSystem extends ModuleSystem {

	/**
	 * Radios created by updateRadios' first branch; findRadio searches this list, and the layout,
	 * borders and height sums iterate it.
	 */
	private List<ModuleRadio> radios = new ArrayList<ModuleRadio>();
	
	private static final String[] propertyKeys;
	static {
		// the client property keys are stored masked
		String[] encoded = { "", "", "", "" };
		String[] keys = new String[encoded.length];
		// Each key is decoded by XORing its chars with masks cycled by position modulo 5; indices
		// 0 to 3 are then used as cabinet client property keys.
		for (int k = 0; k < encoded.length; k++) {
			char[] chars = encoded[k].toCharArray();
			for (int i = 0; i < chars.length; i++) {
				int mask;
				switch (i % 5) {
				case 0:
					mask = 80;
					break;
				case 1:
					mask = 37;
					break;
				case 2:
					mask = 52;
					break;
				case 3:
					mask = 87;
					break;
				default:
					mask = 87;
					break;
				}
				chars[i] = (char) (chars[i] ^ mask);
			}
			keys[k] = new String(chars).intern();
		}
		propertyKeys = keys;
	}

	@Override
    public void updateUI() {
		setUI(SingleBoxModuleSystemUI.createUI(this));		
	}
	
	@Override
	public final Dimension computePreferredSize() {
		// Copies the default size, so the additions below leave the shared default untouched.
		final Dimension dimension = new Dimension(DimensionUtil.getDefaultSize(getClass()));
		//adjust size for the additional panel
		boolean extraPanel = getCabinet() != null &&
		Boolean.TRUE.equals(getCabinet().getClientProperty(propertyKeys[2]));
		if (extraPanel) {
			dimension.width += WidgetSizes.scale(17);
		}
		// Each non-null radio adds its preferred height.
		for (ModuleRadio radio : getRadios()) {
			if (radio != null) 
				dimension.height += radio.getPreferredSize().height;
		}
		
        // With the second-cabinet flag and property key 3 set, the radio bounds height is added
        // only if the message returns a non-empty list. Otherwise it is added only when the
        // model's radio panel is present.
        if(isSecondCabinetFlag() && Boolean.TRUE.equals(getCabinet().getClientProperty(propertyKeys[3]))){
             	List list = (List)
            		AppCommHelper.sendAppCommMessage(51, null);
             	if(list!=null && list.size()>0)
            		dimension.height += getRadioBounds().height;
        }else{
        	//add height of basic radio panel
        	if( getSystemModel()!=null && getSystemModel().getRadioPanelModel()!=null && getSystemModel().getRadioPanelModel().isPresent())
       			dimension.height += getRadioBounds().height;
        }
		return dimension;
	}
	
	@Override
	public void setBorder() {
		setBorder(new RadioStackBorder(getRadios(), this));
	}
	
	@Override
	public void updateRadios() {
		if (hasNoHwModel()) return;
		
		final List<HwCell> cells = getSystemModel().getCells();
		// Sorts the model's own list in place, so the model's cell order changes too.
		Collections.sort(cells, new HwModelOrderComparator(this));
		
		for(HwCell cell : cells) {
			ModuleRadio radio = findRadio(cell);
			if (radio == null && cell != null) {
				getCabinet();
                (radio = (ModuleRadio) getCabinet().getRadioFactory().createRadio(cell)).setValues(getCabinet(), radio.getRadioContainer(), cell);
				// The radio is both added as a child and recorded in radios, so findRadio returns
				// it on the next update instead of creating a duplicate.
				add(radio);
				radios.add(radio);
				revalidate();
				
			} else if ((radio != null && cell == null)) {
				radio.destroy();
				revalidate();
			} else if (radio != null || cell != null) {
				//handle special cases
				if (radio != null) radio.destroy();
				
				radio = (ModuleRadio) getCabinet().getRadioFactory().createRadio(cell);
				add(radio);
			}
		}
		// Layout runs once after all cells are handled, and the final revalidate triggers a new
		// layout pass.
		layoutRadios();
		revalidate();
	}

	public ModuleRadio findRadio(HwCell cell) {
		for (ModuleRadio radio : radios) {
			if (radio.getRadioModel() == cell) return radio;
		}
		return null;
	}
	
	public List<ModuleRadio> getRadios() {
		return radios;
	}
	
	@Override
	public void layoutRadios() {
		final Insets ins = DimensionUtil.getBorderInsets(this);
		int y = 0;
		
		// Uses ModuleRadio's natural ordering, which can differ from the cell order used in
		// updateRadios.
		Collections.sort(radios);
		for (int i = 0; i < radios.size(); i++) {
			ModuleRadio radio = radios.get(i);
			
			if (radio != null) {
				radio.scale();
				
				if(radio.getRadioModel()!=null){
				  // every radio after the first overlaps the previous one by a pixel
				  int offset = (i > 0) ? 1 : 0;
					
  				  // Right-aligned at width minus radio width minus left inset. With two radios of
  				  // height 30, the first sits at top inset and the second at 30 + top inset - 1.
  				  radio.setLocation(getWidth() - radio.getWidth() - ins.left, y + ins.top - offset);	
  				  y += radio.getHeight();
				 }              
			}
		}
		
		if (area != null && radios.size() > 0) {
			area.scale();
			
			if(getSystemModel()!=null){
				if( area.getPanelModel()!=null && area.getPanelModel().isPresent() ){
					//handle extra module panel size
		     		int radioPanelOffset = 0;
		     		// Property key 1 raises the area by 2 pixels.
		     		if(Boolean.TRUE.equals(getCabinet().getClientProperty(propertyKeys[1])))radioPanelOffset-=2;
		     		area.setLocation(getWidth() - area.getWidth() - ins.left, getRadiosHeight() - ins.top+ radioPanelOffset);
				}else{
		            // put the area off screen
		            area.setLocation(-1000, -1000);
				}
        	}else{
	        	// Without a system model the area goes at a fixed 50 pixels plus one below the top
	        	// inset.
	        	area.setLocation(getWidth() - area.getWidth() - ins.left, 50 + ins.top + 1);
	        }
		}
		else if (area != null)
		{
			// With no radios, the area sits at the top inset.
			area.setLocation(getWidth() - area.getWidth() - ins.left, ins.top);
		}
	}
	
	@Override
	public Rectangle getRadioBounds() {
		// Starts from SingleBoxModuleRadio's default size and scales both dimensions with
		// WidgetSizes.
		Rectangle r = new Rectangle(DimensionUtil.getDefaultSize(SingleBoxModuleRadio.class));
		//scale the default radio size
        r.height = WidgetSizes.scale(r.height);
		r.width = WidgetSizes.scale(r.width);		
		return r;
	}
	
	@Override
	protected boolean canShow(GuiUpdateContext ctx) {
		// Any exception during the checks makes the box hidden rather than propagating.
		try{
		// any failure while checking hides the object
		AlarmRecord alarm = AlarmUtils.getAlarm(ctx);
			if(getCabinet().getModules().size()==0)
				return false;
			// Hidden when the context carries no alarm id but the alarm's source position equals a
			// cell's position.
			if (!AlarmUtils.hasAlarmId(ctx) && hasMatchingModule(alarm))
				return false;
			return super.canShow(ctx);
		}catch(Exception e){
			return false;
		}
	}

	private boolean hasMatchingModule(AlarmRecord alarm) {
		if (getSystemModel()!=null && getSystemModel().getCells()!=null) {
			Iterator iterator = getSystemModel().getCells().iterator();
			while (iterator.hasNext()) {
				HwCell cell = (HwCell) iterator.next();
				if (cell != null && cell.getPosition() == alarm.getSourcePosition()) return true;
			}
		}
		return false;
	}
	
	@Override
	public int getBottomOffset() {
		if (getSystemModel() != null && getSystemModel().isSingleBoxLayout()) {
			int y = WidgetSizes.scale(computePreferredSize().height);
			// Actual radio heights replace the scaled preferred height; the extra panel then adds
			// its height minus 2.
			if (getRadios()!=null) y = getRadiosHeight()-1;
			//take into consideration basic radio module
			if(hasExtraPanel()) y+=getRadioBounds().height-2;
			return y;
		}
		return super.getBottomOffset();
	}

	@Override
	public int getTopOffset() {
		if (getSystemModel() != null && getSystemModel().isSingleBoxLayout()) {
			int y = WidgetSizes.scale(computePreferredSize().height);
			// For example, preferred 200 with radios totalling 60 gives 141; an extra panel of
			// height 40 then gives 103.
			if (getRadios().size() > 0) y -= getRadiosHeight() - 1;
			if(hasExtraPanel()) y -= getRadioBounds().height - 2;
			return y;			
		}
		return super.getTopOffset();
	}

	//determines whether the extra radio panel is displayed
	private boolean hasExtraPanel(){
		if(Boolean.TRUE.equals(getCabinet().getClientProperty(propertyKeys[0]))){
			List list= (List)
				AppCommHelper.sendAppCommMessage(51, null);
			return list!=null && list.size()>0;
		}else{
			return getSystemModel() != null && getSystemModel().getRadioPanelModel() != null && getSystemModel().getRadioPanelModel().isPresent();
		}
	}

	@Override
	public int getRadiosAreaHeight() {
		// Subtracts 2 from the summed radio heights; with no radios the area height is 0.
		if (getRadios().size() > 0) return getRadiosHeight() - 2;
		else return 0;
	}
	
	/**
	 * Sums the current actual heights, not preferred heights, so the result depends on the radios
	 * already being sized.
	 */
	protected int getRadiosHeight() {
		int radiosHeight = 0;
		for (ModuleRadio radio : radios) {
			radiosHeight += radio.getHeight();
		}
		return radiosHeight;
	}

	@Override
    public boolean equals(Object obj) {
		// Delegates to ModuleSystem, and hashCode below does the same, so the two stay consistent.
		return super.equals(obj);
	}
	
	@Override
	public int hashCode() {
		return super.hashCode();
	}
}
