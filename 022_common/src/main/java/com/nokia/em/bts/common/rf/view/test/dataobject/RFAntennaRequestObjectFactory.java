/*
 * Turns an RFAntenna and a list of Tx cells into an RFAntennaRequestObject through its Builder.
 * There are two variants: a general one that copies three identity fields, and a scan one that
 * also copies five more antenna and radio fields and the given capture type. Both copy every
 * antenna parameter entry into the request as a custom parameter.
 */
package com.nokia.em.bts.common.rf.view.test.dataobject;

import com.nokia.em.bts.common.rf.service.dataobject.RFAntenna;
import com.nokia.em.bts.common.rf.service.dataobject.RFScanCaptureType;

import java.util.List;

/**
 *  Factory methods for creating RFAntennaRequestObject
 */
public final class RFAntennaRequestObjectFactory {

    /**
     * A private constructor, so the class only offers its static methods.
     */
    private RFAntennaRequestObjectFactory() {
        // NOP
    }
    /**
     * Creates new AntennaRequestObject
     * @param antenna given antenna
     * @param txCells tx cells of the antenna
     * @return new AntennaRequestObject
     */
    public static RFAntennaRequestObject createRFAntennaRequestObject(RFAntenna antenna,  List<RFTestCellRequestData> txCells) {
        String name = antenna.getAntennaName();
        String antennaDistName = antenna.getAntennaDistName();
        String radioModelName = antenna.getRadioModelName();

        // Only name, distinguished name and radio model are set here; antenna id, instance name,
        // radio unit fields and capture type stay null in the result.
        RFAntennaRequestObject.Builder builder = new RFAntennaRequestObject.Builder(txCells)
            .roAntennaName(name)
            .roAntennaDistName(antennaDistName)
            .roRadioModelName(radioModelName);
        // Each key and value pair goes through Builder.customParameter, so if two entries share a
        // key, the later one overwrites the earlier.
        antenna.getParameters().forEach(e -> builder.customParameter(e.getKey(), e.getValue()));
        return builder.build();
    }

    /**
     * creates new AntennaRequestObject for RF scan command
     * @param antenna given antenna
     * @param captureType given capture type
     * @param txCells tx cells of the antenna
     * @return new AntennaRequestObject
     */
    public static RFAntennaRequestObject createRFScanAntennaRequestObject(RFAntenna antenna,
                                                                          RFScanCaptureType captureType,
                                                                          List<RFTestCellRequestData> txCells) {
        String antennaName = antenna.getAntennaName();
        String antennaDistName = antenna.getAntennaDistName();
        String radioModelName = antenna.getRadioModelName();
        String antennaId = antenna.getAntennaId();
        String antennaInstanceName = antenna.getAntennaInstanceName();
        String radioUnitName = antenna.getRadioUnitName();
        String radioSerialNumber = antenna.getRadioSerialNumber();
        String radioUnitNumber = antenna.getRadioUnitNumber();

        // Unlike the general variant, this fills all eight string fields and the capture type,
        // which may be null if the caller passes null.
        RFAntennaRequestObject.Builder builder = new RFAntennaRequestObject.Builder(txCells)
            .roAntennaName(antennaName)
            .roAntennaDistName(antennaDistName)
            .roRadioModelName(radioModelName)
            .roAntennaId(antennaId)
            .roAntennaInstanceName(antennaInstanceName)
            .roRadioUnitName(radioUnitName)
            .roRadioSerialNumber(radioSerialNumber)
            .roRadioUnitNumber(radioUnitNumber)
            .roCaptureTypes(captureType);
        // The parameters are copied after the fixed fields, but they sit in a separate map, so
        // they cannot overwrite those fields.
        antenna.getParameters().forEach(e -> builder.customParameter(e.getKey(), e.getValue()));
        return builder.build();
    }
}
