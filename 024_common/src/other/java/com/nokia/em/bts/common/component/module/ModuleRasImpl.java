/*
 * Shows a RAS hardware unit as a tilt-style module. Its value text is the unit's decimal value,
 * read under a key from the string table, and its label, unit and display name are localized from
 * the same table. Every model accessor returns the one cast RasUnit, and visitors are sent to the
 * RAS-specific visit overload.
 */
package com.nokia.em.bts.common.component.module;

import java.math.BigDecimal;

import com.nokia.em.bts.common.hwmodel.Flags;
import com.nokia.em.bts.common.hwmodel.HardwareItem;
import com.nokia.em.bts.common.hwmodel.HwUnit;
import com.nokia.em.bts.common.hwmodel.HwUnit2;
import com.nokia.em.bts.common.hwmodel.RasUnit;

public class ModuleRasImpl extends ModuleTiltImpl
{
	private static final long serialVersionUID = 1L;

	public RasUnit getRasModel()
	{
		// The stored model must be a RasUnit or null, or the cast throws ClassCastException.
		return (RasUnit) hwModel;
	}

	@Override
	public String getDisplayName()
	{
		return localize(strings[0]);
	}

	@Override
    protected String getValueText()
    {
        // Inactive modules return empty text before the model is touched.
        if (isInactive())
            return "";
        
        String lValue;
        // Entry 2 is used raw, not localized, as the lookup key. A null value gives empty text,
        // and any other value uses BigDecimal.toString, so 12.5 shows as "12.5", though some
        // scales come out in exponent form such as 1E+3.
        BigDecimal lRasValue = getRasModel().getDecimalValue(strings[2]);
        if (lRasValue != null)
            lValue = lRasValue.toString();
        else
            lValue = "";
        return lValue;
    }

	@Override
    protected final String getUnitText()
    {
        return localize(strings[1]);
    }

	@Override
	protected final String getLabelText()
	{
		return localize(strings[3]);
	}		

	@Override
	public Object accept(ModuleVisitor visitor, int pArg0, Object pArg1)
	{
		return visitor.visit(this, pArg0, pArg1);
	}
	

	@Override
	public HardwareItem getHardwareItemModel()
	{
		return getRasModel();
	}

	@Override
	public HwUnit2 getHwUnit2Model()
	{
		return getRasModel();
	}

	@Override
	public HwUnit getHwUnitModel()
	{
		return getRasModel();
	}

	@Override
	public Flags getHwModel()
	{
		return getRasModel();
	}

	// XOR-decodes the string table in place with a five-character key.
	private static String[] decrypt(String[] encodedStrings)
    {
        // The array passed in is changed and returned as the same object. Each character is XORed
        // with the key entry picked by k % 5, and each result is interned.
        String[] decryptedStrings = encodedStrings;
        for(int j = 0; j < decryptedStrings.length; j++)
        {
            char ac[] = decryptedStrings[j].toCharArray();
            for(int k = 0; k < ac.length; k++)
            {
                char hexChar;
                switch(k % 5)
                {
                case 0:
                    hexChar = (char) (ac[k] ^ 'L');
                    break;
                case 1:
                    hexChar = (char) (ac[k] ^ '3');
                    break;
                case 2:
                    hexChar = (char) (ac[k] ^ 't');
                    break;
                case 3:
                    hexChar = (char) (ac[k] ^ 'Q');
                    break;
                default:
                    hexChar = (char) (ac[k] ^ 1);
                    break;
                } 
                ac[k] = hexChar;
            }
            decryptedStrings[j] = (new String(ac)).intern();
        }
        return decryptedStrings;
    }

    /**
     * This table is decoded once during class initialization. Entries 0, 1 and 3 are localized for
     * the display name, the unit and the label, and entry 2 is the value key.
     */
    private static final String[] strings = decrypt(new String[] {
        "", "", "", ""
    });

}
