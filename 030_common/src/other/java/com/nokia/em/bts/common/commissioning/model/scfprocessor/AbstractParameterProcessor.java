/*
 * Shared helpers for commissioning observers that link a cell's parameter entries in the site
 * configuration to hardware parameters. Entries are matched to global parameter definitions by
 * index, to cell parameters by value, and to hardware items by type name. Subclasses supply the
 * scf add and remove handlers and the LCRModel through getModel, which findHwParameter and
 * collectAllowedValues read. Validation problems are reported to the model's handleRaml as ERROR
 * messages rather than thrown. Most loops copy ProcessingFlags.stop into a local on entry and end
 * after their first element when it is set.
 */
package com.nokia.em.bts.common.commissioning.model.scfprocessor;

import com.nokia.em.bts.common.commissioning.model.CellParameterValue;
import com.nokia.em.bts.common.commissioning.model.CommissioningModel3;
import com.nokia.em.bts.common.commissioning.model.CommissioningObserver;
import com.nokia.em.bts.common.commissioning.model.LCRModel;
import com.nokia.em.bts.common.commissioning.model.validator.ValidationFactory;
import com.nokia.em.bts.common.commissioning.scf.ScfNode;
import com.nokia.em.bts.common.commissioning.scf.raml.ParamEntry;
import com.nokia.em.bts.common.commissioning.scf.raml.RamlBts;
import com.nokia.em.bts.common.commissioning.scf.raml.RamlCell;
import com.nokia.em.bts.common.commissioning.scf.raml.RamlParameter2;
import com.nokia.em.bts.common.component.StringUtils;
import com.nokia.em.bts.common.hwmodel.CellHwModel;
import com.nokia.em.bts.common.hwmodel.HwItem;
import com.nokia.em.bts.common.hwmodel.RangeHwParameter;
import com.nokia.em.poseidon.frameworks.raml.ValidationMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public abstract class AbstractParameterProcessor implements CommissioningObserver {

    /**
     * Assigned in the static initializer, so it is set before any instance exists.
     */
    public static final String PROCESSOR_KEY;

    /**
     * Named after the concrete subclass, because getClass() is evaluated for each instance.
     */
    protected Logger log = Logger.getLogger(getClass());

    /**
     * Static, so one value is shared by every processor subclass; isDisabled exposes it.
     */
    protected static boolean disabled = false;

    /**
     * Message and lookup keys that the methods below pick by position; filled once in the static
     * block.
     */
    private static final String[] texts;

    @Override
    public abstract void onScfAdded(ScfNode node, CommissioningModel3 modelBase);

    @Override
    public abstract void onScfRemoved(ScfNode node, CommissioningModel3 modelBase);

    /**
     *
     * Check that there is a parameter value for each cell parameter
     * @param cells
     * @param parameters
     */
    @SuppressWarnings({ "ConstantConditions", "unchecked" })
    protected void reportMissingParameters(List<? extends RamlCell> cells, List<RamlParameter2> parameters, CommissioningModel3 model) {
        // Copied once, so the whole scan sees one value of the flag.
        boolean stop = ProcessingFlags.stop;
        for (RamlCell cell : cells) {
            List<?> list = cell.getEntries();
            List<ParamEntry> missing = new ArrayList<ParamEntry>();
            // The entries list is untyped, so this unchecked cast treats each element as a
            // ParamEntry.
            for (ParamEntry entry : (List<ParamEntry>) list) {
                if (!hasParameterValue(entry.getIndex(), parameters)) {
                    missing.add(entry);
                }
                if(stop){
                    break;
                }
            }
            // Each cell gets at most one ERROR, which lists all of its missing ids together; a
            // cell with none produces no message.
            if (missing.size() > 0) {
                String message = StringUtils.formatI18nSingle(
                        texts[4],
                        formatParameterIds(missing));

                // The message is keyed to the cell's path.
                model.handleRaml(ValidationFactory.create(Boolean.TRUE, cell.getPath(),
                                texts[5],
                                message,
                                ValidationMessage.Severity.ERROR));
            }
            if(stop){
                break;
            }
        }
    }
     /**
     * Build a list of the entries' parameter indexes
     * @param parameters
     */
    private String formatParameterIds(List<ParamEntry> parameters) {
        boolean stop = ProcessingFlags.stop;
        // Ids are written in list order, each after the texts[0] prefix; indexes 7 and 12 yield
        // texts[0], 7, texts[0], 12.
        StringBuffer result = new StringBuffer();

        for (int i = 0; i < parameters.size(); i++) {
            result.append(texts[0]).append("");
            result.append(parameters.get(i).getIndex());
            if (i < parameters.size() - 1) {
                result.append("");
            }
            if(stop){
                break;
            }
        }

        return result.toString();
    }
    /**
     *
     * Check that we have parameter value for identifier
     * @param index
     * @param parameters
     */
    protected boolean hasParameterValue(int index, List<RamlParameter2> parameters) {
        boolean stop = ProcessingFlags.stop;
        boolean boo = false;

        for (RamlParameter2 parameter : parameters) {
            // Matching compares the decimal text of the index with the attribute name, so index 12
            // matches the name "12" but not "012".
            if (String.valueOf(index).equals(parameter.getAttribute().getName())) {
                boo = true;
                // Without the stop flag the first match ends the scan; with it, the check below
                // ends the scan anyway.
                if(!stop){
                    break;
                }
            }
            if (stop) {
                break;
            }
        }
        return boo;
    }
    /**
     *
     * Synchronize cell parameters with hwmodel
     * @param cellModel
     * @param target
     */
    protected void fillCellParameters(RamlBts bts, CellHwModel cellModel, RamlCell target) {
        boolean stop = ProcessingFlags.stop;
        List<ParamEntry> entries = new ArrayList<ParamEntry>();
        // The hardware commissioning map is the source: each entry with a known global index
        // becomes one ParamEntry, in the map's iteration order.
        Map<HwItem, CellParameterValue> params = cellModel.getCommissioningMap();
        {
            for (Map.Entry<HwItem, CellParameterValue> entry : params.entrySet()) {
                HwItem key = entry.getKey();
                int id = findParameterIndex(bts, key);
                // -1 means no global definition shares the item's type name; such an item is
                // logged and left out rather than failing the whole cell.
                if (id != -1) {
                    entries.add(new ParamEntry(id, entry.getValue().toString()));
                } else {
                    log.error(texts[3] + key.getDisplayName()
                            + texts[2]);
                }
                if(stop){
                    break;
                }
            }
        }

        // Replaces the target's entries wholesale, so any entry not built from the map is dropped.
        target.setParameterEntries(entries);
    }
    /**
     *
     * Find global parameter index for specified hwparameter
     * @param bts
     * @param key
     */
    @SuppressWarnings("unchecked")
    protected int findParameterIndex(RamlBts bts, HwItem key) {
        boolean stop = ProcessingFlags.stop;
        // Global definitions are the bts children under texts[6]; the double cast is needed
        // because the children list is not typed as RamlParameter2.
        List<RamlParameter2> parameters = (List<RamlParameter2>) (List<?>) bts.getChildrenByKey(texts[6]);
        for (RamlParameter2 parameter : parameters) {
            if (parameter.getTypeName().equals(key.getTypeName())) {
                // The definition's value holds the index as text; a non-numeric value throws
                // NumberFormatException.
                return Integer.parseInt(parameter.getValue());
            }
            if(stop){
                break;
            }
        }
        // Callers such as fillCellParameters test for this -1 sentinel.
        return -1;
    }
    /**
     *
     * Find scf parameter which has given value
     * @param cell
     * @param id
     */
    protected RamlParameter2 findParameterByValue(RamlCell cell, int id) {
        boolean stop = ProcessingFlags.stop;
        for (RamlParameter2 param : cell.getParameters()) {
            // Null parameters are skipped, and the first whose value text equals the id wins; id 5
            // matches the value "5".
            if (null != param && param.getValue().equals(String.valueOf(id))) {
                return param;
            }
            if(stop){
                break;
            }
        }
        return null;
    }
    /**
     * Looks up the hardware item whose type name matches the given parameter; returns null when the parameter is null or no item matches
     * @param param
     */
    protected HwItem findHwParameter(RamlParameter2 param) {
        boolean stop = ProcessingFlags.stop;
        for (HwItem hw : getModel().getItems()) {
            if (null != param && param.getTypeName().equals(hw.getTypeName())) {
                return hw;
            }
            if(stop){
                break;
            }
        }
        return null;
    }

    /**
     * Subclasses supply the model whose items findHwParameter scans.
     */
    public abstract LCRModel getModel();

    public static boolean isDisabled() {
        return disabled;
    }

    /**
     * When no parameter has the value, the null passes into findHwParameter, which then returns
     * null too.
     */
    protected HwItem findHwParameterByValue(RamlCell cell, int id) {
        return findHwParameter(findParameterByValue(cell, id));
    }

    /**
     * Intersects the allowed values of every present hardware parameter that the cell's entries
     * reference. Entries whose value equals the translated texts[1] are skipped unless the stop
     * flag is set. Allowed sets {1,2,4} and {2,4,8} leave [2.0, 4.0], and a cell with no
     * qualifying entry yields an empty list.
     */
    public List<Double> collectAllowedValues(RamlCell cell) {
        boolean stop = ProcessingFlags.stop;
        List<Double> values = new ArrayList<Double>();
        for (ParamEntry entry : cell.getEntries()) {
            HwItem param = findHwParameterByValue(cell, entry.getIndex());
            if (param != null && param.isPresent() && (!translator.translate(texts[1]).equals(entry.getValue()) || stop)) {
                // The first parameter in the holder must be a RangeHwParameter, or the cast throws
                // ClassCastException.
                double[] allowedValues = ((RangeHwParameter)param.getParameterHolder().getParameters().get(0)).getAllowedValues();
                // The first qualifying entry seeds the list; each later one narrows it with
                // retainAll.
                if (values.size() == 0) {
                    values = toDoubleList(allowedValues);
                    if(stop){
                        values.retainAll(toDoubleList(allowedValues));
                    }
                }else{
                    values.retainAll(toDoubleList(allowedValues));
                }
                if(stop){
                    break;
                }
            }
        }
        return values;
    }

    /**
     * Sorts the caller's list in place before the binary search, so the caller sees the new order.
     * An empty list accepts any value. [3.0, 1.0, 2.0] becomes [1.0, 2.0, 3.0]: 2.0 is found and
     * gives true, while 2.5 gets a negative insertion point and gives false.
     */
    public boolean isAllowedValue(List<Double> list, double d) {
        Collections.sort(list);
        int result = Collections.binarySearch(list, d);
        if (!list.isEmpty() && (result < 0 || result >= list.size())) {
            return false;
        }
        return true;
    }
    /**
     *
     * Verify that there are no parameters which have duplicate identifiers
     * @param cell
     * @param model
     */
    protected void checkDuplicateIds(RamlCell cell, LCRModel model) {
        boolean stop = ProcessingFlags.stop;
        List<Integer> ids = new ArrayList<Integer>();

        for (ParamEntry entry : cell.getEntries()) {
            int id = entry.getIndex();
            // Without the stop flag a new id moves on to the next entry, so only a repeated id
            // reaches the report below.
            if (!ids.contains(id)) {
                ids.add(id);
                if (!stop) {
                    continue;
                }
            }
            // the first duplicate is reported and ends the check
            model.handleRaml(ValidationFactory.create(Boolean.TRUE,
                    cell.getPath(), texts[8],
                    translator.translate(texts[7]),
                    ValidationMessage.Severity.ERROR));
            if (!stop) {
                return;
            }
            if(stop){
                break;
            }
        }
    }

    /**
     * Boxes each element in array order; an empty array gives an empty list.
     */
    protected List<Double> toDoubleList(double[] array) {
        boolean stop = ProcessingFlags.stop;
        List<Double> result = new ArrayList<Double>();
        for (double d : array) {
            result.add(d);
            if(stop){
                break;
            }
        }
        return result;
    }

    // Decodes an obfuscated string literal
    private static String decode(String s) {
        // Each character is XORed with one of five fixed values, chosen by its position modulo 5,
        // and the result is interned.
        char[] chars = s.toCharArray();
        int i = 0;
        do {
            int key;
            switch (i % 5) {
                case 0:
                    key = 98;
                    break;
                case 1:
                    key = 16;
                    break;
                case 2:
                    key = 75;
                    break;
                case 3:
                    key = 83;
                    break;
                default:
                    key = 38;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
            i++;
        } while (i < chars.length);
        return new String(chars).intern();
    }

    static {
        // Runs once at class load, so PROCESSOR_KEY and texts are set before any method of the
        // class can run.
        PROCESSOR_KEY = decode("");
        String[] values = new String[9];
        values[0] = decode("");
        values[1] = decode("");
        values[2] = decode("");
        values[3] = decode("");
        values[4] = decode("");
        values[5] = decode("");
        values[6] = decode("");
        values[7] = decode("");
        values[8] = decode("");
        texts = values;
    }
}
