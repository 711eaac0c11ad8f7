/*
 * Detects shaking of the device from the default accelerometer and calls each registered
 * listener's onShake. One lazily created instance acts as a lifecycle observer: a lifecycle owner
 * that also implements OnShakeListener is registered on ON_RESUME and removed on ON_STOP. The
 * single sensor callback is unregistered once no listener remains. Registering and unregistering
 * do nothing unless the QA-or-debug check passes.
 */
package com.syronix.sensor;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.baidu.homework.base.InitApplication;
import com.syronix.xiaolushizi.base.BaseApplication;

import java.util.Set;
import java.util.WeakHashMap;

public class SensorHelper implements LifecycleEventObserver {
    /**
     * 速度阈值，当摇晃速度达到这值后产生作用
     */
    private static final int SPEED_THRESHOLD = 5000;
    /**
     * 两次检测的时间间隔
     */
    private static final int INTERVAL_TIME = 50;
    private final Object mValues;
    /**
     * Weak keys let a listener that is no longer referenced elsewhere drop out even without
     * unRegister; every value is the one shared placeholder object, and only the key set is read.
     */
    private WeakHashMap<OnShakeListener, Object> mListeners;
    /**
     * Time and axis readings of the last sample that passed the interval check; all start at zero,
     * so the first sample's interval is the whole current time and its computed speed is close to
     * zero.
     */
    private long lastUpdateTime;
    private float lastX;
    private float lastY;
    private float lastZ;
    private final SensorManager sensorManager;
    private final Sensor sensor;

    /**
     * The holder class is initialized on the first with() call, so the constructor runs once,
     * lazily, and needs the application object to be available by then.
     */
    private static final class Holder {
        private static final SensorHelper INSTANCE = new SensorHelper();
    }

    public static SensorHelper with() {
        return Holder.INSTANCE;
    }

    private final SensorEventListener mSensorEventListener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {
            long currentUpdateTime = System.currentTimeMillis();
            long timeInterval = currentUpdateTime - lastUpdateTime;
            // Samples closer than 50 ms to the last accepted one are dropped without updating the
            // stored time or readings.
            if (timeInterval < INTERVAL_TIME) {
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
            // Size of the change per millisecond, scaled by 10000; with a 50 ms gap a change of 25
            // gives 25 / 50 * 10000 = 5000, just reaching the threshold, while a change of 1 gives
            // only 200.
            double speed = Math.sqrt(deltaX * deltaX + deltaY * deltaY + deltaZ * deltaZ) / timeInterval * 10000;
            if (speed >= SPEED_THRESHOLD) {
                notifyListeners();
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {

        }
    };

    private SensorHelper() {
        mValues = new Object();
        sensorManager = (SensorManager) BaseApplication.getApplication().getSystemService(Context.SENSOR_SERVICE);
        sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
    }

    private void register(OnShakeListener listener) {
        if (!InitApplication.isQaOrDebug()) {
            return;
        }
        if (sensorManager != null && sensor != null) {
            if (mListeners == null) {
                mListeners = new WeakHashMap<>();
            }
            mListeners.put(listener, mValues);
            sensorManager.registerListener(mSensorEventListener, sensor, SensorManager.SENSOR_DELAY_GAME);
        }
    }

    private void unRegister(OnShakeListener listener) {
        if (!InitApplication.isQaOrDebug()) {
            return;
        }
        if (mListeners != null) {
            mListeners.remove(listener);
        }
        if (sensorManager != null && (mListeners == null || mListeners.isEmpty())) {
            // Unregisters the single shared sensor callback once no listener remains.
            sensorManager.unregisterListener(mSensorEventListener);
        }
    }

    private void notifyListeners() {
        if (mListeners != null && mListeners.size() > 0) {
            Set<OnShakeListener> onShakeListeners = mListeners.keySet();
            for (OnShakeListener onShakeListener : onShakeListeners) {
                if (onShakeListener != null) {
                    onShakeListener.onShake();
                }
            }
        }
    }

    @Override
    public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
        if (!(source instanceof OnShakeListener)) {
            return;
        }
        OnShakeListener shakeListener = (OnShakeListener) source;
        if (event == Lifecycle.Event.ON_RESUME) {
            register(shakeListener);
        } else if (event == Lifecycle.Event.ON_STOP) {
            unRegister(shakeListener);
        }
    }

    public interface OnShakeListener {
        void onShake();
    }
}
