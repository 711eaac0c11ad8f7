/*
 * Opens the design sample screens through their own intent builders and checks the title bar,
 * views and outlines they show. DesignTestApp sets the app up before each test, and open runs each
 * activity through its full start. titleBar asserts that the screen has no action bar before
 * returning its own title bar. The fillet test reads each image's outline through the view's
 * outline provider and compares its radius with the matching dimen.
 */
package com.syronix.design;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.graphics.Outline;

import com.syronix.design.base.CompatTitleActivity;
import com.syronix.design.test.TestColorsActivity;
import com.syronix.design.test.TestCommonActivity;
import com.syronix.design.test.TestFilletActivity;
import com.syronix.design.test.TextViewActivity;
import com.syronix.design.title.CommonTitleBar;
import com.syronix.design.widget.RoundRecyclingImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Jobs J1-J4 and J14: the design screens open from their intents with the title bar and views. */
@RunWith(RobolectricTestRunner.class)
public class DesignScreensTest {

    private Application app;

    @Before
    public void setUp() {
        app = DesignTestApp.install();
    }

    private <T extends CompatTitleActivity> T open(Class<T> type, Intent intent) {
        // setup() takes the screen through create, start and resume, so its views are in place
        // when the test looks.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The screen's own title bar (the theme gives it no action bar above). */
    private static CommonTitleBar titleBar(CompatTitleActivity screen) {
        // Fails the test if the theme added an action bar; only then is the title bar looked up.
        assertNull(screen.getSupportActionBar());
        return screen.findViewById(R.id.title_bar);
    }

    @Test
    public void screensShowTheirTitlesAndBackButtonFinishes() {
        TestColorsActivity colors = open(TestColorsActivity.class, TestColorsActivity.createTestColorsIntent(app));
        assertEquals("Colors组件", titleBar(colors).getTitleTextView().getText().toString());
        assertNotNull(colors.findViewById(R.id.act_cll));
        assertEquals("资源组件走查示例", titleBar(open(TestCommonActivity.class, TestCommonActivity.createTestCommonIntent(app)))
                .getTitleTextView().getText().toString());
        assertEquals("Text组件", titleBar(open(TextViewActivity.class, TextViewActivity.createTextViewIntent(app)))
                .getTitleTextView().getText().toString());

        // Clicking the title bar's left button must finish the screen.
        titleBar(colors).getLeftButton().performClick();
        assertTrue(colors.isFinishing());
    }

    @Test
    public void filletScreenRoundsEachImageByItsDimen() {
        TestFilletActivity fillet = open(TestFilletActivity.class, TestFilletActivity.createTestFilletIntent(app));
        assertEquals("Fillet", titleBar(fillet).getTitleTextView().getText().toString());
        // ids and dimens pair up by index: image i must be rounded by dimen i.
        int[] ids = {R.id.roundRecyclingImageView1, R.id.roundRecyclingImageView2, R.id.roundRecyclingImageView3, R.id.roundRecyclingImageView4};
        int[] dimens = {R.dimen.F_Mini, R.dimen.F_Small, R.dimen.F_Large, R.dimen.F_Max};
        for (int i = 0; i < ids.length; i++) {
            RoundRecyclingImageView view = fillet.findViewById(ids[i]);
            Outline outline = new Outline();
            // The view's provider fills a fresh outline, and its radius must equal the dimen in
            // whole pixels with no tolerance.
            view.getOutlineProvider().getOutline(view, outline);
            assertEquals(fillet.getResources().getDimensionPixelSize(dimens[i]), outline.getRadius(), 0f);
            assertNotNull(view.getDrawable());
            // Clipping to the outline must be on, because a radius alone does not round the drawn
            // image.
            assertTrue(view.getClipToOutline());
        }
    }
}
