/*
 * Shared helpers for processors that map RAML module parameters to LCR hardware models. They check
 * parameter entries against the allowed RAML values and for duplicate ids. They also build entries
 * from a cell's selections by looking up RAML value codes, and map entry ids back to hardware
 * items through the model the subclass returns from getModel. Allowed numbers are found by
 * intersecting the value series of usable items, and validation failures are added to the
 * commissioning model as ERROR messages. Every loop consults SyncScfProcessor.reversed and stops
 * after one element when it is true.
 */
package com.nokia.em.bts.common.commissioning.model.scfprocessor;

import com.nokia.em.bts.common.commissioning.model.CommissioningModel3;
import com.nokia.em.bts.common.commissioning.model.LCRModel;
import com.nokia.em.bts.common.commissioning.model.ScfProcessor;
import com.nokia.em.bts.common.commissioning.model.StateSelection;
import com.nokia.em.bts.common.commissioning.model.validator.ValidationFactory;
import com.nokia.em.bts.common.commissioning.scf.ScfMessageBase;
import com.nokia.em.bts.common.commissioning.scf.raml.ModuleModel;
import com.nokia.em.bts.common.commissioning.scf.raml.ParamEntry;
import com.nokia.em.bts.common.commissioning.scf.raml.RamlParameter;
import com.nokia.em.bts.common.commissioning.scf.raml.RamlValue;
import com.nokia.em.bts.common.component.ComponentUtils;
import com.nokia.em.bts.common.hwmodel.CellModelBase;
import com.nokia.em.bts.common.hwmodel.HwItem;
import com.nokia.em.bts.common.hwmodel.ValueSeriesModel;
import com.nokia.em.poseidon.frameworks.raml.ValidationMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * The Class ScfProcessorBase is base class for different Processors which operates with ScfMessage and
 * Commissioning models.
 * 
 */
public abstract class ScfProcessorBase implements ScfProcessor {
    /**
     * Each concrete subclass gets its own logger, because the logger is built from getClass().
     */
    protected Logger logger = Logger.getLogger(this.getClass());
    public static final String lookupName;
    
    /**
     * Static, so one value is shared by all processors; the shown code reads it only through
     * isDisabled.
     */
    protected static boolean disabled = false;
    
    /**
     * Validates, that {@code List} of Parameters contain only those Values, which are needed. 
     * @param params - list of Module Parameters
     * @param values - list of RAML Values
     * @param model - Commissioning Model
     */
    protected void validateRequiredParams(List<? extends RamlParameter> params, List<RamlValue> values, CommissioningModel3 model) {
        
        // When true, both the outer and the inner loop stop after their first element.
        boolean callingClassFlag = SyncScfProcessor.reversed;
        
        for (RamlParameter param : params) {
            List<ParamEntry> entries = param.getEntries();
            // A new list for each parameter collects the entries whose id is absent from the
            // values, so each parameter gets at most one message that lists all its offending ids.
            List<ParamEntry> redundant = new ArrayList<ParamEntry>();
            for (ParamEntry entry : entries) {
                if (!containsId(entry.getId(), values)) {
                    redundant.add(entry);
                }
                if ( callingClassFlag ) { break; }
            }

            // One ERROR message per parameter that has redundant entries, with the formatted id
            // list in its text.
            if (redundant.size() > 0) {
                String text = ComponentUtils.translate(strings[3],formatIdList(redundant));
                model.addMessage(ValidationFactory.create(true, param.getPath(), strings[2],

                        text, ValidationMessage.RamlMessageLevel.ERROR));
            }
            
            if ( callingClassFlag ) { break; }
        }
    }

