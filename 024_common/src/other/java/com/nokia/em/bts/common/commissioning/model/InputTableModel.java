/*
 * Adapts the hardware input items of one site to a table. Each row is the HwItem that the shared
 * HwDataModel returns for the row index, under the INPUT type filter and the site key. The getters
 * map fixed column numbers to item properties. They turn the contact type and severity enums into
 * localized Choice objects and show out-of-range limits as empty strings. setValueAt reverses this
 * mapping and fires a cell update. Editing depends on a site-wide setting read once in the
 * constructor, on the item's port status and on its checked flag.
 */
package com.nokia.em.bts.common.commissioning.model;

import com.nokia.em.bts.common.eac.model.TestItem;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.DeviceProperty;
import com.nokia.em.bts.common.hwmodel.SiteModel;
import com.nokia.em.bts.common.util.ui.Choice;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.filter.HwTypeFilter;
import com.nokia.em.poseidon.PoseidonRuntime;

import java.util.HashMap;
import java.util.Map;

@SuppressWarnings("unchecked")
public class InputTableModel extends AbstractModuleTableModel{
	/**
	 * Looked up once per instance from the runtime service registry and used only when the site is
	 * not editable, to check that an editable site model with a key exists.
	 */
	private final BTSHwModelService hwModelService = (BTSHwModelService) PoseidonRuntime.getInstance().getService(BTSHwModelService.class);

    /**
     * Columns 0, 1 and 2 hold the label, the name and the checked flag, and these constants follow
     * them. getValueAt, setValueAt, isCellEditable, getColumnClass and isValueMissing must all
     * agree on this layout.
     */
    public final static int REMARK_COLUMN = 3;
    public final static int CONTACT_TYPE_COLUMN = 4;
    public final static int SEVERITY_COLUMN = 5;
    public final static int MIN_VALUE_COLUMN = 6;
    public final static int MAX_VALUE_COLUMN = 7;
    
    /**
     * These map each enum value to the Choice shown in the cell. EMPTY maps to a Choice with an
     * empty label, so a blank cell still holds a Choice, while an enum value with no entry makes
     * getValueAt return null.
     */
    protected Map<TestItem.ContactType, Choice<TestItem.ContactType>> contactTypeValues;
    protected Map<TestItem.AlarmSeverity, Choice<TestItem.AlarmSeverity>> severityValues;
	/**
	 * Read from the model's settings at construction, so later changes to those settings are not
	 * seen by isCellEditable.
	 */
	private Boolean editableSite;
    
    public InputTableModel(HwDataModel model, String siteKey) {
        super(model,siteKey);
		editableSite = model.getSettings().isEditable();
        severityValues = new HashMap<TestItem.AlarmSeverity,Choice<TestItem.AlarmSeverity>>();
        severityValues.put(TestItem.AlarmSeverity.MINOR,new Choice<TestItem.AlarmSeverity>(TestItem.AlarmSeverity.MINOR,localize(strings[1])));
        severityValues.put(TestItem.AlarmSeverity.MAJOR,new Choice<TestItem.AlarmSeverity>(TestItem.AlarmSeverity.MAJOR,localize(strings[2])));
        severityValues.put(TestItem.AlarmSeverity.CRITICAL,new Choice<TestItem.AlarmSeverity>(TestItem.AlarmSeverity.CRITICAL,localize(strings[5])));
        severityValues.put(TestItem.AlarmSeverity.EMPTY,new Choice<TestItem.AlarmSeverity>(TestItem.AlarmSeverity.EMPTY,""));
        contactTypeValues = new HashMap<TestItem.ContactType,Choice<TestItem.ContactType>>();
        contactTypeValues.put(TestItem.ContactType.NORMALLY_CLOSED,new Choice<TestItem.ContactType>(TestItem.ContactType.NORMALLY_CLOSED,localize(strings[4])));
        contactTypeValues.put(TestItem.ContactType.NORMALLY_OPEN,new Choice<TestItem.ContactType>(TestItem.ContactType.NORMALLY_OPEN,localize(strings[3])));
        contactTypeValues.put(TestItem.ContactType.EMPTY,new Choice<TestItem.ContactType>(TestItem.ContactType.EMPTY,""));
    }
    
