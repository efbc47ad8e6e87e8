/*
 * Stores a unit id, a frequency range and separate vertical and horizontal beam settings, and
 * getContent renders them as a GetWeightDataRequest XML string built fresh on each call.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.RAEFrequencyData;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.RAEWeightBeamData;
import com.nokia.em.bts.rp.master.message.BTSMessage;

/**
 * GetWeightDataRequest class contains data for GetWeightDataRequest
 */
public class GetWeightDataRequest extends BTSMessage
{
    private int myUnitId;
    private RAEFrequencyData myFrequency;
    /**
     * Both beams use the RAEWeightBeamData type, and each contributes a width and a tilt to the
     * output.
     */
    private RAEWeightBeamData myVerticalBeam;
    private RAEWeightBeamData myHorizontalBeam;

    /**
     * Constructor of GetWeightDataRequest
     *
     * @param intSeqNbr       - sequence number
     * @param id              -  unit id
     * @param frequency       - frequency
     * @param verticalBeam    -  verticalBeam
     * @param horizontalBeam  -  horizontalBeam
     */
    public GetWeightDataRequest(int intSeqNbr, int id, RAEFrequencyData frequency, RAEWeightBeamData verticalBeam,
            RAEWeightBeamData horizontalBeam)
    {
        super(intSeqNbr);

        myUnitId = id;
        myFrequency = frequency;
        myVerticalBeam = verticalBeam;
        myHorizontalBeam = horizontalBeam;
    }

    /**
     * Build GetWeightDataRequest message
     */
    @Override
    public String getContent()
    {
        // Frequency and both beams must be non-null when this runs; each direction gets its own
        // Beam wrapper, so a vertical beam of width 10 and tilt 2 yields
        // <Vertical><Beam><_width>10</_width><_tilt>2</_tilt></Beam></Vertical>, followed by the
        // Horizontal block in the same form.
        StringBuilder sb = new StringBuilder();

        sb.append("<");
        sb.append("GetWeightDataRequest");
        sb.append(">");
        sb.append("<_unitId>");
        sb.append(myUnitId);
        sb.append("</_unitId>");
        // The Frequency block has the same shape as the one GetDirectionDataRequest writes.
        sb.append("<Frequency>");
        sb.append("<_low>");
        sb.append(myFrequency.getLow());
        sb.append("</_low>");
        sb.append("<_high>");
        sb.append(myFrequency.getHigh());
        sb.append("</_high>");
        sb.append("</Frequency>");
        sb.append("<Vertical>");
        sb.append("<Beam>");
        sb.append("<_width>");
        sb.append(myVerticalBeam.getWidth());
        sb.append("</_width>");
        sb.append("<_tilt>");
        sb.append(myVerticalBeam.getTilt());
        sb.append("</_tilt>");
        sb.append("</Beam>");
        sb.append("</Vertical>");
        sb.append("<Horizontal>");
        sb.append("<Beam>");
        sb.append("<_width>");
        sb.append(myHorizontalBeam.getWidth());
        sb.append("</_width>");
        sb.append("<_tilt>");
        sb.append(myHorizontalBeam.getTilt());
        sb.append("</_tilt>");
        sb.append("</Beam>");
        sb.append("</Horizontal>");
        sb.append("</");
        sb.append("GetWeightDataRequest");
        sb.append(">");

        return sb.toString();
    }

}
