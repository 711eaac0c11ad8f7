/*
 * Checks SensorHelper's shake detection with a LifecycleOwner that is also its OnShakeListener.
 * SensorHelper.with() observes the owner's lifecycle: resuming registers its accelerometer
 * listener and stopping removes it. Shakes are counted in the shakes field. The full app start
 * runs first, which also adds an accelerometer, and a debug timestamp is written before the owner
 * resumes.
 */
package com.syronix.sensor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.Sensor;
import android.hardware.SensorManager;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import com.baidu.homework.common.utils.PreferenceUtils;
import com.syronix.debug.DebugSharePreference;
import com.syronix.player.UnityStart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.util.ReflectionHelpers;

/** Shake detection: on for resumed owners that listen, in a debug session, off once they stop. */
@RunWith(RobolectricTestRunner.class)
public class ShakeTest {
    private int shakes;

    /**
     * The owner doubles as the shake listener, and its registry drives the lifecycle events that
     * SensorHelper observes.
     */
    private class Owner implements LifecycleOwner, SensorHelper.OnShakeListener {
        final LifecycleRegistry registry = new LifecycleRegistry(this);

        @Override
        public Lifecycle getLifecycle() {
            return registry;
        }

        @Override
        public void onShake() {
            shakes++;
        }
    }

    @Test
    public void aFastMoveOfTheDeviceIsAShakeWhileTheOwnerRuns() throws Exception {
        UnityStart.start();
        // a debug session switched on now (nothing in the app writes it)
        PreferenceUtils.fetchPreference("DebugSharePreference").edit()
                .putLong(DebugSharePreference.KEY_IS_DEBUG.name(), System.currentTimeMillis()).commit();
        Owner owner = new Owner();
        owner.registry.addObserver(SensorHelper.with());
        // Resuming the owner makes SensorHelper register its sensor listener.
        owner.registry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);

        SensorManager sensors = ReflectionHelpers.getField(SensorHelper.with(), "sensorManager");
        Sensor accelerometer = sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        // Two readings about 60 ms apart, from 0 to 40 on every axis, make a move fast enough to
        // count as one shake.
        move(sensors, accelerometer, 0);
        Thread.sleep(60);
        move(sensors, accelerometer, 40);
        assertEquals(1, shakes);

        owner.registry.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
        // Stopping unregisters the listener that SensorHelper holds in mSensorEventListener.
        assertFalse(shadowOf(sensors).hasListener(ReflectionHelpers.getField(SensorHelper.with(), "mSensorEventListener")));
    }

    private static void move(SensorManager sensors, Sensor sensor, float v) {
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(sensor).setValues(new float[]{v, v, v}).build());
    }
}