    @Override
    public  boolean isCellEditable(int rowIndex,int columnIndex) {
        // Columns not named in the switch below keep this default and stay editable.
        boolean result = true;
        
		// For a non-editable site, every cell is locked unless an editable site model with a
		// non-null site key is found. If one is found, the per-column rules below still decide.
		if (editableSite == false) {

			SiteModel siteModel = hwModelService.getEditableSiteModel(
					SiteModel.class,strings[0]);

			if (siteModel == null || siteModel.getSite() == null || siteModel.getSite().getKey() == null) {
				return false;
			}
		}
        
        HwItem item = dataModel.getItem(rowIndex,getTypeFilter(),getSiteKey());
        switch (columnIndex) {
        case 0:
            result = false;
            break;
        case 1:
            result = false;
            break;
        case 2:
            // The checkbox of a MAINSBREAK port follows the item's own editable flag, and for any
            // other port status it is always editable.
            result = (item.getPortStatus() == HwItem.PortStatus.MAINSBREAK ? item.isEditable() : true);
            break;
        case 3:
            result = item.getPortStatus() != HwItem.PortStatus.MAINSBREAK;
            break;
        // Columns 4 to 7 open for a MAINSBREAK port only once the item is checked, and for any
        // other port status they are always editable.
        case CONTACT_TYPE_COLUMN:
            result = item.getPortStatus() != HwItem.PortStatus.MAINSBREAK || item.isChecked();
            break;
        case SEVERITY_COLUMN: 
            result = item.getPortStatus() != HwItem.PortStatus.MAINSBREAK || item.isChecked();
            break;
        case MIN_VALUE_COLUMN:
            result = item.getPortStatus() != HwItem.PortStatus.MAINSBREAK || item.isChecked();
            break;
        case MAX_VALUE_COLUMN: 
            result = item.getPortStatus() != HwItem.PortStatus.MAINSBREAK || item.isChecked();
            break;
        default:
        	break;
        }
        
        return result;
    }
    
    @Override
    public Object getValueAt(int rowIndex, int coloumnIndex){
          Object result = null;
        HwItem item = dataModel.getItem(rowIndex,getTypeFilter(),getSiteKey());
          switch (coloumnIndex) {
        case 0:
            result = item.getLabel();
            break;
        case 1:
            result = item.getName();
            break;
        case 2:
            result = item.isChecked();
            break;
        case REMARK_COLUMN: 
            result = item.getTag(); 
            break;
        case CONTACT_TYPE_COLUMN: 
            result = contactTypeValues.get(item.getContactType()); 
            break;
        case SEVERITY_COLUMN:  
            result = severityValues.get(item.getSeverity()); 
            break;
        // A limit outside the inclusive range from HwDataModel is shown as an empty string instead
        // of a number, and isValueMissing relies on that empty string to flag the cell.
        case MIN_VALUE_COLUMN: {
                int minValue = item.getMinValue();
                result = isInRange(minValue,HwDataModel.getMinLimits()) ? Integer.valueOf(minValue) : ""; 
                break;
        }
        case MAX_VALUE_COLUMN: {
                int maxValue = item.getMaxValue();
                result = isInRange(maxValue,HwDataModel.getMaxLimits()) ? Integer.valueOf(maxValue) : ""; 
                break;
        }
        default:
            break;
        }
        return result;
    }
    
    @Override
    public void setValueAt(Object value, int rowIndex, int field){        
            HwItem item = dataModel.getItem(rowIndex,getTypeFilter(),getSiteKey());
            // The row is cleared in the data model before the edited property is written, and the
            // cell update is fired only after the write.
            dataModel.clearRow(rowIndex);
            switch (field) {
            case 2: item.setChecked((Boolean)value); break;
            case 3: item.setTag((String)value); break;
            case CONTACT_TYPE_COLUMN: 
                // For columns 4 and 5 the editor must supply a Choice, and any other type throws
                // ClassCastException at this cast.
                item.setContactType(((Choice<TestItem.ContactType>)value).getValue()); break;
            case SEVERITY_COLUMN: 
                item.setSeverity(((Choice<TestItem.AlarmSeverity>)value).getValue()); break;
            // Empty text stores 0 here, as described for parseIntValue.
            case MIN_VALUE_COLUMN: item.setMinValue(parseIntValue(value)); break;
            case MAX_VALUE_COLUMN: item.setMaxValue(parseIntValue(value)); break;
                default: break;
            }
            fireTableCellUpdated(rowIndex, field);
           }

