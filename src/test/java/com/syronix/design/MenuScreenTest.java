/*
 * Opens the menu demo screen through the intent built by TestMenuActivity and presses its buttons,
 * checking which menu class each popup holds, the texts it shows and how selection moves. The
 * shared click helper presses a button, idles the main looper and takes the newest PopupWindow
 * from the application's shadow. It fails the test at once if that popup is not showing. Selection
 * is read through isSelected on views found by their text. The common-menu test counts matching
 * TextViews to see items added while the popup stays open, then moves the looper clock on so the
 * close animation can finish.
 */
package com.syronix.design;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;

import com.syronix.design.menu.view.ChoiceMenuView;
import com.syronix.design.menu.view.CommonMenuView;
import com.syronix.design.menu.view.HintMenuView;
import com.syronix.design.menu.view.MoreMenuView;
import com.syronix.design.menu.view.SingleMenuView;
import com.syronix.design.test.TestMenuActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Job J5: each button of the menu screen shows its menu; choices give their toasts. */
@RunWith(RobolectricTestRunner.class)
public class MenuScreenTest {

    /**
     * Kept so the tests can ask its shadow for the latest popup window.
     */
    private Application app;
    private TestMenuActivity activity;

    @Before
    public void setUp() {
        app = DesignTestApp.install();
        // The activity starts with the intent its own factory builds from the app.
        activity = Robolectric.buildActivity(TestMenuActivity.class, TestMenuActivity.createTestMenuIntent(app)).setup().get();
        DesignTestApp.top = activity;
    }

    /**
     * Returns the newest popup after the click; if the button opened nothing new, the assertion or
     * a null window fails the test.
     */
    private PopupWindow click(int id) {
        activity.findViewById(id).performClick();
        // Idling first lets a show that was posted to the main looper run before the popup is
        // looked up.
        shadowOf(Looper.getMainLooper()).idle();
        PopupWindow window = shadowOf(app).getLatestPopupWindow();
        assertTrue(window.isShowing());
        return window;
    }

    @Test
    public void eachButtonShowsItsMenu() {
        assertNotNull(DesignTestApp.findText(activity.findViewById(R.id.title_bar), "下拉菜单"));
        View hint = click(R.id.uxc_menu_pop).getContentView();
        assertTrue(hint instanceof HintMenuView);
        for (String text : new String[]{"分享", "购物", "收藏"}) {
            assertNotNull(text, DesignTestApp.findText(hint, text));
        }

        View single = click(R.id.uxc_single_menu).getContentView();
        assertTrue(single instanceof SingleMenuView);
        assertNotNull(DesignTestApp.findText(single, "列表文案单行2"));

        PopupWindow choiceWindow = click(R.id.uxc_more_menu);
        View choice = choiceWindow.getContentView();
        assertTrue(choice instanceof ChoiceMenuView);
        assertNotNull(DesignTestApp.findText(choice, "正常态0"));
        // Item 4 starts selected, so the later checks see the selection move rather than just
        // appear.
        assertTrue(DesignTestApp.findText(choice, "选中态4").isSelected());
        // single choice: picking item 0 moves the selection there
        DesignTestApp.findText(choice, "正常态0").performClick();
        assertTrue(DesignTestApp.findText(choice, "正常态0").isSelected());
        assertFalse(DesignTestApp.findText(choice, "选中态4").isSelected());
        // a tap on the dim layer closes the menu
        ((ChoiceMenuView) choice).getLayerLayout().performClick();
        assertFalse(choiceWindow.isShowing());

        // The second choice-menu button is expected to build a focusable popup; focus is checked
        // only here.
        PopupWindow focusable = click(R.id.uxc_more_menu1);
        assertTrue(focusable.getContentView() instanceof ChoiceMenuView);
        assertTrue(focusable.isFocusable());
    }

    @Test
    public void groupedMenuLongPressReportsItemAndOkClicks() {
        View more = activity.findViewById(R.id.uxc_more_menu2);
        // This button responds to a long press, so performLongClick is used and the latest popup
        // is read directly instead of through click().
        more.performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        View menu = shadowOf(app).getLatestPopupWindow().getContentView();
        assertTrue(menu instanceof MoreMenuView);
        assertNotNull(DesignTestApp.findText(menu, "年级"));
        DesignTestApp.findText(menu, "正常态3").performClick();
        // The toast is the fixed prefix followed by the clicked index, here 3.
        assertEquals("点击了 3", ShadowToast.getTextOfLatestToast());
        // multiple choice: a second item keeps the first selected
        DesignTestApp.findText(menu, "正常态2").performClick();
        assertTrue(DesignTestApp.findText(menu, "正常态3").isSelected());
        DesignTestApp.findText(menu, "确定").performClick();
        // The ok toast is the prefix with nothing after it, as the exact text shows.
        assertEquals("点击了 ", ShadowToast.getTextOfLatestToast());

        // A plain click on the same button opens a different menu, whose confirm text is checked.
        View clicked = click(R.id.uxc_more_menu2).getContentView();
        assertNotNull(DesignTestApp.findText(clicked, "确认"));
    }

    /**
     * Counts the TextViews whose text equals the string exactly; contentEquals compares against
     * any CharSequence, so spanned text counts too.
     */
    private static int count(View root, String text) {
        int n = 0;
        for (android.widget.TextView tv : DesignTestApp.findAll(root, android.widget.TextView.class)) {
            n += text.contentEquals(tv.getText()) ? 1 : 0;
        }
        return n;
    }

    @Test
    public void commonMenuAddsItemsWhileShownAndClosesWithItsAnimation() {
        PopupWindow window = click(R.id.uxc_more_menu3);
        CommonMenuView menu = (CommonMenuView) window.getContentView();
        // two groups of 学科 each hold 选中态4; the click while shown appends the flat list
        assertEquals(2, count(menu, "选中态4"));
        // A click while the popup is open reuses the same window and adds one more 选中态4 row,
        // taking the count from 2 to 3.
        activity.findViewById(R.id.uxc_more_menu3).performClick();
        assertSame(window, shadowOf(app).getLatestPopupWindow());
        assertEquals(3, count(menu, "选中态4"));

        // The layer click starts the close animation, so the window stays showing until the looper
        // clock has moved 300 ms on.
        menu.getLayerLayout().performClick();
        assertTrue(window.isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertFalse(window.isShowing());
    }
}
