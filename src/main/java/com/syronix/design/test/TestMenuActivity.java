/*
 * Builds a demo screen whose six views each open a menu from the menu library, so the builders can
 * be tried by hand. initView looks up the views, fills four sample lists through initData, then
 * binds click and long-click handlers. Each handler creates a fresh builder, gives it one of the
 * lists, an anchor view and a callback, then calls show. Only the last view keeps state between
 * clicks: it stores the common builder and the view that show returned, and while that menu is
 * showing a further click appends items to it instead of opening another. The lifecycle overrides
 * emit a tracing marker before each superclass call and, for the first four, another one after it.
 */
package com.syronix.design.test;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.bytedance.apm.agent.v2.instrumentation.ActivityAgent;
import com.syronix.design.R;
import com.syronix.design.base.CompatTitleActivity;
import com.syronix.design.menu.ChoiceMenuBuilder;
import com.syronix.design.menu.CommonMenuBuilder;
import com.syronix.design.menu.HintMenuBuilder;
import com.syronix.design.menu.MoreMenuBuilder;
import com.syronix.design.menu.SingleMenuBuilder;
import com.syronix.design.menu.bean.MenuBean;
import com.syronix.design.menu.bean.MoreMenuBean;
import com.syronix.design.menu.bean.PopMenuMoreItem;
import com.syronix.design.menu.listener.IMenuCallBack;
import com.syronix.design.menu.view.CommonMenuView;
import com.syronix.design.menu.view.MoreMenuView;

import java.util.ArrayList;
import java.util.List;

public class TestMenuActivity extends CompatTitleActivity {

    /**
     * Builder for the menu opened from the last view. It is non-null only after the first click
     * there, and isShowing on it decides whether to add items or build a new menu.
     */
    private CommonMenuBuilder mCommonMenuBuilder;
    /**
     * View returned by that builder's show, cast to CommonMenuView. The add-items branch calls
     * into it, so it must be assigned in the same branch as the builder.
     */
    private CommonMenuView mCommonMenuView;
    /**
     * Three icon-and-text entries for the hint menu, filled by initData.
     */
    private List<PopMenuMoreItem> menuBeanList;
    /**
     * Three single-line entries for the single menu.
     */
    private List<MenuBean> mSingleList;
    /**
     * Five flat entries. The choice menus use them, and so does the add-items path of the common
     * menu; only index 4 is built with its flag set to true.
     */
    private List<MenuBean> mMoreList;
    /**
     * Grouped entries for the more and common menus: one group with a single entry, then two
     * groups with twenty entries each.
     */
    private List<MoreMenuBean> mMoreMenuList;

