/*
 * Holds a unit id, a frequency range and a beam, and getContent writes them out as one
 * GetDirectionDataRequest XML string; nothing is built until getContent is called.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.RAEBeamData;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.RAEFrequencyData;
import com.nokia.em.bts.rp.master.message.BTSMessage;

/**
 * GetDirectionDataRequest class contains data for GetDirectionDataRequest
 */
public class GetDirectionDataRequest extends BTSMessage
{
    private int myUnitId;
    private RAEFrequencyData myFrequency;
    private RAEBeamData myBeam;

    /**
     * Constructor of GetDirectionDataRequest
     *
     * @param intSeqNbr - sequence number
     * @param id        -  unit id
     * @param frequency - frequency
     * @param beam      -  beam
     */
    public GetDirectionDataRequest(int intSeqNbr, int id, RAEFrequencyData frequency, RAEBeamData beam)
    {
        super(intSeqNbr);

        myUnitId = id;
        myFrequency = frequency;
        myBeam = beam;
    }

    /**
     * Build GetDirectionDataRequest message
     */
    @Override
    public String getContent()
    {
        // Frequency and beam must be non-null here; the text is built by plain concatenation, so
        // for unit 3, low 1800, high 1900, vertical 10 and horizontal 65 the result is
        // <GetDirectionDataRequest><_unitId>3</_unitId><Frequency><_low>1800</_low><_high>1900</_high></Frequency><Beam><_vertical>10</_vertical><_horizontal>65</_horizontal></Beam></GetDirectionDataRequest>.
        StringBuilder sb = new StringBuilder();

        sb.append("<");
        sb.append("GetDirectionDataRequest");
        sb.append(">");
        sb.append("<_unitId>");
        sb.append(myUnitId);
        sb.append("</_unitId>");
        sb.append("<Frequency>");
        sb.append("<_low>");
        sb.append(myFrequency.getLow());
        sb.append("</_low>");
        sb.append("<_high>");
        sb.append(myFrequency.getHigh());
        sb.append("</_high>");
        sb.append("</Frequency>");
        sb.append("<Beam>");
        sb.append("<_vertical>");
        sb.append(myBeam.getVertial());
        sb.append("</_vertical>");
        sb.append("<_horizontal>");
        sb.append(myBeam.getHorizontal());
        sb.append("</_horizontal>");
        sb.append("</Beam>");
        sb.append("</");
        sb.append("GetDirectionDataRequest");
        sb.append(">");

        return sb.toString();
    }

}
