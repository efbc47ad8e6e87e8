package com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.parser.DiagnosticData.MeasurementType;
import com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.parser.HardwareModuleInfo.RXPowerMeasurementType;
import com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.parser.HistogramDataItem.RangeFlag;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.util.Date;
import java.util.List;

import javax.xml.stream.XMLStreamException;

import org.junit.Test;

/**
 * The SFP monitoring RAML parser (050) on RAML made for the test: a link and its port are
 * created with hardware module fields and diagnostic data with a histogram, then updated, then
 * deleted; the parser keeps its optical interfaces between the parses.
 */
public class SFPRamlFileParserTest {

    private static final String PORT = "MRBTS-1/SMOD-1/HWPORT-1";
    private static final String DIAG = PORT + "/DIAG-1";

    /**
     * Wraps the managed objects in a RAML 2.0 document with one cmData. The same parser is passed
     * to every call because it keeps its optical interfaces between parses and returns the same
     * list each time.
     */
    private static List<OpticalInterface> parse(SFPRamlFileParser parser, String managedObjects) throws XMLStreamException {
        String raml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><raml version=\"2.0\" xmlns=\"raml20.xsd\"><cmData type=\"actual\">"
                + managedObjects + "</cmData></raml>";
        return parser.parse(new ByteArrayInputStream(raml.getBytes(StandardCharsets.UTF_8)));
    }

    /**
     * Builds one parameter element. The value goes in as written, so it must hold no XML markup
     * characters.
     */
    private static String p(String name, String value) {
        return "<p name=\"" + name + "\">" + value + "</p>";
    }

    /**
     * Builds one histogram item with its four parameters in the order the parser is fed them.
     */
    private static String item(String start, String end, String counter, String flag) {
        return "<item>" + p("rangeStart", start) + p("rangeEnd", end) + p("rangeCounter", counter) + p("rangeFlag", flag) + "</item>";
    }

