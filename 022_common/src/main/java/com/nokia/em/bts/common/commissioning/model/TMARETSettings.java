/*
 * Holds TMA/RET commissioning settings as a list of MHA settings, where index 0 is LN1 (node 0)
 * and index 1 is LN2 (node 1), together with the chosen type and a RET-in-use flag. Antenna 1 and
 * antenna 2 are not stored in fields of their own: antenna 1 is read from and written to the LN1
 * MHA, and antenna 2 the LN2 MHA. Type and antenna changes are copied into the inherited myRET,
 * whose number is taken from the two antennas.
 */
package com.nokia.em.bts.common.commissioning.model;

import com.nokia.em.bts.common.hwmodel.AntennaModel;
import com.nokia.em.bts.common.hwmodel.MHAModel;
import com.nokia.em.bts.common.util.ui.ListItem;

import java.util.ArrayList;
import java.util.List;

public class TMARETSettings extends SiemensRET
{
    private List<MHASettings> myMHAs;
    private ListItem<String> myType;

    private boolean myRETInUse;

    /**
     * Starts with no MHAs and is not editable, so validate reports no missing items. The other
     * constructor is editable and starts with LN1.
     */
    public TMARETSettings()
    {
    	myMHAs = new ArrayList<MHASettings>(2);
    	setEditable(false);
    }
    
    public TMARETSettings(MHASettings lna1Mha)
    {
        setEditable(true);
    	myMHAs = new ArrayList<MHASettings>(2);
    	myMHAs.add(lna1Mha);
    }

    /**
     * A newly assigned RET is synced at once with the current MHAs.
     */
    @Override
    public void setRETSettings(RETSettings ret)
    {
        super.setRETSettings(ret);
        updateRET();
    }

    public void setRETInUse(boolean inUse)
    {
        myRETInUse = inUse;
    }

	public boolean isRetInUse()
	{
		return myRETInUse;
	}
    
    /**
     * Appends when the list is empty, so LN1 always lands at index 0.
     */
    public void setLN1Mha(MHASettings lna1Mha)
    {
        if (myMHAs.isEmpty())
        {
            myMHAs.add(lna1Mha);
        }
        else
        {
            myMHAs.set(0, lna1Mha);
        }
    }
    
    /**
     * A non-null LN2 takes LN1's type, so LN1 must be set first. With fewer than two entries the
     * MHA is appended; on an empty list it would land at index 0 and be read as LN1.
     */
    public void setLN2Mha(MHASettings lna2Mha)
    {
        if (lna2Mha != null)
        {
            lna2Mha.setMHAtype(getLN1Mha().getMHAtype());
        }
        
        if (myMHAs.size() < 2)
        {
            myMHAs.add(lna2Mha);
        }
        else
        {
            myMHAs.set(1, lna2Mha);
        }
    }
    
    /**
     * Only editable settings are checked. A missing type adds one, and so does a missing LN1 or an
     * LN1 without a detection source antenna, giving 0 to 2 missing items. For example, a set type
     * with an LN1 that has no antenna yields 1. The error count is always 0.
     */
    @Override
    public ModelValidationResult validate()
    {
        int errorCount = 0;
        int missingCount = 0;
        if (isEditable())
        {
            MHASettings node0AntennaMHA = getLN1Mha();
            if (myType == null)
            {
                missingCount++;
            }
            if (node0AntennaMHA == null)
            {
                missingCount++;
            }
            else if (node0AntennaMHA.getDetectionSourceAntenna() == null)
            {
                missingCount++;
            }
        }
        return new ModelValidationResult(missingCount, errorCount);
    }
    
    /**
     * Returns the live list, so changes made through it move what getLN1Mha and getLN2Mha return.
     */
    public List<MHASettings> getMHASettingsList()
    {
        return myMHAs;
    }
    
    public MHASettings getLN1Mha()
    {
        MHASettings mha = null;
        
        if(myMHAs.size() > 0)
        {
            mha = myMHAs.get(0);
        }

        return mha;
    }
    
    public MHASettings getLN2Mha()
    {
        MHASettings mha = null;
        if(myMHAs.size() > 1)
        {
            mha = myMHAs.get(1);
        }

        return mha;
    }
    
    public ListItem<String> getTmaRetType()
    {
        return myType;
    }
    
    /**
     * LN1's detection and commissioned antennas are captured before setMHAtype and written back
     * afterwards. Its number is recomputed from the commissioned antenna (-1 when there is none),
     * and its serial number is cleared.
     */
    public void setTmaRetType(ListItem<String> tmaRetType)
    {
        myType=tmaRetType;
        MHASettings ln1Mha = getLN1Mha();
        if(ln1Mha != null)
        {
            AntennaModel oldDetectionAntenna = ln1Mha.getDetectionSourceAntenna();
            AntennaModel oldCommissionedAntenna = ln1Mha.getCommissionedAntenna();
            getLN1Mha().setMHAtype(tmaRetType);
            ln1Mha.setNumber(oldCommissionedAntenna == null ? -1 : oldCommissionedAntenna.getNumber());
            ln1Mha.setDetectionSourceAntenna(oldDetectionAntenna);
            ln1Mha.setCommissionedAntenna(oldCommissionedAntenna);
            ln1Mha.setSerialNumber(null);
            updateRET();
        }
        MHASettings ln2Mha = getLN2Mha();
        if(ln2Mha != null)
        {
            // Antenna 2 is read before the type change and applied again through setAntenna2,
            // which also resyncs the RET's index 1 antenna and its number.
            AntennaModel oldAntenna = getAntenna2();
        	ln2Mha.setMHAtype(tmaRetType);
        	setAntenna2(oldAntenna);        	
        }
    }
    
