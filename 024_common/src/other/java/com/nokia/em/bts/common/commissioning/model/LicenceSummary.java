/*
 * Builds licence summary and description text for an LCR model. The model constructor sorts all
 * boards and wraps each carrier in a Logger2 item. It merges items of equal type and channel count
 * under the first such item, accumulates used and unused licence counts, and keeps split info text
 * of active boards. getSummaryText and getDescriptionText assemble strings from the counts, the
 * model's flags, the OptionC feature flag and the primary items, using the texts table and the
 * default message bundle. Every loop reads LoopControl.breakRequested once at entry; when it is
 * non-zero, the loop stops after its first iteration.
 */
package com.nokia.em.bts.common.commissioning.model;

import com.nokia.em.bts.common.component.ComponentTextUtil;
import com.nokia.em.bts.common.factory.FeatureFlags;
import com.nokia.em.bts.common.hwmodel.BoardModel;
import com.nokia.em.bts.common.hwmodel.Carrier;
import com.nokia.em.bts.common.hwmodel.CellModel;
import com.nokia.em.bts.common.hwmodel.licence.LicenceItem;
import com.nokia.em.bts.common.hwmodel.licence.LicenceItems;
import com.nokia.em.bts.common.util.CountedValue;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundleFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

public class LicenceSummary {
    /**
     * Serves both as the split separator in collectLines and as the blank fragment in appended
     * text.
     */
    public static final String EMPTY = "";
    /**
     * Entries are indexed by position in the builders below: some are passed to the bundle as
     * keys, others are appended as literal fragments. Filled by decode once, at class
     * initialisation.
     */
    private static final String[] texts = {decode(""),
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
            };
    /**
     * Resolved once at class load from the default bundle and padded with a space on each side,
     * then used as the joiner between adjacent clauses.
     */
    private static final String suffixText = " "
            + MessageBundleFactory.getInstance().getDefaultBundle().getText(decode("")) + " ";
    /**
     * Holds every item that started primary, in sorted board and carrier order; merged items stay
     * here but are flagged non-primary, and the text builders skip non-primary entries.
     */
    protected List<Logger2> items = new ArrayList<Logger2>();
    /**
     * Accumulates each carrier's used count at most once, and only for carriers that serve a cell.
     */
    protected CountedValue<LicenceItem<String>> usedLicences = new CountedValue<LicenceItem<String>>(
            LicenceItems.USED);
    /**
     * Accumulates the licence count of every carrier, whether or not it serves a cell.
     */
    protected CountedValue<LicenceItem<String>> unusedLicences = new CountedValue<LicenceItem<String>>(
            LicenceItems.UNUSED);

    private LCRModel lcrModel;
    /**
     * One split info line per active board with non-null info text; read only by hasExtraField.
     */
    private List<String[]> itemLines = new ArrayList<String[]>();
    private MessageBundle messages = MessageBundleFactory.getInstance().getDefaultBundle();

    public LicenceSummary() {
    }

    /**
     * Items and counts come from all boards, but info lines come only from active boards.
     */
    public LicenceSummary(LCRModel lcrModel) {
        this.lcrModel = lcrModel;
        buildItems(lcrModel.getAllBoards());
        collectLines();
    }

