/*
 * Turns the measurements of an ElmPmModelGroup into a report, either as plain text or as a
 * printable document. getAsText writes a header with the site name and the current time. It then
 * writes one block per measurement, in the order getAllMeasurements returns them. Each block holds
 * the unit, the optional supervision block and family, the name, the latest current value and the
 * 15-minute and 24-hour histories. Every value is followed by its measurement's unit label.
 */
package com.nokia.em.elm.model.pm;

import com.nokia.em.elm.ElmUtils;
import com.nokia.em.elm.model.ElmModelRoot;
import com.nokia.em.poseidon.frameworks.print.PPrintableDoc;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Exports PM data.
 * 
 */
public class PmDataExporter {

    /**
     * Returns the current data set as a text sequence, separated by line
     * separators.
     * 
     * @return The current data set in a text format. Never null.
     */
    public static String getAsText(ElmPmModelGroup modelGroup) {
        String text     = "";
        // The header and every history line share this one default-pattern formatter, so all dates
        // use the default locale's short date and time form.
        final SimpleDateFormat dateFormat = new SimpleDateFormat();
        final List<Measurement> allMeasurements = modelGroup.getAllMeasurements();
        
        text += "Performance Management Data on " + 
                ((ElmModelRoot)modelGroup.getModelRoot()).getSiteName() +
                ", " + dateFormat.format(new Date());
        text += getLineSeparator() + getLineSeparator();
        for (Measurement measurement : allMeasurements) {
            text += "===================================================================" + getLineSeparator();
            text += "Unit:               " + measurement.getUnitSdn() + getLineSeparator();
            if (measurement.getBlockName() != null) {
                text += "Supervision Block:  " + measurement.getBlockName() + getLineSeparator();
            }
            if(measurement.getMeasurementFamily() != null) {
                text += "Measurement Family: " + measurement.getMeasurementFamily() + getLineSeparator();
            }
            text += "Measurement:        " + measurement.getHumanReadableMeasurementName() + getLineSeparator();
            
            // getMeasures returns values newest first, so index 0 is the most recent CURRENT
            // value, and any older current values are left out.
            final List<PerformanceValue> currentValues = measurement.getMeasures(PerformanceValue.Type.CURRENT);
            int numberOfValues = 0;
            if (!currentValues.isEmpty()) {
                text += "Current value:      " + currentValues.get(0).getValue() + " " + measurement.getDataType().toString() + getLineSeparator();
                numberOfValues++;
            }
            final List<PerformanceValue> fifteenMinValues = measurement.getMeasures(PerformanceValue.Type.AVERAGE_15_MIN); 
            if (!fifteenMinValues.isEmpty()) {
                text += "15 minute History:" + getLineSeparator();
                numberOfValues += fifteenMinValues.size();
                for (PerformanceValue value : fifteenMinValues) {
                    // History lines show each value's end time rather than its start. So a
                    // 15-minute value starting at 10:00 appears as 10:15, and a 24-hour value
                    // appears one day after its start.
                    text += "                    " + 
                            dateFormat.format(value.getEndTime().getTime()) + ": " +
                            value.getValue() + " " + measurement.getDataType().toString();
                    // Only SUSPECT_INTERVAL gets a marker; other statuses print no note.
                    if (value.getStatus() == PerformanceValue.DataStatus.SUSPECT_INTERVAL) {
                        text += " (Suspect Interval)";
                    }
                    text += getLineSeparator();
                }
            }
            final List<PerformanceValue> twentyFourHourValues = measurement.getMeasures(PerformanceValue.Type.AVERAGE_24_HOUR); 
            if (!twentyFourHourValues.isEmpty()) {
                text += "24 hour History:" + getLineSeparator();
                numberOfValues += twentyFourHourValues.size();
                for (PerformanceValue value : twentyFourHourValues) {
                    text += "                    " + 
                            dateFormat.format(value.getEndTime().getTime()) + ": " +
                            value.getValue() + " " + measurement.getDataType().toString();
                    if (value.getStatus() == PerformanceValue.DataStatus.SUSPECT_INTERVAL) {
                        text += " (Suspect Interval)";
                    }
                    text += getLineSeparator();
                }
            }
            // numberOfValues counts only CURRENT and the two average types. A measurement holding
            // only LEVEL values therefore still prints (no values).
            if (numberOfValues == 0) {
                text += "                    (no values)" + getLineSeparator();
            }
            
            text += getLineSeparator();
        }
        
        return text;
    }
    
    
    /**
     * Every line break in the report goes through this helper, which delegates to ElmUtils.
     */
    private static String getLineSeparator(){
        return ElmUtils.getSystemLineSeparator();
    }
        
    /**
     * Returns the current performance management data set as a
     * nicely formatted printable document.
     * 
     * @return Printable document containing the current set of
     *         performance management data.
     */
    public static PPrintableDoc getAsPrintableDoc(ElmPmModelGroup modelGroup){
        // The document is built from the model group itself and does not use getAsText.
        return new PmPrintableDoc(modelGroup);
    }
}
