/*
 * Builds translated text that summarises the licences of a commissioning model. The constructor
 * sorts the model's used sector units and turns each hardware unit into a LicenceItem. It merges
 * items of equal kind and entry count into one group, feeds primary and secondary licence values
 * into two counters, and then keeps each active unit's setting data as rows. buildSummary and
 * buildDisplayText later read only that stored state plus the model's feature flags, and assemble
 * counts, feature details and one line per visible group head. Fixed text comes from the TEXTS
 * table or the message bundle, both filled in once by the static block.
 */
package com.nokia.em.bts.common.commissioning.model;

import com.nokia.em.bts.common.component.ComponentText;
import com.nokia.em.bts.common.factory.FeatureFactory;
import com.nokia.em.bts.common.hwmodel.AbstractCell;
import com.nokia.em.bts.common.hwmodel.HardwareUnit;
import com.nokia.em.bts.common.hwmodel.HwUnit2;
import com.nokia.em.bts.common.hwmodel.licence.LicenceType;
import com.nokia.em.bts.common.hwmodel.licence.LicenceValue;
import com.nokia.em.bts.common.util.CountedHolder;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import org.apache.log4j.Logger;

public class LicenceSummary {

    /**
     * Holds every item that was active when created, in sorted unit order; items folded into an
     * earlier group stay in this list but are marked inactive.
     */
    protected List<LicenceItem> items = new ArrayList<LicenceItem>();
    protected CountedHolder<LicenceValue<String>> primaryLicences = new CountedHolder<LicenceValue<String>>(LicenceType.PRIMARY);
    protected CountedHolder<LicenceValue<String>> secondaryLicences = new CountedHolder<LicenceValue<String>>(LicenceType.SECONDARY);
    private Logger logger = Logger.getLogger(getClass());
    private LCRModel model;
    /**
     * One array per active unit whose setting data is non-null; only hasExtraValue reads these
     * rows.
     */
    private List<String[]> settingRows = new ArrayList<String[]>();
    private MessageBundle translator = TranslatorFactory.getInstance().getBundle();
    private static final String NEWLINE = "\n";
    public static final String EMPTY = "";
    private static final String RESERVED_TEXT;
    private static final String separator;

    /**
     * Order matters: buildItems fills items and both counters before collectRows runs, and both
     * steps need a non-null model.
     */
    public LicenceSummary(LCRModel model) {
        this.model = model;
        buildItems(model.getUsedSectors());
        collectRows();
    }

    /**
     * Leaves model null and every collection empty.
     */
    public LicenceSummary() {
        super();
    }


    private void collectRows() {
        for(HwUnit2 unit : model.getActiveUnits()){
            String rowData = unit.getSettingData();
            if(rowData != null){
                String[] row = rowData.split("");
                settingRows.add(row);
            }
        }
    }

    /**
     * True when any stored row has exactly six elements and a non-empty sixth one; with no rows
     * the result is false.
     */
    public boolean hasExtraValue(){
        for(String[] row : settingRows){
            if(row.length == 6 && !"".equals(row[5])){
                return true;
            }
        }
        return false;
    }

    private void buildItems(Set<HwUnit2> set) {
        List<HwUnit2> list = new ArrayList<HwUnit2>(set);
        // Sorting by HwUnit2's natural order decides which item of a group becomes its head, since
        // linkItem always joins the first match found in items.
        Collections.sort(list);
        List<HardwareUnit> countedBoards = new ArrayList<HardwareUnit>();
        for (HwUnit2 hwUnit : list) {
            // A value of -1 means there is no usable licence count; it stays -1 when the text is
            // null, empty or fails to parse, and then every unit of this hwUnit gets the
            // two-argument LicenceItem.
            int expectedLicences = -1;
            if (hwUnit.getLicenceCountText() != null && !"".equalsIgnoreCase(hwUnit.getLicenceCountText())) {
                try {
                    expectedLicences = Integer.parseInt(hwUnit.getLicenceCountText());
                } catch (Exception ex) {
                    logger.info(TEXTS[1]);
                }
            }

            for (HardwareUnit unit : hwUnit.getHardwareUnits()) {
                LicenceItem item;
                // expectedLicences counts down across this hwUnit's hardware units. With a count
                // of 1, the first unit takes the one-argument constructor; if its rounded capacity
                // is neither 8 nor 0 the count drops to 0, so the next unit gets the two-argument
                // form.
                if (expectedLicences > 0) {
                    item = new LicenceItem(unit);
                } else {
                    item = new LicenceItem(unit, false);
                }

                // An item first joins its own group; linkItem may then fold it into an earlier
                // item's group and mark it inactive, but it is still appended to items.
                if (item.isActive()) {
                    item.getGroup().add(item);
                    linkItem(item);
                    items.add(item);
                }

                for (AbstractCell cell : unit.getCells()) {
                    if (unit.isCellActive(cell)) {
                        // countedBoards makes each board feed primaryLicences at most once,
                        // however many of its cells are active; a board with no active cell never
                        // feeds it.
                        if (!countedBoards.contains(unit)) {
                            primaryLicences.setValue(item.getPrimaryLicence());
                            countedBoards.add(unit);
                        }
                    }
                }

                // Unlike the primary value, the secondary value is set for every hardware unit,
                // whether its item is active or not.
                secondaryLicences.setValue(item.getSecondaryLicence());

                if (roundToInt(unit) != 8) {
                    if (roundToInt(unit) != 0) {
                        expectedLicences--;
                    }
                }
            }
        }
    }

