package com.nokia.em.bts.common.hwmodel;

import com.nokia.em.poseidon.frameworks.alarm.Alarm;

public class HwCheckBase {

        public final static String FIRST_TEXT;
        public final static String SECOND_TEXT;
        public final static String THIRD_TEXT;

        // decodes the text constants
        static {
          char[] chars = 
          "".toCharArray();
          int n = chars.length;
          for (int c = 0; n > c; ++c) {
            chars[c] = (char) (chars[c] ^ "\u0013\u0006jgk".charAt(c % 5));
          }
          FIRST_TEXT = new String(chars).intern();
          chars = 
          "".toCharArray();
          n = chars.length;
          for (int c = 0; n > c; ++c) {
            chars[c] = (char) (chars[c] ^ "\u0013\u0006jgk".charAt(c % 5));
          }
          SECOND_TEXT = new String(chars).intern();
          chars = 
          "".toCharArray();
          n = chars.length;
          for (int c = 0; n > c; ++c) {
            chars[c] = (char) (chars[c] ^ "\u0013\u0006jgk".charAt(c % 5));
          }
          THIRD_TEXT = new String(chars).intern();
        }
        
	protected com.nokia.em.poseidon.frameworks.i18n.MessageBundle i18nText;
	
	private final Alarm m_oAlarm;

	public HwCheckBase(Alarm oAlarm) {
		this.m_oAlarm = oAlarm;
	}
	
	public Alarm getAlarm() {
		return m_oAlarm;
	}
	
	public boolean isAlarmActive() {
		return m_oAlarm.isActive();
	}
	
}
