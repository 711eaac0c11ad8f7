/*
 * Drives the design library's dialogs and the page loading spinner inside a Robolectric activity,
 * checking what they show, which callbacks their buttons fire and how they close. Each test gets a
 * fresh TestCommonActivity from setUp, creates a dialog through one of two DialogUtil classes and
 * shows it. It then finds views by their text under the dialog's decor view or bottom-sheet frame,
 * clicks them and asserts on the recorded clicks or on isShowing. Where a show or cancel posts
 * work to the main looper, the test idles that looper before asserting. The spinner test follows
 * one LoadingSpinView through show, dismiss and a second show.
 */
package com.syronix.design;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.quavibex.PaopaoPinyin.hybrid.widgets.PinyinLoadingHolder;
import com.syronix.design.dialog.DialogUtil;
import com.syronix.design.spin.LoadingSpinView;
import com.syronix.design.test.TestCommonActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Jobs J11 (bottom sheet dialog, toasts), J12 (the view, message, head image and slide list dialogs) and J13 (the web page spinner). */
@RunWith(RobolectricTestRunner.class)
public class DialogAndSpinTest {

    /**
     * Built anew in setUp for each test; it is also the context for every view and dialog the
     * tests create.
     */
    private Activity activity;

    @Before
    public void setUp() {
        DesignTestApp.install();
        // setup() takes the activity through create, start and resume, so it has a window that
        // dialogs can attach to.
        activity = Robolectric.buildActivity(TestCommonActivity.class).setup().get();
        // The static top field is set to this test's activity, replacing the one left by the
        // previous test.
        DesignTestApp.top = activity;
    }

    @Test
    public void bottomSheetShowsTitleAndViewAndDismisses() {
        // This is the design package's DialogUtil; the message and view dialog tests use another
        // class with the same simple name, so they spell out its full name.
        DialogUtil dialogUtil = new DialogUtil();
        TextView content = new TextView(activity);
        content.setText("share list");
        // The builder calls chain, and show() returns the BottomSheetDialog itself, so the test
        // keeps a handle for the later isShowing checks.
        BottomSheetDialog dialog = dialogUtil.bottomSheetDialog(activity, 800, 800).setView(content).setTitleText("T").show();
        // Idling the main looper lets any work the dialog posted on show run before its views are
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dialog.isShowing());
        // The Material bottom sheet frame holds both the title and the content, so the texts are
        // searched under it rather than under the whole window.
        View sheet = dialog.findViewById(com.google.android.material.R.id.design_bottom_sheet);
        assertNotNull(DesignTestApp.findText(sheet, "T"));
        assertNotNull(DesignTestApp.findText(sheet, "share list"));
        assertNotNull(sheet.getBackground());

        // The same DialogUtil that showed the sheet closes it, as the next assertion checks.
        dialogUtil.dismissViewDialog();
        assertFalse(dialog.isShowing());

