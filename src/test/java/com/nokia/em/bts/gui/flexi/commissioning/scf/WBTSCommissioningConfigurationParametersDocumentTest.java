package com.nokia.em.bts.gui.flexi.commissioning.scf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import org.apache.xmlbeans.XmlError;
import org.apache.xmlbeans.XmlException;
import org.apache.xmlbeans.XmlOptions;
import org.junit.Test;

/**
 * An SCF read, changed, written and read again through the SCF types and the type system compiled
 * from the schema, and the rules of the schema that the types rest on.
 */
public class WBTSCommissioningConfigurationParametersDocumentTest {

    private static final String SCF = "site.scf.xml";

    private static WBTSCommissioningConfigurationParametersDocument parseScf() throws Exception {
        return WBTSCommissioningConfigurationParametersDocument.Factory.parse(
                WBTSCommissioningConfigurationParametersDocumentTest.class.getResource(SCF));
    }

    private static String scfText() throws Exception {
        InputStream in = WBTSCommissioningConfigurationParametersDocumentTest.class.getResourceAsStream(SCF);
        try {
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        } finally {
            in.close();
        }
    }

    private static List<String> validationErrors(WBTSCommissioningConfigurationParametersDocument doc) {
        List<XmlError> errors = new ArrayList<XmlError>();
        boolean valid = doc.validate(new XmlOptions().setErrorListener(errors));
        List<String> messages = new ArrayList<String>();
        for (XmlError error : errors) {
            messages.add(error.getMessage());
        }
        assertEquals(messages.toString(), valid, messages.isEmpty());
        return messages;
    }

    @Test
    public void scfIsReadChangedWrittenAndReadAgain() throws Exception {
        WBTSCommissioningConfigurationParametersDocument doc = parseScf();
        assertTrue(validationErrors(doc).isEmpty());
        WBTSCommissioningConfigurationParametersDocument.WBTSCommissioningConfigurationParameters scf =
                doc.getWBTSCommissioningConfigurationParameters();
        assertEquals("tester", scf.getGeneralParameters().getFileAuthor());
        assertEquals(3, scf.getGeneralParameters().getFileVersionIdentification());
        LocationDocument.Location location = scf.getWBTS().getNonLCRSubSystems().getSite().getModuleLocations().getLocationArray(0);
        assertSame(Module.FR_1, location.getModule());
        assertEquals("cabinet 1", location.getStringValue());
        WCELDocument.WCEL wcel = scf.getWBTS().getLCRSubSystem().getWCELArray(0);
        assertEquals(1, wcel.getLCRId());
        assertSame(MaxCarrierPowerDocument.MaxCarrierPower.X_43, wcel.getMaxCarrierPower());
        CommissioningHistoryDocument.CommissioningHistory history =
                scf.getWBTS().getBTSManagerSpecificParameters().getCommissioningHistory();
        assertEquals(1, history.sizeOfTimeStampArray());
        assertSame(CommissioningTypeDocument.CommissioningType.MANUAL, history.getTimeStampArray(0).getCommissioningType());

        scf.getGeneralParameters().setFileVersionIdentification(4);
        location.setModule(Module.FR_2);
        wcel.setMaxCarrierPower(MaxCarrierPowerDocument.MaxCarrierPower.X_46);
        TimeStampDocument.TimeStamp stamp = history.addNewTimeStamp();
        stamp.setAuthor("second");
        stamp.setCommissioningType(CommissioningTypeDocument.CommissioningType.RECONFIGURATION);
        stamp.setBTSManagerVersion("2.0");
        stamp.setPreviousFileVersion(3);
        File file = File.createTempFile("scf", ".xml");
        try {
            doc.save(file);
            WBTSCommissioningConfigurationParametersDocument again =
                    WBTSCommissioningConfigurationParametersDocument.Factory.parse(file);
            assertTrue(validationErrors(again).isEmpty());
            scf = again.getWBTSCommissioningConfigurationParameters();
            assertEquals(4, scf.getGeneralParameters().getFileVersionIdentification());
            assertSame(Module.FR_2, scf.getWBTS().getNonLCRSubSystems().getSite().getModuleLocations().getLocationArray(0).getModule());
            assertSame(MaxCarrierPowerDocument.MaxCarrierPower.X_46, scf.getWBTS().getLCRSubSystem().getWCELArray(0).getMaxCarrierPower());
            history = scf.getWBTS().getBTSManagerSpecificParameters().getCommissioningHistory();
            assertEquals(2, history.sizeOfTimeStampArray());
            assertEquals("second", history.getTimeStampArray(1).getAuthor());
            assertSame(CommissioningTypeDocument.CommissioningType.RECONFIGURATION, history.getTimeStampArray(1).getCommissioningType());
            assertEquals(3, history.getTimeStampArray(1).getPreviousFileVersion());
        } finally {
            file.delete();
        }
    }

    @Test
    public void carrierAndEmptyUnionsTakeTheMemberThatMatches() throws Exception {
        WCELDocument.WCEL wcel = parseScf().getWBTSCommissioningConfigurationParameters().getWBTS().getLCRSubSystem().getWCELArray(0);
        assertEquals(Carrier2100.type, wcel.xgetDefaultCarrier().instanceType());
        assertEquals(Carrier1900Additionalchannels.type, wcel.getAllowedCarriers().xgetCarrierArray(1).instanceType());
        LocalCellParametersDocument.LocalCellParameters cell = wcel.getLocalCellParameters();
        assertEquals(CellRange.type, cell.xgetCellRange().instanceType());
        assertEquals(EmptyString.type, cell.xgetIntelligentShutdownTimeout().instanceType());
    }

    @Test
    public void scfBreakingTheSchemaIsReportedAndAnotherRootIsRejected() throws Exception {
        String broken = scfText().replace("<GPS><In.Use>1</In.Use></GPS>", "<GPS><In.Use>2</In.Use></GPS>")
                .replace("<Max.Carrier.Power>43<", "<Max.Carrier.Power>44<");
        List<String> errors = validationErrors(WBTSCommissioningConfigurationParametersDocument.Factory.parse(broken));
        assertEquals(errors.toString(), 2, errors.size());
        assertTrue(errors.get(0), errors.get(0).contains("In.Use"));
        assertTrue(errors.get(1), errors.get(1).contains("Max.Carrier.Power"));

        try {
            WBTSCommissioningConfigurationParametersDocument.Factory.parse(
                    "<Site xmlns=\"http://nokia.com/em/bts/gui/flexi/commissioning/scf\"/>");
            fail("a Site document is no SCF");
        } catch (XmlException expected) {
            assertTrue(expected.getMessage(), expected.getMessage().contains("WBTS.Commissioning.Configuration.Parameters"));
        }
    }
}
