package com.syronix.baseutil;

/**
 * Hears the new cipher key after the anti-spam state is set up or reset.
 */
public interface UpdateListener {
    void onUpdate(String token);
}