    private int roundToInt(HardwareUnit unit) {
        int i = 0;
        double capacityInM = unit.getCapacity();
        // Going through String.valueOf keeps the double's short decimal form before rounding half
        // up, so 7.5 gives 8 and 0.4 gives 0.
        BigDecimal numberAsBigDecimal = new BigDecimal(String.valueOf(capacityInM));
        return numberAsBigDecimal.setScale(i, BigDecimal.ROUND_HALF_UP).intValue();
    }

    private void linkItem(LicenceItem item) {
        for (LicenceItem candidate : items) {
            // Matches on kind identity and entry count only. The first hit in list order is the
            // earliest item of that shape, so all later look-alikes join the same group head.
            if (candidate.getKind() == item.getKind() && candidate.getEntries().size() == item.getEntries().size()) {
                candidate.getGroup().add(item);
                item.setActive(false);
                break;
            }
        }
    }

    /**
     * Appends header, licence counts, feature details, footer and item lines in that order. Each
     * joining piece (separator or TEXTS[13], newline) is added only when text already precedes it;
     * the separator is chosen when the feature is on.
     */
    public String buildSummary() {
        StringBuilder sb = new StringBuilder();
        sb.append(buildHeader());
        sb.append(buildLicenceCounts());
        if (!sb.toString().isEmpty() && (primaryLicences.getCount() > 0 || secondaryLicences.getCount() > 0)) {
            if (isFeatureEnabled()) {
                sb.append(separator);
            } else {
                sb.append(TEXTS[13]);
            }
        }
        sb.append(buildFeatureDetails());
        if (!sb.toString().isEmpty() && hasActiveItems()) {
            sb.append(NEWLINE);
        }
        sb.append(buildFooter());
        sb.append(buildItemLines());
        return sb.toString();
    }

    /**
     * A shorter variant: a lead word when there are counts or isEnabled holds, then the counts and
     * one isEnabled entry, closed by TEXTS[4], and a different lead word when only item lines
     * follow.
     */
    public String buildDisplayText() {
        StringBuilder sb = new StringBuilder();
        if (primaryLicences.getCount() > 0 || secondaryLicences.getCount() > 0 || isEnabled()) {
            sb.append(TranslatorFactory.getInstance().getBundle().getString(TEXTS[6])).append(" ");
        }
        sb.append(buildLicenceCounts());
        if (isEnabled()) {
            if (hasLicenceCount()) {
                sb.append(separator);
            }
            ComponentText.appendCounted(sb, 1, translator.getString(TEXTS[5]));
        }
        if (!sb.toString().isEmpty()) {
            sb.append(TEXTS[4]);
            if (hasActiveItems()) {
                sb.append(NEWLINE);
            }
        }
        // Text can only be empty here when there are no counts and isEnabled is false, so this
        // lead word takes the place of the one added at the top.
        if (sb.toString().isEmpty() && hasActiveItems()) {
            sb.append(TranslatorFactory.getInstance().getBundle().getString(TEXTS[7])).append(" ");
        }
        sb.append(buildItemLines());
        return sb.toString();
    }

    protected boolean isEnabled() {
        return model.isMultiSectorOnly();
    }

    private boolean hasLicenceCount() {
        return (secondaryLicences.getCount() > 0 || primaryLicences.getCount() > 0);
    }

    private String buildLicenceCounts() {
        StringBuilder sb = new StringBuilder();
        if (secondaryLicences.getCount() > 0 || primaryLicences.getCount() > 0) {
            // Secondary comes first and gets a trailing separator only when the primary counter is
            // positive, so a separator appears only between two non-zero counts.
            appendCount(sb, secondaryLicences, false, anyPositive(primaryLicences));
            appendCount(sb, primaryLicences, false, false);
        }
        return sb.toString();
    }

    private boolean hasActiveItem(int start, int end) {
        // An end past the list size yields false instead of an exception; start is not checked.
        if (end <= items.size()) {
            for (int i = start; i < end; i++) {
                if (items.get(i).isActive()) {
                    return true;
                }
            }
        }
        return false;
    }