    @Test
    public void createUpdateAndDeleteOfALinkItsPortAndItsDiagnosticData() throws Exception {
        SFPRamlFileParser parser = new SFPRamlFileParser();
        // The link names port1 before the HWPORT object for it appears. Port1 becomes the start
        // module and port2 the end module. Port2 has no HWPORT object of its own, so only its
        // distName is set.
        List<OpticalInterface> links = parse(parser,
                "<managedObject class=\"LINK\" distName=\"MRBTS-1/LINK-1\" operation=\"create\">"
                + p("port1", PORT) + p("port2", "MRBTS-1/RMOD-1/HWPORT-2") + "</managedObject>"
                + "<managedObject class=\"HWPORT\" distName=\"" + PORT + "\" operation=\"create\">"
                + p("vendor", "FINISAR") + p("partNumber", "FTLF8524") + p("serialNumber", "S123") + p("revision", "A")
                + p("sff8472Compliance", "Rev 10.2") + p("connectorType", "LC") + p("rxPwrMeasType", "AOP")
                + p("nominalSpeed", "6144") + p("lowLimit", "1228") + p("highLimit", "6144") + p("linkBitRate", "3072")
                + p("linkCableDelay", "120") + "</managedObject>"
                + "<managedObject class=\"HWPORT\" distName=\"" + DIAG + "\" operation=\"create\">"
                + p("measurementType", "sfpTemperature") + p("unit", "C")
                + p("firstValue", "30.5") + p("firstTS", "2026-12-12T10:00:00+02:00")
                + p("currentValue", "31.0") + p("currentTS", "2026-12-12T10:05:00+02:00")
                + p("minValue", "30.0") + p("minTS", "2026-12-12T10:01:00+02:00")
                + p("maxValue", "32.0") + p("maxTS", "2026-12-12T10:02:00Z")
                + "<list name=\"HistogramData\">" + item("-40", "0", "0", "warning") + item("0", "70", "12", "normal") + "</list>"
                + "</managedObject>");

        assertEquals(1, links.size());
        OpticalInterface link = links.get(0);
        assertEquals("MRBTS-1/LINK-1", link.getDistName());
        assertFalse(link.isDeleted());
        assertEquals("MRBTS-1/RMOD-1/HWPORT-2", link.getEndLink().getDistName());
        assertNull(link.getEndLink().getVendor());

        HardwareModuleInfo module = link.getStartLink();
        assertEquals(PORT, module.getDistName());
        assertEquals("FINISAR", module.getVendor());
        assertEquals("FTLF8524", module.getPartNumber());
        assertEquals("S123", module.getSerialNumber());
        assertEquals("A", module.getRevision());
        assertEquals("Rev 10.2", module.getComplianceCode());
        assertEquals("LC", module.getConnectorType());
        // "AOP" in the RAML maps to AVERAGE_OPTICAL_POWER.
        assertEquals(RXPowerMeasurementType.AVERAGE_OPTICAL_POWER, module.getRxPowerMeasurement());
        // Bit rates and cable delay stay strings, exactly as given in the RAML.
        assertEquals("6144", module.getNominalBitRate());
        assertEquals("1228", module.getLowerBitRateLimit());
        assertEquals("6144", module.getUpperBitRateLimit());
        assertEquals("3072", module.getLinkBitRate());
        assertEquals("120", module.getLinkCableDelay());

        DiagnosticData temperature = module.getDiagnosticData(MeasurementType.SFP_TEMPERATURE);
        assertEquals(DIAG, temperature.getDistName());
        assertEquals("C", temperature.getUnit());
        assertEquals("30.5", temperature.getFirstValue().getValue());
        // 10:00 at +02:00 is 08:00 in UTC.
        assertEquals(Date.from(Instant.parse("2026-12-12T08:00:00Z")), temperature.getFirstValue().getTimestamp());
        assertEquals("31.0", temperature.getCurrentValue().getValue());
        assertEquals(Date.from(Instant.parse("2026-12-12T08:05:00Z")), temperature.getCurrentValue().getTimestamp());
        assertEquals("30.0", temperature.getMinValue().getValue());
        assertEquals("32.0", temperature.getMaxValue().getValue());
        // a time stamp without a +/- offset (here "Z") is no time stamp for the parser
        assertNull(temperature.getMaxValue().getTimestamp());
        List<HistogramDataItem> histogram = temperature.getHistogramDataList();
        assertEquals(2, histogram.size());
        assertEquals("-40", histogram.get(0).getRangeStart());
        assertEquals("0", histogram.get(0).getRangeEnd());
        assertEquals(RangeFlag.WARNING, histogram.get(0).getRangeFlag());
        assertEquals("12", histogram.get(1).getRangeCounter());
        assertEquals(RangeFlag.NORMAL, histogram.get(1).getRangeFlag());

        // update: only the fields given change; new histogram items replace the list
        assertSame(links, parse(parser,
                "<managedObject class=\"HWPORT\" distName=\"" + PORT + "\" operation=\"update\">" + p("vendor", "AVAGO") + "</managedObject>"
                + "<managedObject class=\"HWPORT\" distName=\"" + DIAG + "\" operation=\"update\">" + p("currentValue", "35.5")
                + "<list name=\"HistogramData\">" + item("0", "70", "13", "error") + "</list></managedObject>"));
        // The update changes the objects made at create in place; it builds no new ones.
        assertSame(module, link.getStartLink());
        assertEquals("AVAGO", module.getVendor());
        assertEquals("FTLF8524", module.getPartNumber());
        assertSame(temperature, module.getDiagnosticData(MeasurementType.SFP_TEMPERATURE));
        assertEquals("35.5", temperature.getCurrentValue().getValue());
        // The session extremes come from the current values seen across the parses (31.0, then
        // 35.5). The minValue and maxValue parameters (30.0, 32.0) do not feed them.
        assertEquals("31.0", temperature.getMinValueOfEntireSession());
        assertEquals("35.5", temperature.getMaxValueOfEntireSession());
        // The update gave no firstValue, so the create's value stays.
        assertEquals("30.5", temperature.getFirstValue().getValue());
        assertEquals(1, temperature.getHistogramDataList().size());
        assertEquals(RangeFlag.ERROR, temperature.getHistogramDataList().get(0).getRangeFlag());

        // delete: the diagnostic data goes, the port's fields are cleared, the link is marked deleted
        parse(parser, "<managedObject class=\"HWPORT\" distName=\"" + DIAG + "\" operation=\"delete\"/>");
        // Deleting DIAG removes only this measurement; the module object stays on the link.
        assertNull(module.getDiagnosticData(MeasurementType.SFP_TEMPERATURE));
        parse(parser, "<managedObject class=\"HWPORT\" distName=\"" + PORT + "\" operation=\"delete\"/>"
                + "<managedObject class=\"LINK\" distName=\"MRBTS-1/LINK-1\" operation=\"delete\"/>");
        // Deleting the port clears the fields of the same module object. The RX power type falls
        // back to EMPTY, not null.
        assertNull(module.getVendor());
        assertEquals(RXPowerMeasurementType.EMPTY, module.getRxPowerMeasurement());
        assertTrue(link.isDeleted());
        // A deleted link stays in the list, only flagged.
        assertEquals(1, links.size());
    }

    @Test
    public void aManagedObjectLeftOpenIsAnErrorInTheRamlStream() {
        try {
            // The closing cmData and raml tags come while managedObject is still open, so the XML
            // is not well formed. The message must name the element.
            parse(new SFPRamlFileParser(), "<managedObject class=\"LINK\" distName=\"MRBTS-1/LINK-1\" operation=\"create\">"
                    + p("port1", PORT));
            fail("parsed");
        } catch (XMLStreamException expected) {
            assertTrue(expected.getMessage(), expected.getMessage().contains("managedObject"));
        }
    }
}
