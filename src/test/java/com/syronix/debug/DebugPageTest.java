package com.syronix.debug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.widget.Button;
import android.widget.EditText;

import com.syronix.player.UnityStart;
import com.unity3d.player.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The debug page, under its own title bar alone: it keeps the address typed, rejects an empty or non-http one, and opens the rest. */
@RunWith(RobolectricTestRunner.class)
public class DebugPageTest {

    @Test
    public void theDebugPageChecksSavesAndOpensAnAddress() {
        UnityStart.start();
        DebugActivity page = Robolectric.buildActivity(DebugActivity.class).setup().get();
        assertNull(page.getSupportActionBar()); // only its own title bar shows
        EditText href = page.findViewById(R.id.et_h5_href);
        Button open = page.findViewById(R.id.btn_to_open_h5);

        open.performClick();
        assertEquals("地址不能为空", ShadowToast.getTextOfLatestToast());
        href.setText("ftp://x");
        open.performClick();
        assertEquals("请输入http/https链接", ShadowToast.getTextOfLatestToast());
        href.setText("https://h/p?a=1");
        open.performClick();

        DebugActivity again = Robolectric.buildActivity(DebugActivity.class).setup().get();
        assertEquals("https://h/p?a=1", ((EditText) again.findViewById(R.id.et_h5_href)).getText().toString());
    }
}
