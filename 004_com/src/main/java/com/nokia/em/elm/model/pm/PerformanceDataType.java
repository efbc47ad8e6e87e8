/*
 * Lists the units in which PM measurements are given. Each unit is bound to the label text that
 * toString returns, and the PM text export prints that label after each value.
 */
package com.nokia.em.elm.model.pm;

/**
 * Different type of measure units for PM data.
 * 
 */
public enum PerformanceDataType {
    COUNTER                ("")           ,
    MILLISECOND            ("ms")         ,
    SECOND                 ("s")          ,
    MINUTE                 ("min")        ,
    DBM                    ("dBm")        ,
    KELVIN_01              ("K")          ,
    CELSIUS_01             ("Celsius")    ,
    FAHRENHEIT_01          ("Fahrenheit") ,
    MILLIVOLT              ("mV")         ,
    VOLT                   ("V")          ,
    MILLIWATT              ("mW")         ,
    WATT                   ("W")          ,
    MILLIAMPERE            ("mA")         ,
    MILLIAMPEREHOUR        ("mAh")        ,
    AMPEREHOUR             ("Ah")         ,
    WATTSECOND             ("Ws")         ,
    KILOWATTHOUR           ("kWh")        ,
    UNKNOWN                ("UNKNOWN TYPE");

    private String text;
    
    PerformanceDataType(String aText){
        text = aText;
    }
    
    /**
     * Because this overrides Enum.toString, concatenation and printing give the label, while
     * name() still gives the constant name, such as MILLIVOLT.
     */
    public String toString(){
        return text;
    }
}
