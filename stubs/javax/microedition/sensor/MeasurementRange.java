/*
 * Stand-in: the J2ME sensor API (JSR-256) as far as sensor/Accelerometer.java calls it. Android
 * has no such sensors here: nothing opens one (SensorFeatures.SENSOR_ENABLED is false).
 */
package javax.microedition.sensor;

public class MeasurementRange {

    private final double mSmallest;
    private final double mLargest;

    public MeasurementRange(double smallest, double largest, double resolution) {
        mSmallest = smallest;
        mLargest = largest;
    }

    public double getSmallestValue() {
        return mSmallest;
    }

    public double getLargestValue() {
        return mLargest;
    }
}
