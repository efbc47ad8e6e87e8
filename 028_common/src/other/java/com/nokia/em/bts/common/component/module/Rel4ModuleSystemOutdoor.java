package com.nokia.em.bts.common.component.module;

import java.awt.Insets;

import com.nokia.em.bts.common.core.CoreSettings;
import com.nokia.em.bts.common.hwmodel.HwSlot;
import com.nokia.laf.LafMetrics;
import com.nokia.widgets.util.SizeUtil;

/**
 * logical outdoor subrack class
 */
public class Rel4ModuleSystemOutdoor extends ModuleSystem {

	/**
	 * client property keys read from the cabinet
	 */
	private static final String[] clientPropertyKeys;

	// decode the XOR-masked strings
	static {
		String[] result = new String[2];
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
								key = 54;
								break;
							case 1:
								key = 76;
								break;
							case 2:
								key = 122;
								break;
							case 3:
								key = 61;
								break;
							default:
								key = 18;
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
							clientPropertyKeys = result;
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
	 * updates graphical representation of this component.
	 */
	@Override
	public void updateUI() {
		setUI(OutdoorSubrackUI.createUI(this));
	}

	/**
	 * lays out the FSP modules of this subrack
	 */
	@Override
	public void layoutChildren() {
		if (label != null) {
			label.setVisible(false);
		}
		
		for (ModuleFSP fspModel : area) {
			
			final HwSlot hwSlot = fspModel.getSlot();
			// skip FSPs without a slot
			if (hwSlot != null) {
				
				final int top = getRowY(hwSlot.getPosition());
				final int left = getColumnX(hwSlot.getPosition());
				
				final Insets borderInsets = BorderUtil.getInsets(this);
				final int usableWidth = (getWidth() - borderInsets.left -  borderInsets.right);        	
				int slotHeight = getSlotHeight(fspModel);						
				// each FSP takes half of the usable width
				int fspModelWidth = usableWidth / 2 + 1;
				final boolean firstPropertySet = Boolean.TRUE.equals(getCabinet().getClientProperty(clientPropertyKeys[0]));
				final boolean secondPropertySet = Boolean.TRUE.equals(getCabinet().getClientProperty(clientPropertyKeys[1]));
				
				// both properties set: leave some place for the divider
				if (firstPropertySet && secondPropertySet) {
					fspModelWidth -= SizeUtil.scale(14) - 1;
				}	
				fspModel.scale();
				fspModel.setBounds(left, top, fspModelWidth, slotHeight);
			}
		}
	}

	/**
	 * return row Y for given position
	 *      @param position position
	 *      @return row Y coordinate, -1000 without a mounted model
	 */
	@Override
	public int getRowY(final int position) {
		if (getHwModel() == null || !getHwModel().isMounted()) {
			return -1000;
		}

		final double slotHeight = SizeUtil.scale(BorderUtil.getSizeOf(ModuleFSP.class).getHeight());
		final Insets insets = getContentInsets();
		if (position == 3) {
			return insets.top;
		}
		return (int)(getHeight() - insets.bottom - slotHeight) + (LafMetrics.getWFactor() > 0 ? 1 : 0);
	}

	/**
	 * return column X for given position
	 *      @param position position
	 *      @return column X, -1000 without a mounted model
	 */
	@Override
	public int getColumnX(final int position) {
		if (getHwModel() == null || !getHwModel().isMounted()) {
			return -1000;
		}
		final Insets insets = getInsets();
		int column = position;
		int offset = CoreSettings.isDualMode() ? 1 : 2;
		
		int delta = (getWidth() - insets.left - insets.right) / 2; 
		if (position == 3) {
			column = 2;
		}
		return delta * (column - offset) - (column - offset) + insets.left;
	}

	/**
	 * get slot height
	 *      @return slot height
	 */
	@Override
	public int getFspHeight() {
		return (int)SizeUtil.scale(BorderUtil.getSizeOf(ModuleFSP.class).getHeight());
	}
	
	
}