    private String buildItemLines() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < items.size(); i++) {
            LicenceItem item = items.get(i);
            // Only shown group heads with a positive quantity are printed.
            if (item.getQuantity() > 0 && item.isShown() && item.isActive()) {
                // A newline goes before a printed item whenever some earlier item is active. The
                // check ignores quantity and isShown, so an earlier active item that was not
                // printed still triggers it.
                if (hasActiveItem(0, i)) {
                    sb.append(NEWLINE);
                }
                sb.append(item.getLabel());
                sb.append(item.getText());
                // A group larger than one means linkItem merged other items into this one.
                if (item.getGroup().size() > 1) {
                    sb.append(" " + TranslatorFactory.getInstance().getBundle().getString(TEXTS[2]));
                }
                sb.append(TEXTS[3]);
            }
        }
        return sb.toString();
    }

    private boolean hasActiveItems() {
        for (LicenceItem i : items) {
            if (i.isActive()) {
                return true;
            }
        }
        return false;
    }

    private String buildHeader() {
        StringBuilder sb = new StringBuilder();
        if (isFeatureEnabled() || primaryLicences.getCount() > 0 || secondaryLicences.getCount() > 0) {
            sb.append(TranslatorFactory.getInstance().getBundle().getString(TEXTS[14])).append(" ");
        }
        return sb.toString();
    }

    private String buildFooter() {
        StringBuilder sb = new StringBuilder();
        if (hasActiveItems()) {
            sb.append(TranslatorFactory.getInstance().getBundle().getString(TEXTS[0])).append(EMPTY).append(NEWLINE);
        }
        return sb.toString();
    }

    private boolean isFeatureEnabled() {
        // True when isEnabled holds, or when the feature is supported and the model has extension
        // units.
        return isEnabled() || (FeatureFactory.isSupported() && model.hasExtensionUnits());
    }

    private String buildFeatureDetails() {
        StringBuilder sb = new StringBuilder();
        if (isFeatureEnabled()) {
            if (isEnabled()) {
                ComponentText.appendCounted(sb, 1, translator.getString(TEXTS[11]));
            }
            if (FeatureFactory.isSupported() && model.hasExtensionUnits()) {
                // The separator goes before the extension count only when something may come
                // before it: base units or the isEnabled entry.
                if (model.hasBaseUnits() || isEnabled()) {
                    sb.append(separator);
                }
                ComponentText.appendCounted(sb, model.getExtensionUnitCount(), translator.getString(TEXTS[10]));
            }
            // TEXTS[12] closes the block only when at least one entry was written.
            if (!sb.toString().isEmpty()) {
                sb.append(TEXTS[12]);
            }
        }
        return sb.toString();
    }

    /**
     * Writes the count as a word plus the licence name and a plural suffix for counts above 1. It
     * then appends TEXTS[9] and returns, or appends the separator when asked. A zero count writes
     * nothing.
     */
    private void appendCount(StringBuilder value, CountedHolder<LicenceValue<String>> holder, boolean isPlural, boolean addSeparator) {
        if (holder.getCount() > 0) {
            value.append(ComponentText.toWord(holder.getCount()) + " " + holder.getValue().getName());
            value.append(holder.getCount() > 1 ? TranslatorFactory.getInstance().getBundle().getString(TEXTS[8]) : EMPTY);
            if (isPlural) {
                value.append(TEXTS[9]);
                return;
            }
            if (addSeparator) {
                value.append(LicenceSummary.separator);
            }
        }
    }

    /**
     * True if at least one holder has a positive count; an empty argument list gives false.
     */
    private boolean anyPositive(CountedHolder<LicenceValue<String>>... counters) {
        for (CountedHolder h : counters) {
            if (h.getCount() > 0) {
                return true;
            }
        }

        return false;
    }

    private static final String[] TEXTS;

    static {
        RESERVED_TEXT = decode("");
        TEXTS = new String[] {
                decode(""),
                decode(""),
                decode(""),
                decode(""),
                decode(""),
                decode(""),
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
        // separator is assigned last and reads the message bundle, so loading this class needs a
        // working TranslatorFactory.
        separator = " " + TranslatorFactory.getInstance().getBundle().getString(decode("")) + " ";
    }

    // Reverses the XOR masking applied to the text constants
    private static String decode(String encoded) {
        // Each character is XORed with one of five masks picked by its index mod 5, so applying
        // decode twice restores the input; the result is interned.
        char ac[] = encoded.toCharArray();
        for (int j = 0; j < ac.length; j++) {
            int mask;
            switch (j % 5) {
                case 0:
                    mask = 45;
                    break;
                case 1:
                    mask = 1;
                    break;
                case 2:
                    mask = 6;
                    break;
                case 3:
                    mask = 12;
                    break;
                default:
                    mask = 59;
                    break;
            }
            ac[j] = (char) (ac[j] ^ mask);
        }
        return (new String(ac)).intern();
    }
}
