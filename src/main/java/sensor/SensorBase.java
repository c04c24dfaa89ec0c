package sensor;

import javax.microedition.sensor.SensorConnection;
import javax.microedition.sensor.SensorInfo;

/**
 * Base of the sensor readers. This platform offers no JSR-256 sensor (SensorFeatures.SENSOR_ENABLED
 * is false), so no sensor is ever available.
 */
public class SensorBase {

	protected boolean isSensorAvailable() {
		return false;
	}

	protected SensorInfo getSensorInfo() {
		return null;
	}

	protected SensorConnection getSensor() {
		return null;
	}
}
