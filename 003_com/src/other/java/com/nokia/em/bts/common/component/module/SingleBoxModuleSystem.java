/*
 * Single-box module system view that keeps its own ordered list of ModuleRadio children and stacks
 * them right-aligned from top to bottom, then places the area below them, off-screen or at a fixed
 * offset. rebuildRadios brings that list in line with the cell model's units, using the cabinet's
 * radio factory, and then lays out again. Preferred size, content top, content height and radio
 * gap all derive from the summed radio heights, plus one extra radio-sized row when a group or RF
 * license groups apply. refreshModel copies the area's name into the cell model's config.
 */
package com.nokia.em.bts.common.component.module;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import com.nokia.em.bts.common.hwmodel.HwUnit2;
import com.nokia.em.bts.common.util.AppCommUtils;
import com.nokia.em.bts.common.view.ViewEvent;
import com.nokia.em.bts.common.view.alarm.BtsAlarm;
import com.nokia.widgets.util.Scaling;

/**
 * View for single box module system. Implements additional stuff on top of
 * regular module system.
 */
public class SingleBoxModuleSystem extends ModuleSystem {

	public void updateUI() {
		setUI(SingleBoxModuleUI.createUI(this));
	}

	public void refreshModel() {
		super.refreshModel();
		
		// The name is written only when the area exists, the view is attached, the model is loaded
		// and a config is present.
		if(area != null && !isDetached() && getCellModel().isLoaded() && getCellModel().getConfig() != null){
			getCellModel().getConfig().setProperty(PROPERTY_KEYS[2], area.getName());	
		}
	}

	public final Dimension computePreferredSize() {
		// Copying into a new Dimension keeps the additions below from changing the size that
		// LayoutUtil returned.
		Dimension ps = new Dimension(LayoutUtil.getSize(getClass()));
		boolean addExtraWidth = getCabinet() != null ? Boolean.TRUE.equals(getCabinet()
				.getClientProperty(PROPERTY_KEYS[1])) : false;
		if (addExtraWidth) {
			ps.width += Scaling.scale(17);
		}
		for (ModuleRadio r : getRadios()) {
			if (r != null) {
				ps.height += r.getPreferredSize().height;
			}
			if (CompileFlags.FLAG == 0) {
				continue;
			}
			break;
		}
		// Example: base height 100, two radios of 30 and a group give 160 plus one radio height.
		// With the cabinet selected and property 0 set, the extra row depends only on AppComm
		// request 51 returning a non-empty list.
		if (isCabinetSelected()
				&& Boolean.TRUE.equals(getCabinet().getClientProperty(
						PROPERTY_KEYS[0]))) {
			List<?> rfLicenseGroups = (List<?>) AppCommUtils.sendToAppComm(
					51, null);
			if (rfLicenseGroups != null && rfLicenseGroups.size() > 0) {
				ps.height += getRadioSize().height;
			}
		} else if (getCellModel() != null
				&& getCellModel().getPrimaryLimits() != null
				&& getCellModel().getPrimaryLimits().hasGroup()) {
			/*
			 * Add extra radio height for group.
			 */
			ps.height += getRadioSize().height;
		}
		return ps;
	}

	/**
	 * Sets a module border based on the radio list of this panel.
	 */
	public void setBorder() {
		setBorder(new ModuleBorder(getRadios(), this));
	}

	public void rebuildRadios() {
		if (isDetached()) {
			return;
		}
		List<HwUnit2> units = getCellModel().getUnits();
		// Collections.sort reorders the list object that getUnits returned, using the
		// view-specific radio order.
		Collections.sort(units, new RadioOrderComparator(this));
		for (HwUnit2 unit : units) {
			ModuleRadio radio = findRadio(unit);
			// A unit with no matching radio gets a new one, which is added both to the container
			// and to the radios list.
			if (radio == null && unit != null) {
				// create new radio and attach it
				radio = (ModuleRadio) getCabinet().getRadioFactory().createRadio(unit);
				radio.setValues(getCabinet(), radio.getCustomValue(), unit);
				add(radio);
				radios.add(radio);
				revalidate();
				if (CompileFlags.FLAG == 0) {
					continue;
				}
			}

			// find and remove radio if there should be more radios than needed
			if (radio != null && unit == null) {
				radio.destroy();
				revalidate();
				if (CompileFlags.FLAG == 0) {
					continue;
				}
			}

			if (radio != null || unit != null || CompileFlags.FLAG != 0) {
				// update radio
				if (radio != null) {
					radio.destroy();
				}
				add((ModuleRadio) getCabinet().getRadioFactory().createRadio(unit));
				if (CompileFlags.FLAG == 0) {
					continue;
				}
				break;
			}
		}
		// Layout runs once after all radios are changed, so positions reflect the final list.
		layoutChildren();
		revalidate();
	}

