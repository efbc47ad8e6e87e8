/*
 * Keeps a list of FilterItem values, one per name built from a cell's band, its band keys and a
 * key of its active unit types, and switches them on or off as a group. loadItems rebuilds the
 * list through createItems, which runs the populateItems hook and then copies values over from
 * same-named items of the previous list. updateItem finds or creates the item for one cell and
 * writes a value into it. Item names, band keys, location acceptance and pre-update work come from
 * overridable hooks, so subclasses decide how items are matched. A value of -1 marks an item as
 * unset, and disabling the model resets every item to it.
 */
package com.nokia.em.bts.common.commissioning.model;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.apache.log4j.Logger;

import com.nokia.em.bts.common.commissioning.model.validator.ValidationErrorFactory;
import com.nokia.em.bts.common.dialog.ChangeObserver;
import com.nokia.em.bts.common.hwmodel.CellModelBase;
import com.nokia.em.bts.common.hwmodel.HwItem;
import com.nokia.em.poseidon.frameworks.i18n.Translator;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.gui.treeview.TreeItem;
import com.nokia.em.sitemgr.services.commission.CommissionContext;

public class FilterFrequenciesModel extends BaseSettingsModel implements ChangeObserver {
    protected Logger logger = Logger.getLogger(getClass());
    /**
     * When false, allItemsValid passes without checking items. It is set through setEnabled or
     * setEnabledAndRefresh.
     */
    private boolean enabled;
    /**
     * loadItems replaces this list as a whole, updateItem appends to it and clearItems empties it.
     */
    protected List<FilterItem> items = new ArrayList<FilterItem>();
    protected Translator i18n = TranslatorFactory.getInstance().getTranslator(getClass());
    private static final String[] STRINGS;

    static {
        // Built once at class load. Index 0 joins unit types in buildKey, 1 and 2 feed the
        // validation error, 3 to 5 the display lines, and 6 to 8 the debug logs.
        STRINGS = new String[] {
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode("")
        };
    }

