/*
 * Registers with the accelerometer at game rate in the constructor and reports shakes to the
 * listener set on it. Readings less than 70 ms after the last kept one are skipped. For each kept
 * reading, the change in x, y and z is turned into a speed, and a speed of 3000 or more fires
 * onShake at most once per second. Nothing here unregisters the listener.
 */
package com.misarel.so.util;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * 摇一摇: listens to the accelerometer from construction on and reports a shake, at most once a
 * second.
 */
public class ShakeListener implements SensorEventListener {

    public interface OnShakeListener {
        void onShake();
    }

    /** 速度阈值 */
    private static final int SPEED_SHRESHOLD = 3000;
    /** 两次检测的时间间隔 */
    private static final int UPTATE_INTERVAL_TIME = 70;
    /** 两次摇一摇的最小间隔 */
    private static final int SHAKE_INTERVAL_TIME = 1000;

    private OnShakeListener onShakeListener;

    private float lastX;
    private float lastY;
    private float lastZ;
    private long lastUpdateTime;
    /**
     * Both times start at 0, so the first reading is always kept. Its deltas are measured from
     * zero over a very large interval, which gives a tiny speed.
     */
    private long lastShakeTime;

    public ShakeListener(Context context) {
        SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                SensorManager.SENSOR_DELAY_GAME);
    }

    public void setOnShakeListener(OnShakeListener listener) {
        onShakeListener = listener;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        long currentUpdateTime = System.currentTimeMillis();
        long timeInterval = currentUpdateTime - lastUpdateTime;
        if (timeInterval < UPTATE_INTERVAL_TIME) {
            return;
        }
        lastUpdateTime = currentUpdateTime;

        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];
        float deltaX = x - lastX;
        float deltaY = y - lastY;
        float deltaZ = z - lastZ;
        lastX = x;
        lastY = y;
        lastZ = z;

        // The size of the change divided by the elapsed milliseconds and scaled by 10000. A change
        // of 25 over 80 ms gives 25 / 80 * 10000 = 3125, which counts as a shake.
        double speed = Math.sqrt(deltaX * deltaX + deltaY * deltaY + deltaZ * deltaZ) / timeInterval * 10000;
        // Without a listener nothing is recorded, so lastShakeTime stays unchanged.
        if (speed >= SPEED_SHRESHOLD && currentUpdateTime - lastShakeTime >= SHAKE_INTERVAL_TIME
                && onShakeListener != null) {
            lastShakeTime = currentUpdateTime;
            onShakeListener.onShake();
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