    /**
     * Antenna 1 is LN1's detection source antenna, while antenna 2 is LN2's commissioned antenna.
     */
    @Override
    public AntennaModel getAntenna1()
    {
        if (getLN1Mha() == null) return null;
        return getLN1Mha().getDetectionSourceAntenna();
    }
    
    /**
     * Does nothing without LN1. A null antenna sets the number to -1 and clears both antennas. The
     * serial number is copied from the MHA model, except that "Coreasset_Unknown" is stored as
     * null.
     */
    @Override
    public void setAntenna1(AntennaModel nodeB0Antenna)
    {
        MHASettings ln1Mha = getLN1Mha();
        if (ln1Mha != null)
        {
            ln1Mha.setNumber(nodeB0Antenna == null ? -1 : nodeB0Antenna.getNumber());
            ln1Mha.setDetectionSourceAntenna(nodeB0Antenna);
            ln1Mha.setCommissionedAntenna(nodeB0Antenna);
            MHAModel mhaModel = ln1Mha.getMHAModel();
            if (mhaModel != null)
            {
                String serialNumber = mhaModel.getSerialNumber();
                ln1Mha.setSerialNumber("Coreasset_Unknown".equals(serialNumber) ? null : serialNumber);
            }
            updateRET();
        }
    }
    
    /**
     * Clears LN1's commissioned antenna whenever the argument is non-null; the argument is not
     * compared with that antenna.
     */
    public void removeNodeB0Antenna(AntennaModel nodeB0Antenna)
    {
        MHASettings lna1Mha = getLN1Mha();
        
        if (nodeB0Antenna != null && lna1Mha != null)
        {
            lna1Mha.removeCommissionedAntenna();
        }
    }
    
    @Override
    public AntennaModel getAntenna2()
    {
        MHASettings ln2Mha = getLN2Mha();
        if (ln2Mha == null) return null;
        return ln2Mha.getCommissionedAntenna();
    }
    
    /**
     * Does nothing without LN2. LN2's detection source follows antenna 1, and the RET swaps the
     * previous index 1 antenna for the new one and is renumbered.
     */
    @Override
    public void setAntenna2(AntennaModel nodeB1Antenna)
    {
        MHASettings ln2Mha = getLN2Mha();
        if (ln2Mha != null)
        {
            ln2Mha.setNumber(nodeB1Antenna == null ? -1 : nodeB1Antenna.getNumber());
            ln2Mha.setDetectionSourceAntenna(getAntenna1());
            AntennaModel oldCommissionedAntenna = ln2Mha.getCommissionedAntenna();
            ln2Mha.setCommissionedAntenna(nodeB1Antenna);
            MHAModel mhaModel = ln2Mha.getMHAModel();
            if (mhaModel != null)
            {
                String serialNumber = mhaModel.getSerialNumber();
                ln2Mha.setSerialNumber("Coreasset_Unknown".equals(serialNumber) ? null : serialNumber);
            }
            if (myRET != null)
            {
                myRET.removeCommissionedAntenna(oldCommissionedAntenna);
                myRET.addCommissionedAntenna(nodeB1Antenna, 1);
                myRET.setNumber(getTMARETNumber());
            }
        }
    }

    /**
     * With no number (-1) the name is "TMARET " with a trailing space.
     */
    @Override
    public String getName()
    {
        int number = getTMARETNumber();
        return "TMARET " + (number > -1 ? "" + number : "");
    }

    /**
     * The key is built from antenna 1's owner identifier, or "0" when there is none, plus the
     * number. For example, owner id "X" and number 3 give "TMARETFRX3".
     */
    @Override
    public String getComparableKey()
    {
        String frId = "0";
        AntennaModel antenna1 = getAntenna1();
        if (antenna1 != null)
        {
            frId = antenna1.getOwner().getIdentifier("_");
        }
        int number = getTMARETNumber();
        return "TMARETFR" + frId + (number > -1 ? "" + number : "");
    }

    /**
     * Resyncs only the RET number and leaves its commissioned antennas as they are.
     */
    public void updateTMAETNumber()
    {
        if (myRET != null)
        {
            myRET.setNumber(getTMARETNumber());
        }
    }
    
    /**
     * Returns -1 when antenna 1 is missing, even if antenna 2 is set. With only antenna 1 set it
     * returns that antenna's number. Otherwise it returns the number of whichever antenna
     * compareTo orders first; for example, antennas numbered 4 and 2, with the second ordered
     * first, give 2.
     */
    private int getTMARETNumber()
    {
        AntennaModel antenna1 = getAntenna1();
        AntennaModel antenna2 = getAntenna2();
        if (antenna2 == null) return antenna1 == null ? -1 : antenna1.getNumber();
        if (antenna1 == null) return -1;
        AntennaModel smallestAntenna = antenna1.compareTo(antenna2) < 0 ? antenna1 : antenna2;
        return smallestAntenna.getNumber();
    }

    /**
     * Nothing happens without a RET and LN1. LN1's commissioned antenna is removed and then added
     * back at index 0, and LN2's antenna is added at index 1 when LN2 exists.
     */
    private void updateRET()
    {
        if (myRET != null && getLN1Mha() != null)
        {
            myRET.setNumber(getTMARETNumber());
            myRET.removeCommissionedAntenna(getLN1Mha().getCommissionedAntenna());
            myRET.addCommissionedAntenna(getLN1Mha().getCommissionedAntenna(), 0);
            myRET.setDetectedFromAntenna(getLN1Mha().getDetectionSourceAntenna());
            if (getLN2Mha() != null)
            {
                myRET.addCommissionedAntenna(getLN2Mha().getCommissionedAntenna(), 1);
            }
        }
    }
}