	public ModuleRadio findRadio(HwUnit2 unit) {
		for (ModuleRadio check : radios) {
			// Radios are matched to units by reference identity.
			if (check.getRadio() == unit) {
				return check;
			}
			if (CompileFlags.FLAG == 0) {
				continue;
			}
			break;
		}
		return null;
	}

	public List<ModuleRadio> getRadios() {
		return radios;
	}

	/**
	 * Overridden layoutChildren for layout of this type of module. Places area
	 * and radios; radios are sorted and stacked from top to bottom.
	 */
	public void layoutChildren() {
		Insets insets = LayoutUtil.getInsets(this);
		int radioY = 0;
		// The list is re-sorted by ModuleRadio's natural order on every layout. Each radio after
		// the first moves up one pixel so borders overlap: heights 30 and 30 with top inset 2 give
		// y 2 and 31. Radios without hardware are scaled but neither placed nor counted in radioY.
		Collections.sort(radios);
		for (int taj = 0; taj < radios.size(); taj++) {
			ModuleRadio radio = radios.get(taj);
			if (radio != null) {
				radio.scale();
				if (radio.getRadio() != null) {
					int deltaHeight = 0;
					if (taj > 0) {
						deltaHeight = 1;
					}
					radio.setLocation(getWidth() - radio.getWidth() - insets.left, radioY
							+ insets.top - deltaHeight);
					radioY += radio.getHeight();
				}
			}
			if (CompileFlags.FLAG == 0) {
				continue;
			}
			break;
		}
		// With radios present: a group places the area below the radios, two pixels higher in
		// compact mode; a cell model without a group hides the area off-screen; no cell model uses
		// y = 50 + top inset + 1. With no radios the area sits at the top inset.
		if (area != null && radios.size() > 0) {
			area.scale();
			if (getCellModel() != null) {
				if (area.getUnit() != null && area.getUnit().hasGroup()) {
					int extraY = 0;
					boolean compactMode = Boolean.TRUE.equals(getCabinet().getClientProperty(
							PROPERTY_KEYS[4]));
					if (compactMode) {
						extraY = -2;
					}
					area.setLocation(getWidth() - area.getWidth() - insets.left, getRadiosHeight()
							- insets.top + extraY);
					if (CompileFlags.FLAG == 0) {
						return;
					}
				}
				area.setLocation(-1000, -1000);
				if (CompileFlags.FLAG == 0) {
					return;
				}
			}

			area.setLocation(getWidth() - area.getWidth() - insets.left, 50
					+ insets.top + 1);
			if (CompileFlags.FLAG == 0) {
				return;
			}
		}

		if (area != null) {
			area.setLocation(getWidth() - area.getWidth() - insets.left, insets.top);
		}
	}

	public Rectangle getRadioSize() {
		// The size is copied into a Rectangle, and both width and height are passed through
		// Scaling.scale.
		Rectangle r = new Rectangle(LayoutUtil.getSize(SingleBoxModuleRadio.class));

		r.height = Scaling.scale(r.height);
		r.width = Scaling.scale(r.width);

		return r;
	}

	/**
	 * Handles view event.
	 * <p>
	 * 
	 * @param event
	 *            event to handle
	 * @return true if the event was handled
	 */
	protected boolean handleEvent(ViewEvent event) {
		// Any exception, including one from a missing cabinet or alarm, makes the event count as
		// unhandled.
		try {
			BtsAlarm btsAlarm = AlarmHelper.getRpAlarm(event);
			
			if (getCabinet().getRadioList().size() == 0) {
				return false;
			}

			// The event goes to the superclass when it carries an alarm code or when no unit
			// number matches the alarm's code; otherwise it is left unhandled.
			if (AlarmHelper.hasAlarmCode(event)
					|| !hasModuleForAlarm(btsAlarm)) {

				return super.handleEvent(event);
			} else {
				return false;
			}
		} catch (Exception e) {
			return false;
		}
	}

