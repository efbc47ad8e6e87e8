/*
 * Swing table model with one row per carrier, showing its name, active flag, locked flag and a
 * summary of how many devices and hardware items in the editable site cabinet point at it. For
 * units the ALM model does not allow, the flag cells show an empty string instead of a checkbox
 * and cannot be edited. Edits write straight into the Carrier objects, and only active edits mark
 * the model as modified. dismissWith can swap the row list, which refreshes the whole table.
 */
package com.nokia.em.bts.common.commissioning.model;

import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.CabinetModel;
import com.nokia.em.bts.common.hwmodel.Carrier;
import com.nokia.em.bts.common.hwmodel.HardwareItem;
import com.nokia.em.bts.common.hwmodel.DeviceData;
import com.nokia.em.bts.common.hwmodel.SiteModel;
import com.nokia.em.bts.common.util.ViewState;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundleFactory;
import com.nokia.em.poseidon.gui.common.edittable.EditTableModel;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.DefaultTableModel;

/**
 * Table model listing hardware units with their active and locked state.
 */
public class HwUnitTableModel extends DefaultTableModel implements EditTableModel, CommissioningDialog {

    public static final int COL_NAME = 0;
    public static final int COL_ACTIVE = 1;
    public static final int COL_LOCKED = 2;
    public static final int COL_SUMMARY = 3;
    private MessageBundle messages;
    private List<String> columnNames = new ArrayList<String>();
    private List<Carrier> units;
    private CabinetModel editableSite;
    private boolean modified;
    private ALMModel almModel;

    /**
     * Lookup keys built once when the class loads. Headers, the site lookup and the summary words
     * all index into this array.
     */
    private static final String[] strings;