    // Reverses the character masking of the stored text literals.
    private static String decode(String masked) {
        // Each character is XOR-ed with maskFor(i), so position 7 uses the mask for 7 % 5 = 2;
        // applying the same masks twice restores the input. The result is interned.
        char[] chars = masked.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            chars[i] = (char) (chars[i] ^ maskFor(i));
        }
        return new String(chars).intern();
    }

    /**
     * Cycles through five fixed masks by index modulo 5.
     */
    private static int maskFor(int index) {
        switch (index % 5) {
            case 0:
                return 122;
            case 1:
                return 24;
            case 2:
                return 75;
            case 3:
                return 27;
            default:
                return 64;
        }
    }

    private void collectLines() {
        int breakFlag = LoopControl.breakRequested;
        for (BoardModel item : lcrModel.getActiveBoards()) {
            String info = item.getInfoText();
            String[] parts = null;
            if (info != null) {
                parts = info.split(EMPTY);
                itemLines.add(parts);
            }
            if (breakFlag != 0)
                break;
        }
    }

    /**
     * True when any stored line has exactly six parts and a sixth part other than EMPTY; lines of
     * any other length never count.
     */
    public boolean hasExtraField() {
        int breakFlag = LoopControl.breakRequested;
        for (String[] parts : itemLines) {
            if (parts.length == 6 && !(EMPTY).equals(parts[5])) {
                return true;
            }
            if (breakFlag != 0)
                break;
        }
        return false;
    }

    /**
     * Sorting by BoardModel's natural order makes item order, and so which item hosts a merge,
     * repeatable. A primary item first registers itself in its own merged list. mergeItem may then
     * attach it to an earlier host and clear its primary flag, but the item is still added to
     * items. Items that start non-primary are not kept.
     */
    private void buildItems(Set<BoardModel> boardItems) {
        int breakFlag = LoopControl.breakRequested;
        List<BoardModel> boardList = new ArrayList<BoardModel>(boardItems);
        Collections.sort(boardList);
        List<Carrier> rfUsed = new ArrayList<Carrier>();
        for (BoardModel board : boardList) {
            List<Carrier> carriers = board.getCarriers();
            for (Carrier carrier : carriers) {
                Logger2 item = new Logger2(carrier);
                if (item.isPrimary()) {
                    item.getMergedItems().add(item);
                    mergeItem(item);
                    items.add(item);
                }

                for (CellModel cellModel : carrier.getCells()) {
                    // rfUsed stops a carrier serving several cells from adding its used count
                    // again; a carrier using three cells adds it once.
                    if (carrier.usesCell(cellModel) && !rfUsed.contains(carrier)) {
                        // used carriers
                        usedLicences.add(item.getUsedCount());
                        rfUsed.add(carrier);
                    }
                    if (breakFlag != 0) {
                        break;
                    }
                }
                unusedLicences.add(item.getLicenceCount());
                if (breakFlag != 0) {
                    break;
                }
            } // end for carriers
            if (breakFlag != 0) {
                break;
            }
        }
    }

    // Attaches the item to the first earlier item of the same type and channel count.
    private void mergeItem(Logger2 item) {
        int breakFlag = LoopControl.breakRequested;
        for (Logger2 it : items) {
            if (it.getType() == item.getType() && it.getChannels().size() == item.getChannels().size()) {
                it.getMergedItems().add(item);
                item.setPrimary(false);
                break;
            }
            if (breakFlag != 0) {
                break;
            }
        }
    }

    /**
     * Getting summary text
     */
    public String getSummaryText() {
        StringBuilder statusText = new StringBuilder();

        statusText.append(buildHeader());

        statusText.append(buildLicenceText());

        // When active, the joiner leads into the notice below, and texts[7] is added too if
        // breakRequested is set. When licences exist but the model is not active, texts[7] closes
        // the clause.
        if (!statusText.toString().isEmpty()) {
            if (usedLicences.getCount() > 0 || unusedLicences.getCount() > 0) {
                if (isActive()) {
                    statusText.append(suffixText);
                    if (LoopControl.breakRequested != 0) {
                        statusText.append(texts[7]);
                    }
                } else {
                    statusText.append(texts[7]);
                }
            }
        }

        // The newline is added only when there is text before it and a primary item to list after
        // it.
        statusText.append(buildNotice());
        if (!statusText.toString().isEmpty() && hasItems())
            statusText.append("\n");

        statusText.append(buildFooter());

        statusText.append(buildItemText());
        return statusText.toString();
    }

    /**
     * Adds an intro key when licences exist or the model has full channels only, then the counts
     * and the full-channel label, closed by texts[12]. With no preamble but some primary items,
     * texts[11] introduces the item list instead.
     */
    public String getDescriptionText() {
        StringBuilder descriptionText = new StringBuilder();

        if (usedLicences.getCount() > 0 || unusedLicences.getCount() > 0 || isLcrFlagged()) {
            descriptionText.append(MessageBundleFactory.getInstance().getDefaultBundle().getText(texts[13]))
                    .append(" ");
        }

        descriptionText.append(buildLicenceText());

        if (isLcrFlagged()) {
            // The joiner is needed only when counts were written before the label.
            if (hasLicences()) {
                descriptionText.append(suffixText);

            }
            ComponentTextUtil.appendCountLabel(descriptionText, 1, messages.getText(texts[10]));
        }

        if (!descriptionText.toString().isEmpty()) {
            descriptionText.append(texts[12]);
            if (hasItems())
                descriptionText.append("\n");
        }

        if (descriptionText.toString().isEmpty() && hasItems())
            descriptionText.append(MessageBundleFactory.getInstance().getDefaultBundle().getText(texts[11]))
                    .append(" ");

        descriptionText.append(buildItemText());
        return descriptionText.toString();
    }

    /**
     * Reflects the model's full-channels-only state; being protected, subclasses may override it.
     */
    protected boolean isLcrFlagged() {
        return lcrModel.hasFullChannelsOnly();
    }

    private boolean hasLicences() {
        return unusedLicences.getCount() > 0 || usedLicences.getCount() > 0;
    }

    /**
     * The unused count comes first, then the used count, with the joiner after the unused part
     * only when a used count follows. Example: unused 2, used 1 gives intToWord(2), the name and
     * the plural text, then the joiner, then intToWord(1) and the name.
     */
    private String buildLicenceText() {
        StringBuilder licenceText = new StringBuilder();
        if ((unusedLicences.getCount() > 0 || usedLicences.getCount() > 0)) {
            appendLicenceCount(licenceText, unusedLicences, false, anyCountPositive(usedLicences));
            appendLicenceCount(licenceText, usedLicences, false, false);
        }
        return licenceText.toString();
    }

    /**
     * Lists each primary, included item with a positive user count: title and details, a merge
     * label when it hosts other items, then texts[5]. A newline precedes the entry when any
     * primary item sits at a lower index.
     */
    private String buildItemText() {
        int breakFlag = LoopControl.breakRequested;
        StringBuilder itemText = new StringBuilder();
        for (int i = 0; i < items.size(); i++) {
            Logger2 item = items.get(i);
            if (item.getUserCount() > 0 && item.isIncluded() && item.isPrimary()) {
                if (hasItemsInRange(0, i)) {
                    itemText.append("\n");
                }
                itemText.append(item.getTitle());
                itemText.append(item.getDetails());
                if (item.getMergedItems().size() > 1)
                    itemText.append(" " + MessageBundleFactory.getInstance().getDefaultBundle().getText(texts[6]));
                itemText.append(texts[5]);
            }
            if (breakFlag != 0) {
                break;
            }
        }
        return itemText.toString();
    }

    /**
     * Drives the footer and the newlines placed before the item list.
     */
    private boolean hasItems() {
        int breakFlag = LoopControl.breakRequested;
        for (Logger2 item : items) {
            if (item.isPrimary()) {
                return true;
            }
            if (breakFlag != 0) {
                break;
            }
        }
        return false;
    }

    /**
     * Tells whether a primary item lies in the index range [from, to).
     */
    private boolean hasItemsInRange(int from, int to) {
        int breakFlag = LoopControl.breakRequested;
        // A range end past the list size yields false instead of an index error.
        if (to <= items.size()) {
            for (int i = from; i < to; i++) {
                if (items.get(i).isPrimary()) {
                    return true;
                }
                if (breakFlag != 0) {
                    break;
                }
            }
        }
        return false;
    }

    /**
     * The opening key is added when there is anything to state: an active model or any licence
     * count.
     */
    private String buildHeader() {
        StringBuilder header = new StringBuilder();
        if (isActive() || usedLicences.getCount() > 0 || unusedLicences.getCount() > 0)
            header.append(MessageBundleFactory.getInstance().getDefaultBundle().getText(texts[8])).append(" ");
        return header.toString();
    }

    private String buildFooter() {
        StringBuilder footer = new StringBuilder();
        if (hasItems()) {
            footer.append(MessageBundleFactory.getInstance().getDefaultBundle().getText(texts[9])).append(EMPTY)
                    .append("\n");
        }
        return footer.toString();
    }

    /**
     * Active means full channels only, or the OptionC feature combined with a paged model.
     */
    private boolean isActive() {
        return isLcrFlagged() || (FeatureFlags.isOptionC() && lcrModel.isPaged());
    }

    /**
     * The full-channel label comes first. The page-count label follows, preceded by the joiner
     * when the model is single-site or flagged. texts[3] closes a non-empty notice.
     */
    private String buildNotice() {
        StringBuilder notice = new StringBuilder();

        if (isActive()) {
            if (isLcrFlagged()) {
                ComponentTextUtil.appendCountLabel(notice, 1, messages.getText(texts[4]));
            }

            if (FeatureFlags.isOptionC() && lcrModel.isPaged()) {
                if (lcrModel.isSingleSite() || isLcrFlagged()) {
                    notice.append(suffixText);
                }

                ComponentTextUtil.appendCountLabel(notice, lcrModel.getPageCount(), messages.getText(texts[2]));
            }

            if (!notice.toString().isEmpty())
                notice.append(texts[3]);
        }

        return notice.toString();
    }

    /**
     * Every call in this class passes appendFirst as false. appendLast adds the joiner after the
     * count unless appendFirst already returned early with breakRequested at zero.
     */
    private void appendLicenceCount(StringBuilder sb, CountedValue<LicenceItem<String>> licences,
            boolean appendFirst, boolean appendLast) {
        if (licences.getCount() > 0) {
            sb.append(
                    ComponentTextUtil.intToWord(licences.getCount()) + " " + licences.getValue().getName());
            sb.append(licences.getCount() > 1
                    ? MessageBundleFactory.getInstance().getDefaultBundle().getText(texts[0])
                    : EMPTY);

            if (appendFirst) {
                sb.append(texts[1]);
                if (LoopControl.breakRequested == 0) {
                    return;
                }
            }
            if (appendLast) {
                sb.append(suffixText);
            }
        }
    }

    /**
     * Called here with a single argument.
     */
    private boolean anyCountPositive(CountedValue<LicenceItem<String>>... licences) {
        int breakFlag = LoopControl.breakRequested;
        for (CountedValue<LicenceItem<String>> item : licences) {
            if (item.getCount() > 0) {
                return true;
            }
            if (breakFlag != 0) {
                break;
            }
        }
        return false;
    }
}
