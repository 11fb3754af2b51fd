// Stand-in for the mobile-keys SDK's moving-average signal filter that forgets old readings
// (outside code no registry serves); not the vendor's code.
package com.assaabloy.mobilekeys.api.ble.filter;

public class AmnesiacArmaSignalFilter implements SignalFilter {
    private final double coefficient;
    private final long memoryMillis;
    private boolean hasValue;
    private double value;
    private long lastTimeMillis;

    /**
     * @param coefficient  weight of a new reading, 0..1
     * @param memoryMillis after this long without readings the filter starts again from the next one
     */
    public AmnesiacArmaSignalFilter(double coefficient, long memoryMillis) {
        this.coefficient = coefficient;
        this.memoryMillis = memoryMillis;
    }

    @Override
    public double filter(double reading, long timeMillis) {
        if (!hasValue || timeMillis - lastTimeMillis > memoryMillis) {
            value = reading;
            hasValue = true;
        } else {
            value += coefficient * (reading - value);
        }
        lastTimeMillis = timeMillis;
        return value;
    }
}
