/*
 * Converts JSR-256 acceleration readings into three scaled integer axis values. open derives a
 * scale and bias per channel and registers this object as the data listener. The sensor then calls
 * dataReceived, which fills mAccel, and getAcceleration copies it out; both are synchronized, so a
 * reader never sees a partly written set.
 */
package sensor;

import javax.microedition.sensor.ChannelInfo;
import javax.microedition.sensor.Data;
import javax.microedition.sensor.DataListener;
import javax.microedition.sensor.MeasurementRange;
import javax.microedition.sensor.SensorConnection;

public class Accelerometer extends SensorBase implements DataListener {

	private static final String QUANTITY = "acceleration";
	private static final String CONTEXT = null;

	private String[] mChannelNames;
	private int[] mChannelDataTypes;

	/**
	 * Latest per-axis result, indexed like the channel name and type arrays; written by
	 * dataReceived and read by getAcceleration.
	 */
	private int[] mAccel;

	private float[] mBias;
	private float[] mScale;

	// +--------------------------+
	// | interface: DataListener  |
	// +--------------------------+

	@Override
	public synchronized void dataReceived(SensorConnection sensorConnection, Data[] data, boolean isDataLost) {
		int numData = data.length;

		String[] channelNames = mChannelNames;
		int[] channelDataTypes = mChannelDataTypes;

		int[] accel = mAccel;

		float[] bias = mBias;
		float[] scale = mScale;
		for (int i = 0; i < SensorFeatures.ACCEL_CHANNEL_MAX; i++) {
			accel[i] = 0;
		}

		for (int iData = 0; iData < numData; iData++) {
			Data sample = data[iData];

			for (int iChannel = 0; iChannel < SensorFeatures.ACCEL_CHANNEL_MAX; iChannel++) {
				// Samples are matched to an axis by channel name, not by their position in the
				// data array.
				if (sample.getChannelInfo().getName().equals(channelNames[iChannel])) {
					int dataType = channelDataTypes[iChannel];

					if (dataType == ChannelInfo.TYPE_INT) {
						// Only the first value of each sample is used; it is scaled, offset,
						// truncated toward zero and summed into its axis.
						accel[iChannel] += (int) ((sample.getIntValues()[0] * scale[iChannel]) + bias[iChannel]);
					} else if (dataType == ChannelInfo.TYPE_DOUBLE) {
						accel[iChannel] += (int) ((((float) sample.getDoubleValues()[0]) * scale[iChannel]) + bias[iChannel]);
					}
				}
			}
		}

		for (int i = 0; i < SensorFeatures.ACCEL_CHANNEL_MAX; i++) {
			// Averages over the listener buffer size; with ACCEL_BUFFER_SIZE of 1 this divides by
			// one.
			accel[i] = accel[i] / SensorFeatures.ACCEL_BUFFER_SIZE;
		}
	}

	// --------------------------------------


	public synchronized void getAcceleration(int[] out) {
		// If the sensor is unavailable, out is left untouched; out must hold at least three
		// elements.
		if (isSensorAvailable() ) {
			int[] srcAccel = mAccel;
			out[0] = srcAccel[0];
			out[1] = srcAccel[1];
			out[2] = srcAccel[2];
		}
	}


	// --------------------------------------

	public void open() {
		if (isSensorAvailable() ) {

			ChannelInfo[] channelInfos = getSensorInfo().getChannelInfos();

			mChannelNames = new String[SensorFeatures.ACCEL_CHANNEL_MAX];
			mChannelDataTypes = new int[SensorFeatures.ACCEL_CHANNEL_MAX];

			mAccel = new int[SensorFeatures.ACCEL_CHANNEL_MAX];

			mBias = new float[SensorFeatures.ACCEL_CHANNEL_MAX];
			mScale = new float[SensorFeatures.ACCEL_CHANNEL_MAX];

			int[] accelScale = new int[]{ SensorFeatures.ACCEL_SCALE_AX, SensorFeatures.ACCEL_SCALE_AY, SensorFeatures.ACCEL_SCALE_AZ };

			int max = channelInfos.length;
			for (int iChannel = 0; iChannel < max; iChannel++) {
				ChannelInfo info = channelInfos[iChannel];

				mChannelNames[iChannel] = info.getName();
				mChannelDataTypes[iChannel] = info.getDataType();

				MeasurementRange[] subRanges = info.getMeasurementRanges();
				// Only the first measurement range is read; when it is null, the channel is
				// treated as spanning -1 to 1.
				MeasurementRange subRange = subRanges[0];

				float startValue = -1.0f;
				float endValue = 1.0f;
				if (subRange != null) {
					startValue = (float) subRange.getSmallestValue();
					endValue = (float) subRange.getLargestValue();
				}

				float range = endValue - startValue;
				float internalScale = 2048.0f / 1024.0f;

				// Example: a range of -2 to 2 gives range 4 and internalScale 2, so the X scale is
				// 1024*2/4 = 512 and the Z scale is -5120*2/4 = -2560; the bias is 0 + 4/4096,
				// about 0.001, so a reading of 1.0 on X becomes 512.
				mScale[iChannel] = accelScale[iChannel] * internalScale / range;
				mBias[iChannel] = (startValue + endValue) * 0.5f + (range / (2.0f * 2048.0f));
			}

			// Registered last, so no callback can arrive before the arrays that dataReceived reads
			// exist.
			getSensor().setDataListener(this, SensorFeatures.ACCEL_BUFFER_SIZE);
		}
	}
}