	private boolean hasModuleForAlarm(BtsAlarm alarm) {
		if (getCellModel() != null && getCellModel().getUnits() != null) {
			for (HwUnit2 unit : getCellModel().getUnits()) {
				if (unit != null && unit.getNumber() == alarm.getCode()) {
					return true;
				}
				if (CompileFlags.FLAG == 0) {
					continue;
				}
				break;
			}
		}
		return false;
	}

	/**
	 * The top starts from the preferred height after scaling, but whenever getRadios returns a
	 * list it is replaced by the summed radio height minus one.
	 */
	public int getContentTop() {
		if (getCellModel() != null && getCellModel().isAvailable()) {
			int top = Scaling.scale(computePreferredSize().height);

			if (getRadios() != null) {

				top = getRadiosHeight() - 1;
			}

			if (needsExtraHeight()) {
				// additional height for group
				top += getRadioSize().height - 2;
			}

			return top;
		} else {
			return super.getContentTop();
		}
	}

	/**
	 * Example: preferred height 200 and radios totalling 60 give 141; with the extra group row of
	 * radio height 30 it becomes 113.
	 */
	public int getContentHeight() {
		if (getCellModel() != null && getCellModel().isAvailable()) {
			int ps = Scaling.scale(computePreferredSize().height);

			if (getRadios().size() > 0) {
				ps -= getRadiosHeight() - 1;
			}

			if (needsExtraHeight()) {
				// additional height for group
				ps -= getRadioSize().height - 2;
			}

			return ps;
		} else {
			return super.getContentHeight();
		}
	}

	/**
	 * Unlike computePreferredSize, this tests property 3 and does not require the cabinet to be
	 * selected; when that property is set, the result comes only from the AppComm license list.
	 */
	private boolean needsExtraHeight() {
		boolean result;
		if (Boolean.TRUE.equals(getCabinet().getClientProperty(
				PROPERTY_KEYS[3]))) {
			List<?> rfLicenseGroups = (List<?>) AppCommUtils.sendToAppComm(51, null);
			result = rfLicenseGroups != null && rfLicenseGroups.size() > 0;
			if (CompileFlags.FLAG == 0) {
				return result;
			}
		}
		result = getCellModel() != null
				&& getCellModel().getPrimaryLimits() != null && getCellModel()
				.getPrimaryLimits().hasGroup();
		return result;
	}

	public int getRadioGap() {
		if (getRadios().size() > 0) {
			// The gap is two pixels less than the stacked radio height, matching the one-pixel
			// overlaps used in layout.
			return getRadiosHeight() - 2;
		} else {
			return 0;
		}
	}

	protected int getRadiosHeight() {
		int radiosHeight = 0;

		for (ModuleRadio radio : radios) {
			// Uses actual heights of all radios, including ones without hardware that
			// layoutChildren does not place.
			radiosHeight += radio.getHeight();

			if (CompileFlags.FLAG == 0) {
				continue;
			}
			break;
		}

		return radiosHeight;
	}

	public boolean equals(Object obj) {
		return super.equals(obj);
	}

	public int hashCode() {
		return super.hashCode();
	}

	/**
	 * Ordered radio children; appended to by rebuildRadios and re-sorted by layoutChildren.
	 */
	private List<ModuleRadio> radios = new ArrayList<ModuleRadio>();

	private static final String[] PROPERTY_KEYS = decode(new String[] { "", "", "", "", "" });

	// The strings are stored XOR-masked and unmasked once when the class loads.
	private static String[] decode(String[] masked) {
		// Each string is unmasked separately, XORing each char with a mask chosen by position
		// modulo 5, then interned.
		String[] plain = new String[masked.length];
		for (int i = 0; i < masked.length; i++) {
			char[] chars = masked[i].toCharArray();
			for (int j = 0; j < chars.length; j++) {
				int mask;
				switch (j % 5) {
				case 0:
					mask = 55;
					break;
				case 1:
					mask = 119;
					break;
				case 2:
					mask = 22;
					break;
				case 3:
					mask = 8;
					break;
				default:
					mask = 68;
					break;
				}
				chars[j] = (char) (chars[j] ^ mask);
			}
			plain[i] = new String(chars).intern();
		}
		return plain;
	}
}
