package com.nokia.em.bts.coreasset.scenario.performancemanagement.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.ParseException;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The PM data file parser (064) on a small PM file made for the test: each counter of an NE-WBTS
 * measurement goes to the listener with the start time, base station and cell.
 */
public class PMFileStAXParserTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final List<String> myCounters = new ArrayList<String>();
    private final List<Date> myStartTimes = new ArrayList<Date>();

    private File pmFile(String startTime) throws Exception {
        File file = tmp.newFile("PM.BTS-1234.xml");
        // The second result carries a different baseId (NE-WBTS-9), but the listener still gets
        // NE-WBTS-1234 for it.
        Files.write(file.toPath(), ("<?xml version=\"1.0\" encoding=\"UTF-8\"?><OMeS><PMSetup startTime=\"" + startTime
                + "\" interval=\"60\">"
                + "<PMMOResult><MO><baseId>NE-WBTS-1234</baseId><localMoid>DN:NE-WBTS-1234/WCEL-1</localMoid></MO>"
                + "<NE-WBTS_1.0 measurementType=\"Cell_Resource\"><M1000C0>12</M1000C0><M1000C1>7</M1000C1></NE-WBTS_1.0></PMMOResult>"
                + "<PMMOResult><MO><baseId>NE-WBTS-9</baseId><localMoid>DN:NE-WBTS-1234/WCEL-2</localMoid></MO>"
                + "<NE-WBTS_1.0 measurementType=\"Cell_Resource\"><M1000C0>3</M1000C0></NE-WBTS_1.0></PMMOResult>"
                + "</PMSetup></OMeS>").getBytes(StandardCharsets.UTF_8));
        return file;
    }

    private PMFileStAXParser parser() {
        // Each counter is recorded as "base station, cell, name=value", and its start time goes to
        // a separate list in the same order.
        return new PMFileStAXParser((start, bts, cell, name, value) -> {
            myStartTimes.add(start);
            myCounters.add(bts + " " + cell + " " + name + "=" + value);
        });
    }

    @Test
    public void eachCounterGoesToTheListenerWithItsBaseStationCellAndStartTime() throws Exception {
        // The offset here also carries seconds, "+02:00:00".
        parser().parse(pmFile("2026-12-12T10:00:00.000+02:00:00"));
        // the first baseId names the base station for the whole file; each localMoid names the cell
        assertEquals(Arrays.asList("NE-WBTS-1234 DN:NE-WBTS-1234/WCEL-1 M1000C0=12", "NE-WBTS-1234 DN:NE-WBTS-1234/WCEL-1 M1000C1=7",
                "NE-WBTS-1234 DN:NE-WBTS-1234/WCEL-2 M1000C0=3"), myCounters);
        // the start time in the file's own offset (+02:00)
        Date start = Date.from(Instant.parse("2026-12-12T08:00:00Z"));
        assertEquals(Arrays.asList(start, start, start), myStartTimes);
    }

    @Test
    public void aStartTimeWithoutOffsetIsGmt() throws Exception {
        parser().parse(pmFile("2026-12-12T10:00:00"));
        // With no offset the time is taken as GMT, so 10:00 stays 10:00Z.
        assertEquals(Date.from(Instant.parse("2026-12-12T10:00:00Z")), myStartTimes.get(0));
    }

    @Test
    public void aStartTimeThatIsNoDateFailsTheParse() throws Exception {
        try {
            parser().parse(pmFile("yesterday"));
            fail("parsed");
        } catch (ParseException expected) {
            // The ParseException message carries the text that failed to parse.
            assertTrue(expected.getMessage(), expected.getMessage().contains("yesterday"));
        }
        // The start time is parsed before any counter, so a bad one lets no counter through to the
        // listener.
        assertTrue(myCounters.isEmpty());
    }
}
