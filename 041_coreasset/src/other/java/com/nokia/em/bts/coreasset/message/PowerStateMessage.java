/*
 * Builds a BTS message that carries a unit's number, name and power state. The state is kept as
 * one of two labels, chosen by whether the given PowerScenario state equals PowerOn. describe()
 * joins fixed labels and the three fields into one text. All labels are built once, in a static
 * array, through decrypt.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.coreasset.scenario.hwmanagement.PowerScenario;
import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * A message representing the power state of a unit.
 */
public class PowerStateMessage extends BtsMessage
{
	/**
	 * Ten labels indexed 0 to 9: entries 8 and 9 hold the on and off state text, and entries 0 to
	 * 7 frame the describe() output.
	 */
	private static final String[] labels =
  {
    decrypt(""),    decrypt(""),
    decrypt(""),    decrypt(""),
    decrypt(""),    decrypt(""),
    decrypt(""),    decrypt(""),
    decrypt(""),    decrypt("")
    
  };
	
  private String powerState;
  private int unitNumber;
  private String unitName;

  public PowerStateMessage(int bts, int unitNumber, String unitName, PowerScenario.PowerState powerState)
  {
    super(bts);
    this.unitNumber = unitNumber;
    this.unitName = unitName;
    // Any state other than PowerOn maps to labels[9]. A null powerState throws
    // NullPointerException here.
    this.powerState = powerState.equals(PowerScenario.PowerState.PowerOn) ? labels[8] : labels[9];
  }
  
  public PowerStateMessage(int bts, int unitNumber, String unitName, PowerScenario.PowerState powerState, NodeType destinationType)
  {
    super(bts, destinationType);
    this.unitNumber = unitNumber;
    this.unitName = unitName;
    this.powerState = powerState.equals(PowerScenario.PowerState.PowerOn) ? labels[8] : labels[9];
  }
  
  @Override
  protected String describe()
  {
    StringBuilder result = new StringBuilder();
    result.append(labels[4]).append(labels[2]).append(this.unitNumber);
    result .append(labels[1]).append(labels[0]).append(this.unitName);
    result .append(labels[5]).append(labels[7]).append(this.powerState);
    result .append(labels[6]).append(labels[3]);
    return result.toString();
  }
  
	private static String decrypt(String input) {
			char[] b=input.toCharArray();
			// XORs each character with a repeating five-character key at position modulo 5, then
			// interns the result so equal outputs share one instance.
			for (int i=0,l=b.length,m=1;m > 0 && i < l; m=l>1?1:0)
					do b[i]^="/\u001a<nV".charAt((i++)%5);
					while (m != 0 && l > i);
			return new String(b).intern();	
	}
}