    @Override
    public Class<?> getColumnClass(int columnIndex){
        Class<?> result = null;
        switch (columnIndex) {
        case 0:
            result = String.class;
            break;
        case 1:
            result = Integer.class;
            break;
        case 2:
            result = Boolean.class;
            break;
        case REMARK_COLUMN: 
            result = String.class;  
            break;
        case CONTACT_TYPE_COLUMN: result = String.class; break;
        case SEVERITY_COLUMN: result = String.class; break;
        case MIN_VALUE_COLUMN: result = Integer.class; break;
        case MAX_VALUE_COLUMN: result = Integer.class; break;
        default: result = null; break;
        }
    
        return result;
        }        

    @Override
    public boolean isValueMissing(int rowIndex, int columnIndex) {
        boolean result = false;
        HwItem item = dataModel.getItem(rowIndex,getTypeFilter(),getSiteKey());
        // Contact type and severity count as missing when null or EMPTY, the limit columns when
        // getValueAt blanked them, and the remark when it is null or only whitespace.
        switch (columnIndex) {
            case CONTACT_TYPE_COLUMN:
                result = (item.getContactType() == null ||item.getContactType().equals(TestItem.ContactType.EMPTY));
                break;
            case MIN_VALUE_COLUMN:
            case MAX_VALUE_COLUMN:
                result = ("".equals(getValueAt(rowIndex, columnIndex)));
                break;
            case SEVERITY_COLUMN:
                result = (item.getSeverity() == null ||item.getSeverity().equals(TestItem.AlarmSeverity.EMPTY));
                break;
            case REMARK_COLUMN:
                result = (item.getTag() == null || item.getTag().trim().length() == 0);
            default:
                break;
        }
        return result;
    }
    
    @Override
    public boolean isActionable(int rowIndex,int columnIndex){
        // Every column of a row is actionable exactly when the row's item is checked.
        return dataModel.getItem(rowIndex,getTypeFilter(),getSiteKey()).isChecked();
    }
    
    @Override
    public boolean isReadOnly(int rowIndex,int columnIndex) {
        // When the site key equals the device-type key, the column index is shifted up by one
        // before the base class decides.
        return super.isReadOnly(rowIndex, columnIndex + (((DeviceProperty.DEVICE_TYPE).equals(getSiteKey())) ? 1 : 0));
    }    

    /**
     * Returns 0 for an empty string. Any other value must be a String holding a decimal integer:
     * "42" gives 42, while "4x" makes Integer.parseInt throw NumberFormatException.
     */
    protected int parseIntValue(Object value) {
        return ! "".equals(value) ? Integer.parseInt((String)value) : 0; 
    }
    
    /**
     * Both bounds are inclusive, with the lower one at index 0 and the upper one at index 1: for
     * {0, 10}, both 0 and 10 pass and 11 fails.
     */
    protected boolean isInRange(int value, int[] range) {
        return (value >= range[0] && value <= range[1]);
    }
    
    @Override
    protected HwTypeFilter getTypeFilter(){
        // Used with the site key in each getItem call of this class to pick the item behind a row.
        return HwTypeFilter.INPUT;
    }
    
    /**
     * Shared string table, filled once by the static initializer. Its entries serve as
     * localization keys and as the site-model key in isCellEditable.
     */
    private static final String[] strings;
    // Decodes the string table with a repeating five-key XOR
    static {String[] encoded = {"", "", "", "", "", ""};
            String[] decoded = new String[encoded.length];
            int[] mask = {
                    79,
                    52,
                    95,
                    54,
                    69};
            int key_length = 5;
            for (int index = 0; index < encoded.length; index++) {
                    char[] content = encoded[index].toCharArray();
                    int len = content.length;
                    int pos = 0;
                    do {
                            content[pos] = (char) (content[pos] ^ mask[pos % key_length]);
                            pos++;
                    } while (pos < len);
                    // Interned so that equal entries share one String instance.
                    decoded[index] = new String(content).intern();
            }
            strings = decoded;
    }
}
