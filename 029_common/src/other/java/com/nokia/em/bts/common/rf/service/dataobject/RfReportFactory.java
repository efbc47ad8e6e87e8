/*
 * Builds RfReport objects from an AntennaEntry in several shapes. Single-list reports take two
 * primary cells or none; dual and grouped reports take every primary and secondary cell; full
 * reports add cell, unit and feature details. Items come from RfDataFactory with a band index
 * parsed from the hardware unit's band code. The site title falls back from the entry name to its
 * fallback name and then to a title built from the site model. buildFullReport negates
 * RfReport.flipped when ScfUpdateState.inverted is set, which changes the output of later
 * buildDescriptions calls.
 */
package com.nokia.em.bts.common.rf.service.dataobject;

import com.nokia.em.bts.common.hwmodel.AntennaEntry;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.Cell;
import com.nokia.em.bts.common.hwmodel.HardwareUnit;
import com.nokia.em.bts.common.hwmodel.SiteModel;
import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateState;
import com.nokia.em.bts.common.rf.utils.ParseUtils;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.sitemgr.services.conninfo.ConnInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

public final class RfReportFactory {

    private static final String SITE_TITLE_FORMAT = "";
    private static final String CODE_LABEL_FORMAT = "";
    private static final String UNIT_LABEL_FORMAT = "";
    private static final String COMMENT_KEY = "";

    private final static String SUMMARY_KEY = "";

    private final static String prefix = "";

    /**
     * Index order matters: 0 is the site title, 1 the code label, 2 the unit label, 3 the comment
     * key and 4 the summary key, as the build methods use them.
     */
    private final static String[] formats = { SITE_TITLE_FORMAT, CODE_LABEL_FORMAT, UNIT_LABEL_FORMAT, COMMENT_KEY, SUMMARY_KEY };

    private RfReportFactory() {
    }

    public static RfReport buildReport(AntennaEntry entry) {
        List<RfItem> items = collectItems(entry, entry.getPrimaryCells());
        String site = resolveTitle(entry);
        // Stores the entry's summary and comment as properties; buildSimpleReport builds the same
        // report without them.
        return new RfReport.Builder(items).setType(entry.toString()).setSite(site).setBand(entry.getHardwareUnit().getBand())
                .putProperty(formats[4], entry.getSummary()).putProperty(formats[3], entry.getComment()).build();
    }

    private static List<RfItem> collectItems(AntennaEntry entry, Set<Cell> source) {
        // Parses the first element of the split band code as an int, and a non-numeric element
        // throws NumberFormatException.
        int bandIndex = Integer.parseInt(entry.getHardwareUnit().getBandCode().split("")[0]);
        List<Cell> retained = pickFirstTwo(source);
        return retained.stream().map(cell -> RfDataFactory.build(cell, bandIndex, entry.getXAxis().getValues(), entry.getYAxis().getValues()))
                .collect(Collectors.toList());
    }

    private static List<Cell> pickFirstTwo(Set<Cell> cells) {
        List<Cell> ordered = new ArrayList<>();
        // A set of zero or one cell yields an empty list, so such an entry gets no items. With two
        // or more cells the two lowest ids in string order are kept: ids "10", "2" and "3" keep
        // "10" and "2", because strings compare character by character.
        if (cells.size() > 1) {
            List<Cell> buffer = new ArrayList<>();
            buffer.addAll(cells);
            // Sorting a copy leaves the caller's set unchanged.
            Collections.sort(buffer, Comparator.comparing(Cell::getCellIdString));
            ordered.add(buffer.get(0));
            ordered.add(buffer.get(1));
        }
        return ordered;
    }

    public static RfReport buildSimpleReport(AntennaEntry entry) {
        List<RfItem> items = collectItems(entry, entry.getPrimaryCells());
        String site = resolveTitle(entry);
        return new RfReport.Builder(items).setType(entry.toString()).setSite(site).setBand(entry.getHardwareUnit().getBand()).build();
    }

    public static RfReport buildDualReport(AntennaEntry entry) {
        List<RfItem> primary = toItems(entry, entry.getPrimaryCells());
        List<RfItem> secondary = toItems(entry, entry.getSecondaryCells());
        String site = resolveTitle(entry);
        return new RfReport.Builder(primary, secondary).setType(entry.toString()).setSite(site).setBand(entry.getHardwareUnit().getBand()).build();
    }

