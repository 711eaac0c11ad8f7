/*
 * Stand-in for the push SDK (the maker's wrapper over techain push, which can't be had here):
 * the handler that gets each push message.
 */
package com.homework.lib_techain_push;

import android.content.Context;
import android.os.Bundle;

public interface a_2 {
    void dealWith(Bundle bundle, Context context);
}