    static {
        String[] encoded = { "", "", "", "", "", "", "", "", "", "", "" };
        strings = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            strings[i] = decode(encoded[i]);
        }
    }

    // Decodes an XOR-obfuscated string constant.
    private static String decode(String s) {
    	char[] karr = s.toCharArray();
    	int len = karr.length;
    	for (int offset = 0; offset < len; ++offset) {
    		int key = 0;
    		// Each character is XORed with one of five keys chosen by its position modulo 5, so
    		// the pattern repeats every five characters. Applying the same step twice gives back
    		// the input.
    		switch(offset%5) {
    		case 0:
    			key = 0x2e; break;
    		case 1:
    			key = 0x70; break;
    		case 2:
    			key = 0x28; break;
    		case 3:
    			key = 0x59; break;
    		default:
    			key = 0x48; break;
    		}
    		karr[offset] = (char)(karr[offset] ^ key);
    	}
    	return new String(karr).intern();
    }

	public HwUnitTableModel(List<Carrier> units, ALMModel almModel) {
		super();
		messages = MessageBundleFactory.getInstance().getBundle(getClass());
		columnNames = new ArrayList<String>(4);
		this.units = units;
		// Four headers are added, and getColumnCount follows the size of this list.
		columnNames.add(messages.getString(strings[COL_NAME]));
		columnNames.add(messages.getString(strings[4]));
		columnNames.add(messages.getString(strings[COL_ACTIVE]));
		columnNames.add(messages.getString(strings[COL_LOCKED]));
		BTSHwModelService btsHwModelService = (BTSHwModelService) PoseidonRuntime.getInstance().getService(BTSHwModelService.class);
		// The cabinet of the editable site model is fetched once here. Every later summary counts
		// links against it, so it must be available when the model is built.
		editableSite = btsHwModelService.getEditableSiteModel(SiteModel.class, strings[3]).getCabinet();
		this.almModel = almModel;
	}

	/**
	 * Lets the editor pick a renderer per cell. For a unit the ALM model does not allow, the
	 * active and locked cells are text, matching the empty string getValueAt returns there.
	 */
	public Class<?> getCellClass(int row, int column) {
		Carrier carrier = units.get(row);
		if (column == COL_ACTIVE && !almModel.isUnitAllowed(carrier.getHwUnit())) 
			return String.class;
		else if (column == COL_LOCKED && !almModel.isUnitAllowed(carrier.getHwUnit()))
			return String.class;
		else
			return getColumnClass(column);
	}

    @Override
    public Class<?> getColumnClass(int column) {
        Class<?> clazz = null;
        switch(column) {
          case COL_NAME:
          case COL_SUMMARY:
            clazz = String.class;
            break;
          case COL_ACTIVE:
          case COL_LOCKED:
            clazz = Boolean.class;
            break;
        }
        return clazz;
    }
	
	@Override
	public String getColumnName(int column) {
		return (String) columnNames.get(column);
	}

	@Override
	public int getColumnCount() {
		return columnNames == null ? 0 : columnNames.size();
	}

	@Override
	public int getRowCount() {
		return units == null ? 0 : units.size();
	}

	@Override
	public Object getValueAt(int row, int column) {
		final Carrier carrier = units.get(row);
        switch(column) {
        	case COL_NAME:
        		return carrier.toString();
        	case COL_ACTIVE:
        	    if (!almModel.isUnitAllowed(carrier.getHwUnit())) {
        	        return "";
        	    } else {
        	        return carrier.isSelectable() && carrier.isActive();
        	    }
        	case COL_LOCKED:
        	    if (!almModel.isUnitAllowed(carrier.getHwUnit())) {
                    return "";
                } else {
                    return carrier.isLocked();
                }
        	case COL_SUMMARY:
        		return buildSummary(carrier);
        	default:
        		return "";
        }
	}
	
	@Override
    public boolean isCellEditable(int row, int column) {
        final Carrier carrier = units.get(row);
        // Name and summary are read-only. Active needs a selectable, allowed unit, and locked
        // needs an allowed unit whose hardware can be locked.
        switch(column) {
          case COL_NAME:
          case COL_SUMMARY:
              return false;
          case COL_ACTIVE:
            return carrier.isSelectable() && almModel.isUnitAllowed(carrier.getHwUnit());
          case COL_LOCKED:
              return (almModel.isUnitAllowed(carrier.getHwUnit()) && carrier.getHwUnit().isLockable());
        }
        return false;
	}
	
	@Override
	public void setValueAt(Object value, int row, int column) {
        final Carrier carrier = units.get(row);
		switch (column) {
		case COL_ACTIVE:
		{
			// A null value throws on unboxing, and a value of another type throws on the cast.
			Boolean active = (Boolean) value;
			// Only active edits set the modified flag, and lock edits leave it unchanged.
			this.modified = true;
			carrier.setActive(active.booleanValue());
		}
			break;
		case COL_LOCKED:
            final boolean isLocked = ((Boolean)value).booleanValue();
            carrier.setLocked(isLocked);
		    break;
		}
		// Fired for every column passed in, including columns that no branch changes.
		fireTableCellUpdated(row, column);
	}

	public String getCellToolTip(int row, int column) {
		return null;
	}

	public boolean isCellHighlighted(int row, int column) {
		return false;
	}
	
	public boolean isCellVisible(int row, int column) {
		return false;
	}

	public boolean isCellResettable(int row, int column) {
        final Carrier carrier = units.get(row);
        // A cell counts as resettable when the user cannot change it: active for a carrier that is
        // not selectable, and locked for a unit that cannot be locked.
        switch(column) {
          case COL_NAME:
          case COL_SUMMARY:
              return false;
          case COL_ACTIVE:
            return !carrier.isSelectable();
          case COL_LOCKED:
              return !carrier.getHwUnit().isLockable();
        }
        return false;
	}

	@Override
	public void dismiss() {
	}

	@Override
	@SuppressWarnings("unchecked")
	public void dismissWith(Object carrier) {
		// Anything that is not a List is ignored. A List is taken as carriers without checking its
		// elements, and the whole table is refreshed because the row count may change.
		if (carrier instanceof List<?>) {
			units = (List<Carrier>) carrier;
			fireTableDataChanged();
		}
	}

	@Override
	public void showMessage(ViewState state) {
	}
	
	public boolean isModified() {
		return this.modified;
	}
	
	private String buildSummary(Carrier carrier) {
        int links = countDirectLinks(carrier);

        // Counts CAT1 and CAT2 links in addition to the direct links.
        int cat1Links = countLinksOfType(carrier, 1);
        int cat2Links = countLinksOfType(carrier, 2);

        // With 2 direct links, 1 CAT1 and 0 CAT2, this appends "2 " and strings[6], then
        // strings[8] because a category count is non-zero, then " 1 " and strings[5]. strings[7]
        // is skipped because CAT2 is 0.
        StringBuilder sb = new StringBuilder();
        if (links > 0) {
            sb.append(links + " ");
            sb.append(String.valueOf(messages.getString(strings[6])));
            if (cat1Links > 0 || cat2Links > 0) {
                sb.append(" " + String.valueOf(messages.getString(strings[8])));
            }
        }
        if (cat1Links > 0) {
            sb.append(" " + String.valueOf(cat1Links) + " ");
            sb.append(String.valueOf(messages.getString(strings[5])));
            if (cat2Links > 0) {
                sb.append(" " + String.valueOf(messages.getString(strings[7])));
            }
        }
        if (cat2Links > 0) {
            sb.append(" " + String.valueOf(messages.getString(strings[10])));
            sb.append(" " + String.valueOf(cat2Links) + " ");
            sb.append(String.valueOf(messages.getString(strings[9])));
        }
        // Trim drops the leading space added when there are no direct links. With all three counts
        // at zero the result is empty.
        return sb.toString().trim();
	}

    /**
     * Count how many devices are linked to the carrier.
     * 
     * @param carrier Piece of HW the count is searched for.
     * @return Number of direct links to the carrier.
     */
    private int countDirectLinks(Carrier carrier) {
        int links = 0;
        // Scans every device of the site on each call, and this is paid for each summary cell that
        // is read.
        for (DeviceData device : editableSite.getDeviceDataList()) {
            Carrier linked = device.getCarrier();
            // Carriers are compared with equals, and devices without a carrier are skipped.
            if (linked != null && linked.equals(carrier)) {
                links++;
            }
        }
        return links;
    }
    
    /**
     * Count all links with a specified hwunit category.
     * 
     * @param carrier     Carrier.
     * @param category    Category.
     * @return Count of links matching to carrier.
     */
    private int countLinksOfType(Carrier carrier, int category) {
        int links = 0;
        // Same counting as countDirectLinks, but over the site's hardware items of the given
        // category.
        for (HardwareItem item : editableSite.getHardwareItems(category)) {
            Carrier linked = item.getCarrier();
            if (linked != null && linked.equals(carrier)) {
                links++;
            }
        }
        return links;
    }
}