    /**
     * FLAG_ACTIVITY_NEW_TASK lets the intent be started from a Context that is not an Activity,
     * such as an application context.
     */
    public static Intent createTestMenuIntent(Context context) {
        Intent intent = new Intent(context, TestMenuActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_menu_test;
    }

    @Override
    public void initView() {
        setTitleText("下拉菜单");
        final View view = findViewById(R.id.uxc_menu_pop);
        final View view1 = findViewById(R.id.uxc_single_menu);
        final View view2 = findViewById(R.id.uxc_more_menu);
        final View view8 = findViewById(R.id.uxc_more_menu1);
        final View view4 = findViewById(R.id.uxc_more_menu2);
        final View view5 = findViewById(R.id.uxc_more_menu3);

        // Every handler reads the list fields when it is clicked, not when it is bound, so
        // initData only has to finish before the first click; calling it here before any binding
        // guarantees that.
        initData();

        // The hint menu is anchored to the clicked view itself, and both of its callbacks are
        // empty.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new HintMenuBuilder(TestMenuActivity.this)
                        .setViewParent(view)
                        .setMenuBeanList(menuBeanList)
                        .setIMenuCallBack(new IMenuCallBack() {
                            @Override
                            public void dismiss() {

                            }

                            @Override
                            public void onItemClick(View view, int type, int position) {

                            }

                        })
                        .show();
            }
        });

        // Single menu over the three-entry list, anchored to view1, which is the view that
        // received the click.
        view1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new SingleMenuBuilder(TestMenuActivity.this)
                        .setViewParent(view1)
                        .setMenuBeanList(mSingleList)
                        .setIMenuCallBack(new IMenuCallBack() {
                            @Override
                            public void dismiss() {

                            }

                            @Override
                            public void onItemClick(View view, int type, int position) {

                            }

                        })
                        .show();
            }
        });

        // Choice menu with the builder's default settings over the five-entry list.
        view2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new ChoiceMenuBuilder(TestMenuActivity.this).setViewParent(view2)
                        .setMenuBeanList(mMoreList)
                        .setIMenuCallBack(new IMenuCallBack() {
                            @Override
                            public void dismiss() {

                            }

                            @Override
                            public void onItemClick(View view, int type, int position) {

                            }
                        })
                        .show();
            }
        });

        // Same choice menu, but four per row and focusable. It is anchored to view2, so it shows
        // at the same anchor as the plain choice menu above.
        view8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new ChoiceMenuBuilder(TestMenuActivity.this).setViewParent(view2)
                        .setMenuBeanList(mMoreList)
                        .setSpanCount(4)
                        .setIMenuCallBack(new IMenuCallBack() {
                            @Override
                            public void dismiss() {

                            }

                            @Override
                            public void onItemClick(View view, int type, int position) {

                            }
                        })
                        .setFocusable(true)
                        .show();
            }
        });

        // A long press on the same view opens the choice menu with single selection turned off,
        // still four per row and anchored to view2.
        view8.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {

                new ChoiceMenuBuilder(TestMenuActivity.this).setViewParent(view2)
                        .setMenuBeanList(mMoreList)
                        .setSingleSelect(false)
                        .setSpanCount(4)
                        .setIMenuCallBack(new IMenuCallBack() {
                            @Override
                            public void dismiss() {

                            }

                            @Override
                            public void onItemClick(View view, int type, int position) {

                            }
                        })
                        .show();
                // Returning false tells the framework the long press was not consumed.
                return false;
            }
        });

        // More menu over the grouped list, four per row, with a merge-grid text, an OK button
        // label and a merge-grid count of four; both of its callbacks are empty.
        view4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new MoreMenuBuilder(TestMenuActivity.this)
                        .setSpanCount(4)
                        .setViewParent(view4)
                        .setMenuBeanList(mMoreMenuList)
                        .setIMenuCallBack(new IMenuCallBack() {
                            @Override
                            public void dismiss() {

                            }

                            @Override
                            public void onItemClick(View view, int type, int position) {

                            }

                        })
                        .setMergeGridText("定位失败，重新定位中").setOkBtnText("确认").setMergeGridNum(4).show();

            }
        });

        // The long-press variant allows multiple selection and gives feedback: each item click
        // shows a toast with its position, and the OK button shows its own toast.
        view4.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {

                new MoreMenuBuilder(TestMenuActivity.this)
                        .setSpanCount(4)
                        .setViewParent(view4)
                        .setSingleSelect(false)
                        .setMenuBeanList(mMoreMenuList)
                        .setIMenuCallBack(new IMenuCallBack() {

                            @Override
                            public void dismiss() {

                            }

                            @Override
                            public void onItemClick(View view, int type, int position) {
                                // For example, tapping the entry at position 3 shows the prefix
                                // followed by "3".
                                Toast.makeText(TestMenuActivity.this, "点击了 " + position, Toast.LENGTH_SHORT).show();
                            }

                        })
                        .setOkButtonCallBack(new MoreMenuView.IOkButtonCallBack() {
                            @Override
                            public void OnOkClick() {
                                Toast.makeText(TestMenuActivity.this, "点击了 ", Toast.LENGTH_SHORT).show();
                            }
                        })
                        .show();

                // As above, the long press is reported as not consumed.
                return false;
            }
        });

        view5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // While the menu built below is still showing, a click appends the five flat
                // entries to it through the stored view rather than opening a second menu. When no
                // builder exists yet, or it reports not showing, a new builder replaces the old
                // one.
                if (mCommonMenuBuilder != null && mCommonMenuBuilder.isShowing()) {
                    mCommonMenuView.addItems(mMoreList, 1, true);
                } else {
                    // Common menu of type 2 over the grouped list: single select, not focusable,
                    // four per row, with the same merge-grid and OK-button settings as the more
                    // menu. The builder is stored in the field so the next click can query
                    // isShowing.
                    mCommonMenuBuilder = new CommonMenuBuilder(TestMenuActivity.this)
                            .setMenuType(2)
                            .setViewParent(view5)
                            .setMenuBeanList(mMoreMenuList)
                            .setSingleSelect(true)
                            .setFocusable(false)
                            .setSpanCount(4)
                            .setIMenuCallBack(new IMenuCallBack() {
                                @Override
                                public void dismiss() {

                                }

                                @Override
                                public void onItemClick(View view, int type, int position) {
                                    Toast.makeText(TestMenuActivity.this, "点击了 " + position, Toast.LENGTH_SHORT).show();
                                }

                            })
                            .setMergeGridText("定位失败，重新定位中").setOkBtnText("确认").setMergeGridNum(4)
                            .setOkButtonCallBack(new CommonMenuView.IButtonCallBack() {
                                @Override
                                public void OnOkClick() {
                                    Toast.makeText(TestMenuActivity.this, "点击了 ", Toast.LENGTH_SHORT).show();
                                }
                            });
                    // The cast throws ClassCastException if show returns anything other than a
                    // CommonMenuView, so the menu type set above has to produce that view.
                    mCommonMenuView = (CommonMenuView) mCommonMenuBuilder.show();
                }

            }
        });


    }


    /**
     * Each call replaces all four fields with newly built lists; the contents are fixed, apart
     * from the loop indices used in labels and ids.
     */
    private void initData() {
        menuBeanList = new ArrayList<>();
        // The index picks the entry: 0, 1 and 2 get the share, shopping and subscribe icons, in
        // that order, each with its own label.
        for (int i = 0; i < 3; i++) {
            PopMenuMoreItem popMenuMoreItem = new PopMenuMoreItem();
            if (i == 0) {
                popMenuMoreItem.setResId(R.drawable.nav_icon_share);
                popMenuMoreItem.setText("分享");
                menuBeanList.add(popMenuMoreItem);
            } else if (i == 1) {
                popMenuMoreItem.setResId(R.drawable.nav_icon_shopping);
                popMenuMoreItem.setText("购物");
                menuBeanList.add(popMenuMoreItem);
            } else {
                popMenuMoreItem.setResId(R.drawable.nav_icon_subscribe);
                popMenuMoreItem.setText("收藏");
                menuBeanList.add(popMenuMoreItem);
            }
        }

        mSingleList = new ArrayList<>();
        // All three branches build the same kind of entry, so the list holds the same label
        // suffixed 0 to 2, each with the flag false and an id equal to its index.
        for (int i = 0; i < 3; i++) {
            if (i == 0) {
                MenuBean bean = new MenuBean("列表文案单行" + i, false, i);
                mSingleList.add(bean);
            }else if (i == 1) {
                MenuBean bean = new MenuBean("列表文案单行" + i, false, i);
                mSingleList.add(bean);
            } else {
                MenuBean bean = new MenuBean("列表文案单行" + i, false, i);
                mSingleList.add(bean);
            }
        }

        mMoreList = new ArrayList<>();
        // Indices 0 to 3 get the first label and false, and index 4 gets the second label and
        // true, giving four entries with false and one with true.
        for (int i = 0; i < 5; i++) {
            if (i <= 3) {
                MenuBean bean = new MenuBean("正常态" + i, false, i);
                mMoreList.add(bean);
            } else {
                MenuBean bean = new MenuBean("选中态" + i, true, i);
                mMoreList.add(bean);
            }
        }


        mMoreMenuList = new ArrayList<>();
        // Group 0 is built with id 0 and its own title, while groups 1 and 2 share a second title
        // and differ only by id.
        for (int i = 0; i < 3; i++) {
            if (i == 0) {
                MoreMenuBean bean = new MoreMenuBean(i, "年级");
                List<MenuBean> beans = new ArrayList<MenuBean>();
                // The loop runs only for j = 0, which passes the j <= 3 test, so the first group
                // holds exactly one entry whose label equals the merge-grid text passed to the
                // builders.
                for (int j = 0; j < 1; j++) {
                    if (j <= 3) {
                        MenuBean sendTarget = new MenuBean("定位失败，重新定位中", false, j);
                        beans.add(sendTarget);
                    } else {
                        MenuBean sendTarget = new MenuBean("选中态" + j, true, j);
                        beans.add(sendTarget);
                    }
                }
                bean.setMenuBeans(beans);
                mMoreMenuList.add(bean);
            } else {
                MoreMenuBean bean = new MoreMenuBean(i, "学科");
                List<MenuBean> beans = new ArrayList<MenuBean>();
                // Twenty entries: j from 0 to 3 get false and j from 4 to 19 get true, so each of
                // these groups has 4 entries with false and 16 with true.
                for (int j = 0; j < 20; j++) {
                    if (j <= 3) {
                        MenuBean sendTarget = new MenuBean("正常态" + j, false, j);
                        beans.add(sendTarget);
                    } else {
                        MenuBean sendTarget = new MenuBean("选中态" + j, true, j);
                        beans.add(sendTarget);
                    }
                }
                bean.setMenuBeans(beans);
                mMoreMenuList.add(bean);
            }


        }



    }

    @Override
    public void onCreate(Bundle bundle) {
        // The marker with true before the superclass call and the one with false after it bracket
        // the time spent in onCreate; onRestart, onResume and onStart follow the same pattern.
        ActivityAgent.onTrace("com.syronix.design.test.TestMenuActivity", "onCreate", true);
        super.onCreate(bundle);
        ActivityAgent.onTrace("com.syronix.design.test.TestMenuActivity", "onCreate", false);
    }

    @Override
    public void onRestart() {
        ActivityAgent.onTrace("com.syronix.design.test.TestMenuActivity", "onRestart", true);
        super.onRestart();
        ActivityAgent.onTrace("com.syronix.design.test.TestMenuActivity", "onRestart", false);
    }

    @Override
    public void onResume() {
        ActivityAgent.onTrace("com.syronix.design.test.TestMenuActivity", "onResume", true);
        super.onResume();
        ActivityAgent.onTrace("com.syronix.design.test.TestMenuActivity", "onResume", false);
    }

    @Override
    public void onStart() {
        ActivityAgent.onTrace("com.syronix.design.test.TestMenuActivity", "onStart", true);
        super.onStart();
        ActivityAgent.onTrace("com.syronix.design.test.TestMenuActivity", "onStart", false);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        ActivityAgent.onTrace("com.syronix.design.test.TestMenuActivity", "onWindowFocusChanged", true);
        super.onWindowFocusChanged(hasFocus);
    }

}
