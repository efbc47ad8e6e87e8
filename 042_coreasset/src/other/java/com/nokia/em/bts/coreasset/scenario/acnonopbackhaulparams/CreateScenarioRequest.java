/*
 * Opening message sent by AcNonOpBackhaulScenario, carrying only a transaction id and a fixed
 * content string.
 */
package com.nokia.em.bts.coreasset.scenario.acnonopbackhaulparams;

import com.nokia.em.bts.rp.master.message.BtsMessage;

public class CreateScenarioRequest extends BtsMessage {
	
	private static final String payload ;

	public CreateScenarioRequest(int transactionId) {
		super(transactionId);
	}

	protected String createContent() {
		return payload;
	}
	
	// Decodes the obfuscated payload
	static{
// XORs each char with a key picked by index mod 5, computed once per class.
char[] arr = "".toCharArray();int len=arr.length; String s="";for(int i=0; i<len; i++){switch(i%5){case 0:arr[i]^='1';break;case 1:arr[i]^='d';break;case 2:arr[i]^='E';break;case 3:arr[i]^='E';break;default:arr[i]^='1';}}s=new String(arr);payload=s.intern();}
}
