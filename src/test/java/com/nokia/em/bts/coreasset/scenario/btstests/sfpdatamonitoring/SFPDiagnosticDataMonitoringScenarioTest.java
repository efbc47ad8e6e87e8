package com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring;

import static org.junit.Assert.assertEquals;

import com.nokia.em.bts.coreasset.Heard;
import com.nokia.em.bts.coreasset.StandInConnection;
import com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.parser.DiagnosticData.MeasurementType;
import com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.parser.HardwareModuleInfo;
import com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.parser.OpticalInterface;
import com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.parser.SFPRamlFileParser;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.junit.Test;

/**
 * SFP monitoring: the monitoring scenario against the stand-in, which sends the SFP data of its
 * optical links as RAML, and that data read by the SFP RAML parser, as the SFP monitor command
 * would feed it. (That command, 051's SFPMonitorSingle, stops at its own hidden strings when its
 * class loads.)
 */
public class SFPDiagnosticDataMonitoringScenarioTest {

    private static final String PORT = "MRBTS-1/SMOD-1/HWPORT-1";

    @Test
    public void monitoringSendsTheLinksSfpDataWhichTheParserReadsAndStopEndsIt() throws Exception {
        try (StandInConnection bts = new StandInConnection()) {
            // port1 is the HWPORT added next, which the parser gives below as the start link.
            bts.bts.addManagedObject("LINK", "MRBTS-1/LINK-1", "port1=" + PORT, "port2=MRBTS-1/RMOD-1/HWPORT-2");
            bts.bts.addManagedObject("HWPORT", PORT, "vendor=FINISAR", "serialNumber=S123");
            // The DIAG object is named under the port, so its reading belongs to that port.
            bts.bts.addManagedObject("HWPORT", PORT + "/DIAG-1", "measurementType=sfpTemperature", "unit=C", "currentValue=41.5");
            Heard heard = new Heard();
            SFPDiagnosticDataMonitoringScenario scenario = new SFPDiagnosticDataMonitoringScenario(bts.connection(),
                    heard.listener(SFPDiagnosticDataMonitoringListener.class));
            scenario.execute();
            // the start's acknowledgement and the data notification come on the layer's threads, in either order
            String first = heard.next("sfpDiagnosticData");
            // Whichever of the two events is the data notification, its first argument is kept.
            Object data = first.startsWith("sfpDiagnosticDataReceived") ? heard.argument(0) : null;
            String second = heard.next("sfpDiagnosticData");
            if (data == null) {
                data = heard.argument(0);
            }
            // Compared as a set, with the bracketed arguments stripped, since the order varies.
            assertEquals(new HashSet<>(Arrays.asList("sfpDiagnosticDataStarted", "sfpDiagnosticDataReceived")),
                    new HashSet<>(Arrays.asList(first.replaceFirst("\\[.*", ""), second.replaceFirst("\\[.*", ""))));

            // the notification's RAML, as a file for the parser
            ByteArrayOutputStream raml = new ByteArrayOutputStream();
            // The first child of the data node is the RAML element. Serializing it gives the
            // parser the bytes it would read from a file.
            TransformerFactory.newInstance().newTransformer().transform(
                    new DOMSource(((SFPDiagnosticData) data).getDataNode().getFirstChild()), new StreamResult(raml));
            List<OpticalInterface> links = new SFPRamlFileParser().parse(new ByteArrayInputStream(raml.toByteArray()));
            // One link added, so one optical interface is read.
            assertEquals(1, links.size());
            HardwareModuleInfo port = links.get(0).getStartLink();
            assertEquals(PORT, port.getDistName());
            assertEquals("FINISAR", port.getVendor());
            // The value stays the string written into the base station, "41.5".
            assertEquals("41.5", port.getDiagnosticData(MeasurementType.SFP_TEMPERATURE).getCurrentValue().getValue());

            // Aborting ends the monitoring, which is heard as stopped.
            scenario.abort();
            assertEquals("sfpDiagnosticDataStopped", heard.next());
        }
    }
}
