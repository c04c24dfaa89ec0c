/*
 * Stand-in: the J2ME sensor API (JSR-256) as far as sensor/Accelerometer.java calls it. Android
 * has no such sensors here: nothing opens one (SensorFeatures.SENSOR_ENABLED is false).
 */
package javax.microedition.sensor;

public interface SensorConnection {

    void setDataListener(DataListener listener, int bufferSize);
}
