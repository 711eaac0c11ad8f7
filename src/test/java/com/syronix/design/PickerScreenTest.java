/*
 * Exercises the picker demo screen. Each test clicks a button, takes the newest Dialog from
 * ShadowDialog, works the WheelView or RecyclerView inside it and checks the toast that the
 * confirm or cancel path produces. turn moves a wheel by dragging it and asserts it landed on the
 * wanted index; the year wheels count from 1901, so 2024 is index 123. The region picker needs
 * province data parsed off the main thread, so openRegion reopens the dialog until the province
 * list has items. pick lays out each RecyclerView by hand so its view holders exist before a row
 * is clicked.
 */
package com.syronix.design;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.syronix.design.picker.contrarywind.view.WheelView;
import com.syronix.design.test.TestPickerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Job J6: the picker screen's time, date, lunar and region pickers and what a choice shows. */
@RunWith(RobolectricTestRunner.class)
public class PickerScreenTest {

    private TestPickerActivity activity;

    @Before
    public void setUp() throws Exception {
        Application app = DesignTestApp.install();
        activity = Robolectric.buildActivity(TestPickerActivity.class, TestPickerActivity.createTestPickerIntent(app)).setup().get();
        DesignTestApp.top = activity;
    }

    /**
     * Returns the decor view of the dialog the button opened, so text lookups cover the whole
     * dialog window.
     */
    private View open(int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog.getWindow().getDecorView();
    }

    private static void turn(WheelView wheel, int toIndex) {
        // The distance assumes five rows fill the wheel's height: going from item 3 to item 1
        // drags 2 * height / 5, with the sign giving the direction; the assertion catches a drag
        // that stops on a neighbouring row.
        DesignTestApp.drag(wheel, (wheel.getCurrentItem() - toIndex) * wheel.getHeight() / 5f);
        assertEquals(toIndex, wheel.getCurrentItem());
    }

    @Test
    public void timeAndDatePickersToastTheChosenTimeAndCancelCloses() {
        assertNotNull(DesignTestApp.findText(activity.findViewById(R.id.title_bar), "选择器"));
        // All three buttons share the title and confirm flow; each confirm toasts a full date and
        // time matching the pattern and closes its dialog.
        for (int id : new int[]{R.id.uxc_time, R.id.uxc_date, R.id.uxc_lunar}) {
            View picker = open(id);
            assertNotNull(DesignTestApp.findText(picker, "时间选择框"));
            DesignTestApp.findText(picker, "确定").performClick();
            assertTrue(ShadowToast.getTextOfLatestToast().matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2}"));
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        }
        // The returned view is not needed, because the cancel button is looked up again from the
        // latest dialog.
        open(R.id.uxc_date);
        DesignTestApp.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "取消").performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void datePickerKeepsDaysInTheChosenMonth() {
        View picker = open(R.id.uxc_date);
        List<WheelView> wheels = DesignTestApp.findAll(picker, WheelView.class);
        // The wheels come in view order: year, month, day. Index 123 is 2024, month index 1 is the
        // second month and day index 28 is the 29th, which February has only in a leap year.
        turn(wheels.get(0), 2024 - 1901);
        turn(wheels.get(1), 1);
        turn(wheels.get(2), 28);
        assertEquals("29日", wheels.get(2).getCurrentText());
        // a month with fewer days pulls the day back into range
        turn(wheels.get(0), 2023 - 1901);
        assertEquals("28日", wheels.get(2).getCurrentText());
        DesignTestApp.findText(picker, "确定").performClick();
        assertEquals("2023-02-28 00:00:00", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void lunarPickerCountsLeapMonthsAndGivesTheSolarDate() {
        View picker = open(R.id.uxc_lunar);
        List<WheelView> wheels = DesignTestApp.findAll(picker, WheelView.class);
        // In the lunar picker the month list includes the leap month, so in 2023 index 12 is the
        // last month and index 2 is the leap month right after the second month.
        turn(wheels.get(0), 2023 - 1901);
        turn(wheels.get(1), 12);
        assertEquals("腊月", wheels.get(1).getCurrentText());
        turn(wheels.get(1), 2);
        assertEquals("闰二月", wheels.get(1).getCurrentText());
        turn(wheels.get(2), 0);
        assertEquals("初一", wheels.get(2).getCurrentText());
        DesignTestApp.findText(picker, "确定").performClick();
        // The first day of that leap month is converted to its solar date for the toast.
        assertEquals("2023-03-22 00:00:00", ShadowToast.getTextOfLatestToast());

        picker = open(R.id.uxc_lunar);
        wheels = DesignTestApp.findAll(picker, WheelView.class);
        // In 2024 month index 0 is the first month and day index 14 is the fifteenth day; the
        // toast gives the matching solar date.
        turn(wheels.get(0), 2024 - 1901);
        turn(wheels.get(1), 0);
        turn(wheels.get(2), 14);
        assertEquals("十五", wheels.get(2).getCurrentText());
        DesignTestApp.findText(picker, "确定").performClick();
        assertEquals("2024-02-24 00:00:00", ShadowToast.getTextOfLatestToast());
    }

    private View openRegion() throws InterruptedException {
        // province.json is parsed on a worker thread; wait for it before opening the picker
        for (int i = 0; i < 100; i++) {
            // Each attempt opens a new dialog and dismisses it if the list is still empty, so the
            // next attempt builds its adapter from the data parsed so far; 100 attempts of 20 ms
            // allow about two seconds.
            View region = open(R.id.uxc_region);
            RecyclerView provinces = region.findViewById(R.id.province_listview);
            if (provinces.getAdapter() != null && provinces.getAdapter().getItemCount() > 0) {
                return region;
            }
            ShadowDialog.getLatestDialog().dismiss();
            Thread.sleep(20);
        }
        throw new AssertionError("province.json was not parsed");
    }

    private static void pick(View region, int listId, int position) {
        RecyclerView list = region.findViewById(listId);
        // Idling lets adapter updates posted by the previous click reach the list before it is
        // measured.
        shadowOf(Looper.getMainLooper()).idle();
        // An exact 1080 by 1200 measure and layout creates the rows, so
        // findViewHolderForAdapterPosition returns a holder instead of null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1200);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @Test
    public void regionPickerToastsProvinceCityAndAreaAndCancelReportsInRange() throws Exception {
        View region = openRegion();
        assertNotNull(DesignTestApp.findText(region, "城市选择"));
        // Picking a province moves to the city step, whose label shows the prompt text until a
        // city is chosen.
        pick(region, R.id.province_listview, 1);
        assertEquals("请选择", ((TextView) region.findViewById(R.id.city_tv)).getText().toString());
        pick(region, R.id.city_listview, 1);
        // Choosing an area completes the pick, and the toast joins the province, city and area
        // with no separator.
        pick(region, R.id.district_listview, 1);
        assertEquals("广东省深圳市南山区", ShadowToast.getTextOfLatestToast());

        // back to the province tab: a smaller province resets the city and area picks
        region.findViewById(R.id.province_tv).performClick();
        pick(region, R.id.province_listview, 0);
        // The cancel view is found by its tag; cancelling still toasts the picks after the reset,
        // here the first province's first city and area, and then closes the dialog.
        View cancel = region.findViewWithTag("cancel");
        cancel.performClick();
        assertEquals("北京市北京市东城区", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
