package com.syronix.player;

import android.os.Bundle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import com.unity3d.player.UnityPlayerActivity;

/**
 * Gives the Unity activity a lifecycle: CREATE, START and RESUME are dispatched after the
 * activity's own call, PAUSE, STOP and DESTROY before it, to the registry getLifecycle() returns
 * (a subclass may return its own).
 */
public class UnityLifeCycleActivity extends UnityPlayerActivity implements LifecycleOwner {
    private final LifecycleRegistry mDefaultRegistry = new LifecycleRegistry(this);

    @Override
    public Lifecycle getLifecycle() {
        return mDefaultRegistry;
    }

    private void dispatch(Lifecycle.Event event) {
        Lifecycle lifecycle = getLifecycle();
        if (lifecycle instanceof LifecycleRegistry) {
            ((LifecycleRegistry) lifecycle).handleLifecycleEvent(event);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dispatch(Lifecycle.Event.ON_CREATE);
    }

    @Override
    protected void onStart() {
        super.onStart();
        dispatch(Lifecycle.Event.ON_START);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        dispatch(Lifecycle.Event.ON_RESUME);
    }

    @Override
    protected void onPause() {
        dispatch(Lifecycle.Event.ON_PAUSE);
        super.onPause();
    }

    @Override
    protected void onStop() {
        dispatch(Lifecycle.Event.ON_STOP);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        dispatch(Lifecycle.Event.ON_DESTROY);
        super.onDestroy();
    }
}
