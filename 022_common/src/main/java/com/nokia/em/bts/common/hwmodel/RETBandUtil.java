/*
 * Maps a unit's manufacturer and serial number to a readable band list: the manufacturer picks one
 * of three RETVendor entries built from RETVendorDictionary, and that entry parses the serial
 * number. Unknown manufacturers yield null rather than an empty string.
 */
package com.nokia.em.bts.common.hwmodel;

import java.util.ArrayList;
import java.util.List;

public class RETBandUtil {
	
	/**
	 * Filled once by the static block when the class loads and only read afterwards.
	 */
	private static List<RETVendor> mySupportedVendors = new ArrayList<RETVendor>();
	
	static {
		initSupportedVendor();
	}
	
	
	private static void initSupportedVendor(){
		mySupportedVendors.add(new RETVendor(RETVendorDictionary.HW_NAME,RETVendorDictionary.HW_REGEX,RETVendorDictionary.HW_CODE_MAP));
		mySupportedVendors.add(new RETVendor(RETVendorDictionary.TY_NAME,RETVendorDictionary.TY_REGEX,RETVendorDictionary.TY_CODE_MAP));
		mySupportedVendors.add(new RETVendor(RETVendorDictionary.MT_NAME,RETVendorDictionary.MT_REGEX,RETVendorDictionary.MT_CODE_MAP));
	}
	
	public static String parseBand(String manufacturer,String serialNumber){
		RETVendor vendor = getRETVendor(manufacturer);
		
		if(vendor!=null){
			return vendor.parseBand(serialNumber);
		}else{
			return null;
		}
	}
	
	/**
	 * Exact, case-sensitive match on the name; the first match wins, and a null name matches
	 * nothing.
	 */
	private static RETVendor getRETVendor(String vendorName){
		for(RETVendor vendor: mySupportedVendors){
			if(vendor.getVendorName().equals(vendorName)){
				return vendor;
			}
		}
		return null;
	}
	
		
	
}
