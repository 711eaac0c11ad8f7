/*
 * Exercises the share helpers under Robolectric against an Activity that setUp builds anew and
 * hands to DesignTestApp. The first test drives ShareFileUtil.checkDiskFileReady through storage
 * states and icon arguments, checking the logo.jpg it writes into the TMP directory. The second
 * builds a ShareListView grid from three ShareCommItemBean entries and checks an adapter row and
 * the click callback. The third feeds ListImageView pictures of two shapes and checks the layout
 * size it picks. Image files come from WxShareTest.png, so those tests rely on that helper writing
 * into the app cache directory.
 */
package com.baidu.homework.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Environment;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.homework.common.utils.DirectoryManager;
import com.baidu.homework.share.utils.ShareFileUtil;
import com.baidu.homework.share.widgets.ListImageView;
import com.baidu.homework.share.widgets.ShareListView;
import com.syronix.design.DesignTestApp;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * The rules that every share rests on: the share icon is ready on storage before sharing (the
 * app icon when the page names none, a raw resource it names, nothing without storage), and the
 * channel grid shows each item's label and icon.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareFilesTest {
    /**
     * Rebuilt before each test by setUp, so no test sees views or state left by another.
     */
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Assigned before install(), so whatever install reads from top is this test's activity.
        DesignTestApp.top = activity;
        DesignTestApp.install();
    }

    @Test
    public void shareIconIsCopiedToStorageOnlyWhenItIsMounted() throws Exception {
        // With storage removed and no file passed, there is nowhere to write the icon, so the
        // check must return false.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        assertFalse(ShareFileUtil.checkDiskFileReady(activity, null, "", 0));

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Where the icon is expected to land; its length is checked after each mounted call.
        File logo = new File(DirectoryManager.getDirectory(DirectoryManager.DIR.TMP), "logo.jpg");
        assertTrue(ShareFileUtil.checkDiskFileReady(activity, null, "", 0));
        assertTrue(logo.length() > 0);

        // Deleting the file first makes the next length check prove a fresh write rather than the
        // file left by the previous call.
        assertTrue(logo.delete());
        assertTrue(ShareFileUtil.checkDiskFileReady(activity, null, "icon", 0));
        assertTrue(logo.length() > 0);

        // A 4x4 PNG that already exists on disk is passed as the file argument.
        File existing = WxShareTest.png(4, 4);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        // Storage is removed again, yet the result is true: a file that already exists is accepted
        // without storage being mounted.
        assertTrue(ShareFileUtil.checkDiskFileReady(activity, existing, "", 0));
    }

    @Test
    public void gridShowsEachItemsLabelAndIconAndReportsTheClickedPosition() {
        List<ShareCommItemBean> items = new ArrayList<>();
        String[] texts = {"QQ", "微信", "复制链接"};
        // Texts and icons are paired by index, so row 2 must show the third text with the third
        // icon.
        int[] icons = {R.drawable.common_share_icon_qq, R.drawable.common_share_icon_wechat, R.drawable.common_share_icon_copy};
        for (int i = 0; i < 3; i++) {
            ShareCommItemBean item = new ShareCommItemBean();
            item.setShareItemText(texts[i]);
            item.setShareItemDrawableId(icons[i]);
            items.add(item);
        }
        ShareListView<ShareItemData> list = new ShareListView<>(activity);
        List<Integer> clicked = new ArrayList<>();
        // The callback records positions only; the view argument is ignored.
        list.setCommonCallBack((view, position) -> clicked.add(position));
        list.addCommonItems(items);

        GridView grid = list.getShareCommonGridView();
        assertEquals(3, grid.getAdapter().getCount());
        // Asks the adapter directly for row 2 with no convertView, so a fresh row is inflated
        // without any layout pass of the grid.
        View row = grid.getAdapter().getView(2, null, grid);
        assertEquals("复制链接", ((TextView) row.findViewById(R.id.share_text)).getText().toString());
        assertTrue(((ImageView) row.findViewById(R.id.share_imageView)).getDrawable() != null);
        // Position 2 and id 2 are passed, and the callback must receive that same position as its
        // only entry.
        grid.performItemClick(row, 2, 2);
        assertEquals(List.of(2), clicked);
    }

    @Test
    public void pictureViewFitsTheImageIntoItsBounds() throws Exception {
        ListImageView view = new ListImageView(activity, null);
        // Starts from 0x0 layout params, so the sizes checked afterwards come only from
        // setPicture.
        view.setLayoutParams(new FrameLayout.LayoutParams(0, 0));
        // Expected sizes are in dp, scaled by density and rounded, with a tolerance of one pixel
        // for rounding.
        float density = activity.getResources().getDisplayMetrics().density;

        // A 400x200 image gives 200x100 dp: half its pixel size, keeping the 2:1 ratio.
        view.setPicture(WxShareTest.png(400, 200).getPath());
        assertEquals(Math.round(200 * density), view.getLayoutParams().width, 1);
        assertEquals(Math.round(100 * density), view.getLayoutParams().height, 1);
        assertTrue(view.getDrawable() != null);

        // A 2000x100 image, 20:1, is held to 260 dp wide, and its height becomes 50 dp rather than
        // the 13 dp the ratio would give (260 / 20), so both a maximum width and a minimum height
        // apply.
        view.setPicture(WxShareTest.png(2000, 100).getPath());
        assertEquals(Math.round(260 * density), view.getLayoutParams().width, 1);
        assertEquals(Math.round(50 * density), view.getLayoutParams().height, 1);
    }
}