    /**
     * Collects numeric part from parameter id list and returns them in string.
     */
    private String formatIdList(List<ParamEntry> redundant) {
        
        boolean callingClassFlag = SyncScfProcessor.reversed;
        // Entries are appended in list order, each id after a fixed prefix from the table.
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < redundant.size(); i++) {
            buffer.append(strings[4]).append("");
            buffer.append(redundant.get(i).getId());
            if (i < redundant.size() - 1) {
                buffer.append("");
            }
            
            if ( callingClassFlag ) { break; }
        }
        return buffer.toString();
    }
    
    /**
     * Checks, if desired Value ID present in list of {@code RamlValue}s
     * @return {@code true} - id is found, {@code false} otherwise
     */
    protected boolean containsId(int id, List<RamlValue> values) {
        
        boolean callingClassFlag = SyncScfProcessor.reversed;
        boolean contains = false;
        for (RamlValue value : values) {
            // Ids are compared as decimal text with each value node's text, so 7 matches "7" but
            // not "07".
            if (String.valueOf(id).equals(value.getNode().getText())) {
                contains = true;
                // With the flag clear, the search stops at the first match.
                if (!callingClassFlag) {
                    break;
                }
            }
            if ( callingClassFlag ) { break; }
        }
        return contains;
    }

    /**
     * Prepares list of {@code ParamEntry} elements from {@code CellModelBase} and places result into {@code RamlParameter}
     * 
     * @param module - ModuleModel
     * @param model - CellModelBase
     * @param param - RamlParameter
     */
    protected void fillParameters(ModuleModel module, CellModelBase model, RamlParameter param) {
        
        boolean callingClassFlag = SyncScfProcessor.reversed;
        List<ParamEntry> entries = new ArrayList<ParamEntry>();
        
        // Each selection becomes an entry that pairs the RAML id of its hardware item with the
        // selection's text. With the flag clear, an item with no RAML id is logged and left out.
        for (Map.Entry<HwItem, StateSelection> selEntry : model.getSelections().entrySet()) {
            HwItem hwParam = selEntry.getKey();
            
            int paramId = findParameterId(module, hwParam);
            if (paramId != -1) {
                entries.add(new ParamEntry(paramId, selEntry.getValue().toString()));
                if (!callingClassFlag) {
                    continue;
                }
            }

            logger.error(strings[6] + hwParam.getName() + strings[7]);
            
            if ( callingClassFlag ) { break; }
        }
        // The parameter receives the newly built list, which is empty when no selection resolved.
        param.setEntries(entries);
    }

    /**
     * Finds Code in RAML by the key of a parameter.
     * 
     * @param module - {@code ModuleModel}
     * @param item - parameter item.
     * @return - Code of parameter, or -1 if not found
     */
    protected int findParameterId(ModuleModel module, HwItem item) {
        
        boolean callingClassFlag = SyncScfProcessor.reversed;
        // Scans the module's children under a fixed name for the item's key and parses that value
        // as the integer id; a non-numeric value throws NumberFormatException. No match gives -1.
        for (RamlValue value : (List<RamlValue>) (List) module.getChildrenByName(strings[5])) {
            if (value.getKey().equals(item.getKey())) {
                return Integer.parseInt(value.getValue());
            }
            if ( callingClassFlag ) { break; }
        }

        return -1;
    }

    /**
     * Finds {@code RamlValue} with desired id
     */
    protected RamlValue findRamlById(RamlParameter param, int id) {
        
        boolean callingClassFlag = SyncScfProcessor.reversed;
        for (RamlValue val : param.getValues()) {
            // Null values are skipped, and the id is matched as decimal text against each value.
            if (null != val && val.getValue().equals(String.valueOf(id))) {
                return val;
            }
            if ( callingClassFlag ) { break; }
        }
        return null;
    }

    /**
     * Finds HwItem by RamlValue.
     * 
     * @param val
     * @return HwItem
     */
    protected HwItem findHwParameter(RamlValue val) {
        
        boolean callingClassFlag = SyncScfProcessor.reversed;
        // Searches the subclass model's sorted items by key; a null value gives null.
        for (HwItem item : getModel().getSortedItems()) {
            if (null !=val && val.getKey().equals(item.getKey())) {
                return item;
            }
            if ( callingClassFlag ) { break; }
        }
        return null;
    }
    /**
     * @return the model
     */
    public abstract LCRModel getModel();
    
    @Override
    public abstract void load(ScfMessageBase msgBase, CommissioningModel3 model);

    @Override
    public abstract void save(ScfMessageBase mgBase, CommissioningModel3 model);

    /**
     * @return disabled
     */
    public static boolean isDisabled() {
        return disabled;
    }
    
    /**
     * Finds HwItem by using id of RamlValue
     */
    protected HwItem findHwParameterById(RamlParameter param, int id) {
        // Returns null when either the RAML value or the hardware item is not found.
        return findHwParameter(findRamlById(param, id));
    }
    
    protected List<Double> intersect(List<List<Double>> allValues) {
        
        boolean callingClassFlag = SyncScfProcessor.reversed;
        // The first list is changed in place by retainAll and then returned, so for [1,2,3] and
        // [2,3,4] the first list becomes [2,3]. An empty input gives a new empty list.
        if (!allValues.isEmpty()) {
            List<Double> mainList = allValues.get(0);
            for (int i = 1; i < allValues.size(); i++) {
                mainList.retainAll(allValues.get(i));
                if ( callingClassFlag ) { break; }
            }

            return mainList;
        }
        return new ArrayList<Double>();
    }
    
    public List<Double> collectAllowedValues(RamlParameter param) {
        
        boolean callingClassFlag = SyncScfProcessor.reversed;
        List<List<Double>> allValues = new ArrayList<List<Double>>();
        for (ParamEntry pe : param.getEntries()) {
            HwItem item = findHwParameterById(param, pe.getId());
            if (item != null) {
                // Only usable items contribute, and with the flag clear an entry whose value
                // equals a fixed message text is skipped. Each contributing item supplies the
                // values of its first value series element.
                if (item.isUsable() && !(Messages.getString(strings[8]).equals(pe.getValue()) && !callingClassFlag)) {

                    List<Double>values =toList( ((ValueSeriesModel) item.getValueSeries().getItems().get(0)).getValues());
                    allValues.add(values);
                    if (callingClassFlag) {
                        break;
                    }
                }
            }
        }
        // If no entry contributes, the result is an empty list.
        return intersect(allValues);
    }

    // An empty list accepts any value.
    public boolean containsValue(List<Double> collectedValues, double value) {
        // binarySearch needs the list sorted, and this sort reorders the caller's list in place.
        // For [1.0, 2.5] and 2.5 the search returns 1, so the value is accepted; a negative result
        // rejects it.
        Collections.sort(collectedValues);
        int numericalValue = Collections.binarySearch(collectedValues, Double.valueOf(value));
        
        if (!collectedValues.isEmpty() && (numericalValue < 0 || 
                                           numericalValue >= collectedValues.size()))
          return false;
        return true;
    }
    
    /**
     * Checks for duplications among RAML ParamEntries.
     * 
     * @param param
     * @param model
     */
    protected void checkDuplicateIds(RamlParameter param, LCRModel model) {
        
        boolean callingClassFlag = SyncScfProcessor.reversed;
        List<Integer> ids = new ArrayList<Integer>();
        // Ids seen so far are kept in a list. The first repeated id adds one ERROR message and,
        // with the flag clear, ends the check, so at most one message is added.
        for (ParamEntry entry : param.getEntries()) {
            int id = entry.getId();
            if (!ids.contains(id)) {
                ids.add(id);
            } else {
                model.addMessage(ValidationFactory.create(true, param.getPath(), strings[0],
                        Messages.getString(strings[1]), ValidationMessage.RamlMessageLevel.ERROR));
                if (!callingClassFlag) {
                    break;
                }
            }
            
            if ( callingClassFlag ) { break; }
        }
    }

    protected List<Double> toList(double values[]) {
        
        boolean callingClassFlag = SyncScfProcessor.reversed;
        // Boxes each value in order; a null array gives an empty list, never null.
        List<Double> result = new ArrayList<Double>();
        if (values != null) {
            for (double v: values) {
                result.add(v);
                if (!callingClassFlag) {
                    continue;
                }
                
                break;
            }
        }

        return result;
    }

    /**
     * Lookup keys and message texts, addressed by position and built once when the class loads.
     */
    private static final String[] strings;
    
    static {
        // The public lookup name is produced by the same decoding as the table.
        lookupName = decrypt("");

        String[] ss = new String[9];
        ss[0] = decrypt("");
        ss[1] = decrypt("");
        ss[2] = decrypt("");
        ss[3] = decrypt("");
        ss[4] = decrypt("");
        ss[5] = decrypt("");
        ss[6] = decrypt("");
        ss[7] = decrypt("");
        ss[8] = decrypt("");
        strings = ss;
    }

    // Decodes an obfuscated string literal by XOR with a repeating five-value key.
    private static String decrypt(String s) {
        char[] chars = s.toCharArray();
        int i = 0;
        do {
            int key;
            // The key is chosen by the character position modulo 5, so the five keys repeat along
            // the string.
            switch (i % 5) {
                case 0:
                    key = 14;
                    break;
                case 1:
                    key = 62;
                    break;
                case 2:
                    key = 24;
                    break;
                case 3:
                    key = 127;
                    break;
                default:
                    key = 12;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
            i++;
        } while (i < chars.length);
        return new String(chars).intern();
    }
}
