package com.nokia.em.bts.common.component.module;

import com.nokia.em.bts.common.hwmodel.AntennaLineDeviceModel;

import java.util.Comparator;

/**
 * Orders by detected RF number, then by scanned antenna interface number; both must be non-null on
 * each model.
 */
public class SaiComparator  implements Comparator<AntennaLineDeviceModel>
{
    /**
     * Compare two SAI models by their RF id and then SAI number.
     * 
     * @return negative if SAI model 1 comes before model 2,
     *         0 if SAI models have same RF id and SAI number,
     *         positive if SAI model 2 comes before model 1
     */
    public int compare(AntennaLineDeviceModel sai1, AntennaLineDeviceModel sai2)
    {
        final int s1RF = sai1.getDetectedRF().getNumber();
        final int s2RF = sai2.getDetectedRF().getNumber();

        final int s1SAI = sai1.getScannedAntennaInterface().getNumber();
        final int s2SAI = sai2.getScannedAntennaInterface().getNumber();

        // Plain subtraction; RF 2 against RF 5 gives -3, so RF 2 sorts first.
        return s1RF != s2RF ? s1RF-s2RF : s1SAI-s2SAI;
    }
}