    /**
     * Reverses the per-character XOR scrambling of the string table.
     */
    private static String decode(String s) {
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            // The key repeats every five characters, so position 7 uses the same key as position
            // 2.
            switch (i % 5) {
                case 0:
                    key = 38;
                    break;
                case 1:
                    key = 76;
                    break;
                case 2:
                    key = 111;
                    break;
                case 3:
                    key = 115;
                    break;
                default:
                    key = 95;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        // intern returns the pooled instance, so equal table entries share one String object.
        return new String(chars).intern();
    }

    public FilterFrequenciesModel(ModelContext context) {
        super(context, null, null);
    }

    /**
     * Works like setEnabled and then calls refreshState. updateItem calls this after it adds a new
     * item.
     */
    public void setEnabledAndRefresh(boolean enabled) {
        this.enabled = enabled;
        // Disabling clears every item to -1, so getDisplayLines shows nothing for any of them.
        if(! enabled) {
            for(FilterItem fi : items) {
                fi.setValue(-1);
            }
        }
        refreshState();
    }

    /**
     * Does not call refreshState; the caller must refresh if dependent state has to follow.
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        if(! enabled) {
            for(FilterItem fi : items) {
                fi.setValue(-1);
            }
        }
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void loadItems(List<? extends StreamWriter> l, CarrierModelBase base) {
        // Binds the old items before the list is replaced. mergeValues, run inside createItems,
        // then reads their values.
        bindItems(); 
        items = createItems(l, base);
        // A carried-over invalid value is logged and reset to -1.0, and the item is kept in the
        // list.
        for (FilterItem item : items) {
            if (!item.isValid()) {
                logger.debug(STRINGS[7] + item.getValue() + STRINGS[8]);
                item.setValue(-1.0);
            }
        }
        logger.debug(STRINGS[6]);
    }

    public List<FilterItem> getItems() {
        return items;
    }

    /**
     * Returns a new list that keeps item order, so callers may change it without touching items.
     */
    public List<FilterItem> getSelectedItems() {
        List<FilterItem> selected = new ArrayList<FilterItem>();
        for (FilterItem item : items) {
            if (item.isSelected()) {
                selected.add(item);
            }
        }
        return selected;
    }

    @Override
    public List<TreeItem> getTreeNodes(CommissionContext ctx) {
        // Contributes no tree nodes and returns a fresh empty list on each call.
        return new ArrayList<TreeItem>();
    }

    /**
     * A disabled model counts as valid whatever its items hold. An empty item list also yields
     * true.
     */
    public boolean allItemsValid() {
        if(!isEnabled()) {
            return true;
        }
        for(FilterItem fi : getItems()) {
            if(! fi.isValid()) {
                return false;
            }
        }
        return true;
    }

    public Vector<String> getDisplayLines(CellModelBase cm, StreamWriter writer, CarrierModelBase base) {
        // Resolves the item for the band of the cell's first unit. The result is empty when no
        // item matches or the value is -1 or lower. Otherwise it holds two lines: a translated
        // text, then the value formatted with the pattern at index 5 followed by another
        // translated text.
        FilterItem item = resolveItem(cm.findFirstUnit().getDescriptor().getBandName(), writer, base);
        Vector<String> rv = new Vector<String>();
        if(item != null && item.getValue() > -1) {
            DecimalFormat df = new DecimalFormat(STRINGS[5]);
            rv.add(i18n.translate(STRINGS[4]));
            rv.add(df.format(item.getValue()) + " " + i18n.translate(STRINGS[3]));
        }
        return rv;
    }

    @Override
    public void refresh() {
        refreshState();
    }

    @Override
    public void onChanged(Object model) {
        refreshState();
    }
    
    /**
     * Linear search on exact name. The first match wins, and null means no match. text must not be
     * null, since equals is called on it.
     */
    public FilterItem findItemByName(String text) {
        for (FilterItem item : getItems()) {
            if (text.equals(item.getName())) {
                return item;
            }
        }
        return null;
    }
    
    /**
     * Builds the name the same way updateItem does. Here the unit-type key comes from
     * writer.getCellModel() instead of a cell chosen by number.
     */
    public FilterItem resolveItem(String band, StreamWriter writer, CarrierModelBase base) {
        String compat = buildKey(writer.getCellModel());
        String[] sa = getBandKeys(writer, base);
        String name = buildItemName(band, sa, compat);
        return findItemByName(name);
    }

    /**
     * Returns at once when the cell or its first unit is missing. Otherwise the hook runs first,
     * then the band keys and the name are built from the cell.
     */
    public void updateItem(double value, int cell, StreamWriter writer, CarrierModelBase base) {
        CellModelBase cm = getChannelCounts().getCell(cell);
        if(cm == null || cm.findFirstUnit() == null) {
            return;
        }
        String band = cm.findFirstUnit().getDescriptor().getBandName();
        beforeUpdate(writer, cm);
        String sa[] = getBandKeys(writer, base);
        String name = buildItemName(band, sa, buildKey(cm));
        FilterItem fi = findItemByName(name);
        // New item: createItemFor derives its bounds, the value is set, the item is appended, and
        // the model is switched on and refreshed.
        if(fi == null) {
            fi = createItemFor(name, cm, sa);
            fi.setValue(value);
            items.add(fi);
            setEnabledAndRefresh(true);
            // With fewer than two band keys, a new item whose value is invalid or -1 also records
            // a validation error for the cell.
            if ((!fi.isValid() || fi.getValue() == -1)) {
                if (sa.length < 2) {
                    addValidationError(cm);
                }
            }
            return;
        }
        // Nothing happens when the item already holds value and that value is not -1. Otherwise,
        // fewer than two keys records an error and writes nothing; with two or more, the write
        // happens only when the old value is above -1 or the item is invalid. Example: old -1, new
        // 5, two keys, valid item leaves the item unchanged.
        double v = fi.getValue();
        if(v == -1 || v != value) {
            if (sa.length < 2) {
                addValidationError(cm);
            } else if (fi.getValue() > -1 || !fi.isValid()) {
                fi.setValue(value);
            }
        }
    }
    
    /**
     * Joins the distinct descriptor keys of the active units in first-seen order, with table entry
     * 0 between them. Units A, B, A give "A", separator, "B". Extended descriptors append the
     * unit's label text, so two extended units with different labels count as two types.
     */
    protected String buildKey(CellModelBase cm) {
        List<String> units = new ArrayList<String>();
        for(HwItem unit : cm.getActiveUnits()) {
            String type = unit.getDescriptor().getKey(); 
            if (unit.getDescriptor().isExtended()) {
                type += unit.getLabelText();
            }
            if(!units.contains(type)) {
                units.add(type);
            }
        }
        StringBuilder sb = new StringBuilder();
        for(int i=0; i<units.size(); i++) {
            if(i>0) {
                sb.append(STRINGS[0]);
            }
            sb.append(units.get(i));
        }
        return sb.toString();
    }
    
    /**
     * Hook that runs before band keys and the name are built. It does nothing by default.
     */
    protected void beforeUpdate(StreamWriter writer, CellModelBase cm) {
    }
    
    /**
     * Hooks for the band keys and the item name; subclasses supply real values.
     */
    protected String[] getBandKeys(StreamWriter writer, CarrierModelBase base) {
        return null;
    }
    
    protected String buildItemName(String ba, String ma[],  String x) {
        return "";
    }
    
    /**
     * The error carries the cell's mode name, table entry 2 and translated entry 1, with the
     * leading true passed unchanged to the factory.
     */
    protected void addValidationError(CellModelBase cm){
  		addError(ValidationErrorFactory.create(true, cm.getModeName(), STRINGS[2], i18n.translate(STRINGS[1])));
      }
    
    public void clearItems() {
        items.clear();
    }
    
    protected void bindItems() {
        for(FilterItem fi : items) {
            fi.bindModel(this);
        }
    }

    /**
     * Order matters here: populateItems fills rv first, and only then can mergeValues copy values
     * from the current list.
     */
    protected List<FilterItem> createItems(List<? extends StreamWriter> l, CarrierModelBase base) {
        ArrayList<FilterItem> rv = new ArrayList<FilterItem>();
        populateItems(l, base, rv);
        mergeValues(rv);
        return rv;
    }

    protected void populateItems(List<? extends StreamWriter> l, CarrierModelBase base, List<FilterItem> rv) {
    }

    /**
     * Distinct names in first-seen order. contains makes the cost grow with the square of the list
     * size.
     */
    protected List<String> collectNames(List<FilterItem> irv) {
        List<String> nn = new ArrayList<String>();
        for(FilterItem fi : irv) {
            String name = fi.getName();
            if(!nn.contains(name)) {
                nn.add(name);
            }
        }
        return nn;
    }

    protected FilterItem createItem(String band, CellModelBase cm, String key) {
        // Wraps a single key in an array so it shares the bounds logic.
        return createItemFor(band, cm, new String[]{key});
    }

    /**
     * The bounds cover every active unit and every key. min is the smallest per-key minimum and
     * max the largest maximum, and the unit's default is used when a key is absent. Example:
     * minima 10 and 12 with maxima 20 and 25 give 10 and 25. With no units or keys, min stays
     * Double.MAX_VALUE and max stays 0.
     */
    protected FilterItem createItemFor(String band, CellModelBase cm, String mm[]) {
        double min=Double.MAX_VALUE, max=0;
        List<HwItem> units = cm.getActiveUnits();
        for(HwItem unit : units) {
            for(String key : mm) {
                Map<String,Double>minmap = unit.getMinValues();
                double v = minmap.get(key) == null ? unit.getDefaultMin() : minmap.get(key);
                if(v < min) {
                    min = v;
                }
                Map<String,Double> max_map = unit.getMaxValues();
                double v2 = max_map.get(key) == null ? unit.getDefaultMax() : max_map.get(key);
                if(v2 > max) {
                    max = v2;
                }
            }
        }
        FilterItem fi = new FilterItem(min, max);
        fi.setName(band);
        fi.setAccepted(acceptsLocation(cm));
        fi.setModel(this);
        return fi;
    }

    protected boolean acceptsLocation(CellModelBase cm) {
        return true;
    }

    /**
     * Each new item takes its value from the first old item with the same name. New items without
     * a match keep their own value.
     */
    protected void mergeValues(List<FilterItem> rv) {
        for(FilterItem nfi : rv) {
            for(FilterItem ofi : items) {
                if(nfi.getName().equals(ofi.getName())) {
                    nfi.setValue(ofi.getValue());
                    break;
                }
            }
        }
    }
}
