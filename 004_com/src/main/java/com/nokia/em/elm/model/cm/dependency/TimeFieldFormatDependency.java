/*
 * Checks that a string item, when it is not empty, holds a real time in two-digit HH:MM:SS form,
 * using a regex for the shape and a strict date parser for the field ranges.
 */
package com.nokia.em.elm.model.cm.dependency;

import com.nokia.em.elm.model.cm.ValidationResult;
import com.nokia.em.elm.model.cm.cfgitem.CfgItem;
import com.nokia.em.elm.model.cm.cfgitem.CfgString;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.regex.Pattern;

/**
 * Dependency to validate the format of a time field. Format is HH:MM:SS.
 */

public class TimeFieldFormatDependency extends Dependency {
	
	/**
	 * The regex fixes the shape, so "1:02:03" fails here even though the parser alone could read
	 * it.
	 */
	private static final Pattern TIME_PATTERN = Pattern.compile("\\d\\d:\\d\\d:\\d\\d");
	private static final DateFormat TIME_FORMAT;
	static {
		TIME_FORMAT = new SimpleDateFormat("HH:mm:ss");
		// Non-lenient parsing rejects out-of-range fields such as "25:00:00" or "12:60:00" instead
		// of rolling them over into the next unit.
		TIME_FORMAT.setLenient(false);
	}
	private CfgString timeFieldItem;



	public TimeFieldFormatDependency(CfgString timeField) {
		super(new CfgItem[]{timeField},
                new CfgItem[]{timeField});
        this.timeFieldItem = timeField;

	}

    /**
     * Returns the shared strict formatter itself, so callers parse and format with the same
     * settings as this check.
     */
    public static DateFormat getTimeFormat() {
        return TIME_FORMAT;
    }

	@Override
	protected ValidationResult doValidate() {
        String timeField = this.timeFieldItem.getValueAsString();
        // An empty value is accepted without any check.
        if (timeField.length() > 0 && !isValidTime(timeField)) {
            return new ValidationResult(false, "Time must be provided in HH:MM:SS format.");
        }
        return ValidationResult.OK;
	}

    private boolean isValidTime(String timeField) {
      if(!TIME_PATTERN.matcher(timeField).matches()) {
    	  return false;
      }
      try {
    	  TIME_FORMAT.parse(timeField);
      } catch (ParseException e) {
          return false;
      }
      return true;
	}
}