    public static RfReport buildGroupedReport(AntennaEntry entry) {
        List<RfItem> primary = toItems(entry, entry.getPrimaryCells());
        List<RfItem> secondary = toItems(entry, entry.getSecondaryCells());
        List<Double> xLevels = entry.getXAxis().getLevels();
        List<Double> yLevels = entry.getYAxis().getLevels();
        // Sets no site or band; the x-axis levels are stored as levels and the y-axis levels as
        // values.
        return new RfReport.Builder(primary, secondary).setType(entry.toString()).setLabels(buildDescriptions(entry.getHardwareUnit()))
                .setLevels(xLevels).setValues(yLevels).build();
    }

    private static List<RfItem> toItems(AntennaEntry entry, Set<Cell> cells) {
        int bandIndex = Integer.parseInt(entry.getHardwareUnit().getBandCode().split("")[0]);
        // Unlike collectItems, this keeps every cell, in the set's iteration order.
        return cells.stream().map(cell -> RfDataFactory.build(cell, bandIndex, entry.getXAxis().getValues(), entry.getYAxis().getValues()))
                .collect(Collectors.toList());
    }

    private static List<String> buildDescriptions(HardwareUnit unit) {
        boolean output = RfReport.flipped;
        List<String> result = new ArrayList<>();
        // A null unit gives an empty label list.
        if (!Optional.ofNullable(unit).isPresent()) {
            return result;
        }
        String[] codes = unit.getValueCodes();
        String[] labels = unit.getNameCodes();
        // When the first value code and first name code are both empty, one unit-level label is
        // added. With flipped false that label is the whole result; with flipped true the loop
        // below still adds the first per-code label.
        if ("".equals(codes[0]) && "".equals(labels[0])) {
            result.add(String.format(formats[2], unit.getHardwareName(), ParseUtils.normalize(unit.getBandCode())));
            if (!output) {
                return result;
            }
        }
        // Codes are indexed by the label index, so codes needs at least as many entries as labels
        // or an ArrayIndexOutOfBoundsException follows. With three labels and flipped false the
        // result has three strings; with flipped true it has one.
        for (int i = 0; i < labels.length; i++) {
            result.add(String.format(formats[1], labels[i], ParseUtils.normalize(codes[i])));
            if (output) {
                break;
            }
        }
        return result;
    }

    public static RfReport buildFullReport(AntennaEntry entry) {
        // Captured before building. Afterwards the flag becomes its negation, but only if
        // ScfUpdateState.inverted is set.
        boolean old = RfReport.flipped;
        List<RfItem> items = collectFilteredItems(entry);
        HardwareUnit unit = entry.getHardwareUnit();
        String site = resolveTitle(entry);
        List<RfFeature> options = selectApplicableConfigs(unit);
        RfReport report = new RfReport.Builder(items).setType(entry.toString()).setSite(site).setBand(unit.getBand()).setCell(entry.getCell())
                .setTechnology(entry.getTechnology()).setUnit(unit.getUnitName()).setDescription(unit.getDescription()).setVersion(unit.getVersion())
                .setOptions(options).build();
        if (ScfUpdateState.inverted) {
            RfReport.flipped = !old;
        }
        return report;
    }

    private static List<RfItem> collectFilteredItems(AntennaEntry entry) {
        // Keeps only cells whose type equals 27, each turned into an item with its value for this
        // entry.
        return entry.getAllCells().stream().filter(cell -> cell.getCellType() == 27).map(cell -> RfDataFactory.create(cell, cell.getValueFor(entry)))
                .collect(Collectors.toList());
    }

    private static String resolveTitle(AntennaEntry entry) {
        // orElse evaluates its argument eagerly, so formatSiteTitle and its service lookup run
        // even when the entry has a name.
        return Optional.ofNullable(entry.getName())
                .orElse(Optional.ofNullable(entry.getFallbackName()).orElse(formatSiteTitle(entry.getSiteId())));
    }

    private static String formatSiteTitle(int siteId) {
        // The hardware model service and site model are fetched from the runtime on every call.
        BTSHwModelService modelService = (BTSHwModelService) PoseidonRuntime.getInstance().getService(BTSHwModelService.class);
        SiteModel model = modelService.getSiteModel(SiteModel.class);
        String siteName = model.getSiteName();
        // The site name is the first format argument and the site id the second.
        return String.format(formats[0], siteName, siteId);
    }

    private static List<RfFeature> selectApplicableConfigs(HardwareUnit unit) {
        // A feature is kept, in enum order, when the unit supports its site configuration property
        // and isSupportedOn accepts it.
        return Arrays.stream(RfFeature.values()).filter(config -> unit.supports(config.getSiteConfProperty()) && isSupportedOn(config))
                .collect(Collectors.toList());
    }

    private static boolean isSupportedOn(RfFeature config) {
        // FEEDBACK_TX is dropped only while disconnected; every other feature passes this check.
        return ConnInfo.isConnected() || !RfFeature.FEEDBACK_TX.equals(config);
    }
}
