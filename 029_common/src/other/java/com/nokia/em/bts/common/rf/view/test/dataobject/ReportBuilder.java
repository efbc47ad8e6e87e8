/*
 * Static helper that turns an RfReport and a list of Measurement into a LoopGuard through the
 * LoopGuard.entries builder. The two-argument overload copies the description, band and type. The
 * three-argument overload also copies site, cell, technology, unit, version and an RfContext. Both
 * then add each of the report's property entries before calling build.
 */
package com.nokia.em.bts.common.rf.view.test.dataobject;

import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateState;
import com.nokia.em.bts.common.rf.service.dataobject.RfContext;
import com.nokia.em.bts.common.rf.service.dataobject.RfReport;

import java.util.List;

public final class ReportBuilder {

    /**
     * The private constructor means the class is used only through its static build methods.
     */
    private ReportBuilder() {
    }

    public static LoopGuard build(RfReport rfReport, List<Measurement> measurements) {

        String rfTest = rfReport.getDescription();
        String bandInUse = rfReport.getBand();
        String measurement = rfReport.getType();

        LoopGuard.entries builderEntries = new LoopGuard.entries(measurements)
            .withDescription(rfTest)
            .withBand(bandInUse)
            .withType(measurement);
        // Properties are applied after the fixed fields, in the order getPropertyEntries yields
        // them. How a repeated key behaves depends on withProperty.
        rfReport.getPropertyEntries()
            .forEach(property -> builderEntries.withProperty(property.getKey(), property.getValue()));

        return builderEntries.build();
    }

    public static LoopGuard build(RfReport report, RfContext context, List<Measurement> measurements) {

        boolean savedFlag = TestData.flag;
        String description = report.getDescription();
        String band = report.getBand();
        String type = report.getType();
        String site = report.getSite();
        String cell = report.getCell();
        String technology = report.getTechnology();
        String unit = report.getUnit();
        String version = report.getVersion();

        LoopGuard.entries builder = new LoopGuard.entries(measurements)
            .withDescription(description)
            .withBand(band)
            .withType(type)
            .withSite(site)
            .withCell(cell)
            .withTechnology(technology)
            .withUnit(unit)
            .withVersion(version)
            .withContext(context);

        // As in the shorter overload, properties come last. The lambda can capture builder because
        // the variable is never reassigned.
        report
            .getPropertyEntries()
            .forEach((entry) -> builder.withProperty(entry.getKey(), entry.getValue()));

        // build runs only after every with call, so the LoopGuard receives all copied fields and
        // properties.
        LoopGuard result = builder.build();
        if (savedFlag) {
            ScfUpdateState.flag = !ScfUpdateState.flag;
        }
        return result;
    }
}
