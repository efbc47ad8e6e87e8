/*
 * Serializable holder that pairs an OutOfMemoryError with a message and a detail text, read back
 * through plain getters. The measurement constructor takes both texts from the result's summary
 * and details, while the error constructor leaves them empty.
 */
package com.nokia.em.bts.common.rfview.filevisualization;

import java.io.Serializable;

import com.nokia.em.bts.common.rfview.rfdata.MeasurementData;

public class ErrorInfo implements Serializable {

    private OutOfMemoryError error;
    private String message;
    private String detail;

    public ErrorInfo(OutOfMemoryError error) {
        this.error = error;
        this.message = ""; 
        this.detail = ""; 
    }
    
    public ErrorInfo(MeasurementData measurementResult) {
        this.error = measurementResult;
        this.message = measurementResult.getSummary();
        this.detail = measurementResult.getDetails();
    }

    public OutOfMemoryError getError() {
        return error;
    }
    
    public String getMessage() {
        return message;
    }

    public String getDetail() {
        return detail;
    }
}