        // showToast is static, and ShadowToast keeps the latest toast text so it can be read back.
        DialogUtil.showToast("x");
        assertEquals("x", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void messageDialogReportsButtonsAndDismisses() {
        com.baidu.homework.common.ui.dialog.DialogUtil dialogUtil = new com.baidu.homework.common.ui.dialog.DialogUtil();
        final StringBuilder clicks = new StringBuilder();
        // A click on the right button must call only OnRightButtonClick, leaving "R" in the
        // builder, and must also close the dialog.
        android.app.Dialog dialog = dialogUtil.messageDialog(activity).title("标题").message("内容")
                .leftButton("取消").rightButton("确认")
                .clickListener(new com.baidu.homework.common.ui.dialog.DialogUtil.ButtonClickListener() {
                    @Override
                    public void OnLeftButtonClick() {
                        clicks.append("L");
                    }

                    @Override
                    public void OnRightButtonClick() {
                        clicks.append("R");
                    }
                }).show();
        View root = dialog.getWindow().getDecorView();
        assertNotNull(DesignTestApp.findText(root, "内容"));
        // performClick runs the listener synchronously, so no looper idle is needed before the
        // checks.
        DesignTestApp.findText(root, "确认").performClick();
        assertEquals("R", clicks.toString());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void viewDialogGivesModifiersItsFramedContentAndReportsCancel() {
        com.baidu.homework.common.ui.dialog.DialogUtil dialogUtil = new com.baidu.homework.common.ui.dialog.DialogUtil();
        TextView rows = new TextView(activity);
        rows.setText("拍照");
        // A one-element array holds the flag because a lambda can only capture effectively final
        // locals.
        final boolean[] cancelled = {false};
        android.app.Dialog dialog = dialogUtil.viewDialog(activity).view(rows).cancelable(true)
                .cancelListener(d -> cancelled[0] = true)
                .modifier(new com.baidu.homework.common.ui.dialog.core.BaseDialogModifier() {
                    @Override
                    public void customModify(com.baidu.homework.common.ui.dialog.core.AlertController controller, View contentView) {
                        // The base changes run first; the override then clears the content's left
                        // margin and the custom content frame's padding, which needs the content's
                        // layout params to be FrameLayout params.
                        super.customModify(controller, contentView);
                        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) contentView.getLayoutParams();
                        params.leftMargin = 0;
                        contentView.findViewById(com.dradenor.lib.R.id.iknow_alert_dialog_custom_content).setPadding(0, 0, 0, 0);
                    }
                }.setAnimFromBottom(true))
                .noBackground(true).show();
        assertTrue(dialog.isShowing());
        // assertSame shows that the exact view passed to view() sits in the dialog.
        assertSame(rows, DesignTestApp.findText(dialog.getWindow().getDecorView(), "拍照"));
        // cancel() is used rather than dismiss() because only cancel fires the cancel listener;
        // Dialog posts that call, so the looper is idled before the flag is read.
        dialog.cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(cancelled[0]);
    }

    @Test
    public void headImageAndSlideListDialogsReportTheirClicks() {
        DialogUtil dialogUtil = new DialogUtil();
        final StringBuilder clicks = new StringBuilder();
        // The ok click appends "ok;" first, so the final combined string also proves the click
        // order across both dialogs.
        android.app.Dialog head = dialogUtil.headImageDialog(activity).setTitleText("头像").setOkButtonText("好的")
                .setHeadImageCallBack(new com.syronix.design.dialog.template.listener.HeadImageCallBack() {
                    @Override
                    public void onOkClick() {
                        clicks.append("ok;");
                    }

                    @Override
                    public void onCancelClick() {
                    }
                }).show();
        View root = head.getWindow().getDecorView();
        assertNotNull(DesignTestApp.findText(root, "头像"));
        DesignTestApp.findText(root, "好的").performClick();

        // Each MenuBean gets a label, a boolean and an int, passed as given; the row at position 1
        // shows the second label.
        java.util.List<com.syronix.design.menu.bean.MenuBean> items = java.util.Arrays.asList(
                new com.syronix.design.menu.bean.MenuBean("从相册选择", false, 0),
                new com.syronix.design.menu.bean.MenuBean("拍照", false, 1));
        BottomSheetDialog sheet = dialogUtil.slideListVerticalDialog(activity).setSlideBeanList(items)
                .setISlideCallBack(new com.syronix.design.dialog.template.listener.ISlideCallBack() {
                    @Override
                    public void onItemClick(int position) {
                        clicks.append("item").append(position).append(';');
                    }

                    @Override
                    public void onCancelClick() {
                        clicks.append("cancel;");
                    }
                }).setCancelText("算了").show();
        View list = sheet.findViewById(com.google.android.material.R.id.design_bottom_sheet);
        // Clicking the row at position 1 should append "item1;", and the cancel text set through
        // setCancelText should call onCancelClick.
        DesignTestApp.findText(list, "拍照").performClick();
        DesignTestApp.findText(list, "算了").performClick();
        // The expected string lists the three callbacks in click order, so a missing or doubled
        // call changes it.
        assertEquals("ok;item1;cancel;", clicks.toString());
    }

    @Test
    public void pageSpinnerShowsAnimatesAndComesBackAfterDismiss() {
        // A plain FrameLayout set as the activity content is the spinner's parent, so the parent
        // can be checked after a dismiss.
        FrameLayout page = new FrameLayout(activity);
        activity.setContentView(page);
        // Straight after showLoadingMatchParent the image is still GONE; it becomes visible and
        // animates only once showLoading runs.
        LoadingSpinView spin = LoadingSpinView.showLoadingMatchParent(page, new PinyinLoadingHolder(activity));
        View image = spin.findViewById(R.id.uslv_loading_iv);
        assertEquals(View.GONE, image.getVisibility());

        spin.showLoading();
        assertEquals(View.VISIBLE, image.getVisibility());
        assertTrue(((AnimationDrawable) image.getBackground()).isRunning());

        // dismissLoading removes the spinner from its parent and stops the frame animation.
        spin.dismissLoading();
        assertNull(spin.getParent());
        assertFalse(((AnimationDrawable) image.getBackground()).isRunning());

        // A second showLoading puts the same view back into the same page, visible, and restarts
        // the animation, so a dismissed spinner can be reused.
        spin.showLoading();
        assertSame(page, spin.getParent());
        assertEquals(View.VISIBLE, spin.getVisibility());
        assertTrue(((AnimationDrawable) image.getBackground()).isRunning());
    }
}
