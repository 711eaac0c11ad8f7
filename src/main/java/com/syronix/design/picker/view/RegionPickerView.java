/*
 * A three-level region picker (province, city, district) shown through BasePickerView, with a row
 * of tab labels, a sliding underline and three stacked lists of which one is visible at a time.
 * setPicker supplies the top-level items; tapping a row stores its position, loads that item's
 * children from getIItemData() into the next list and advances tabIndex. tabIndex is the shared
 * state that decides which adapter a tap refers to, which list is shown and where the underline
 * moves. The chosen positions options1..options3 reach optionsSelectListener on a district tap, on
 * a city tap that finds no item, or when the cancel button is pressed. When a customListener is
 * set, the layout is handed to it and none of the tab or list wiring is done.
 */
package com.syronix.design.picker.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.baidu.homework.common.ui.list.CustomRecyclerView;
import com.baidu.homework.common.ui.util.ScreenUtil;
import com.syronix.design.R;
import com.syronix.design.menu.listener.IItemData;
import com.syronix.design.picker.adapter.RegionAdapter;
import com.syronix.design.picker.configure.PickerOptions;
import com.syronix.design.title.CommonTitleBar;

import java.util.List;

public class RegionPickerView extends BasePickerView implements View.OnClickListener {

    /**
     * Tab indexes, used both as values of tabIndex and as the argument to updateTabsStyle and
     * updateTabsTextColor.
     */
    public static final int INDEX_TAB_PROVINCE = 0;
    public static final int INDEX_TAB_CITY = 1;
    public static final int INDEX_TAB_AREA = 2;

    private static final String TAG = "RegionPickerView";
    /**
     * onClick checks a view's String tag before its id, so only this tagged button cancels; any
     * other clicked view with a non-null tag falls into the tag branch and is ignored instead of
     * being matched by id.
     */
    private static final String TAG_CANCEL = "cancel";

    private static final boolean DEBUG = false;

    private Context mContext;
    private CommonTitleBar mTitleBar;

    private TextView mProTv;
    private TextView mCityTv;
    private TextView mAreaTv;
    private View mSelectedLine;

    private CustomRecyclerView mProvinceListView;
    private CustomRecyclerView mCityListView;
    private CustomRecyclerView mDistrictListView;
    private RegionAdapter mRegionAdapter1, mRegionAdapter2, mRegionAdapter3;
    /**
     * Starts at the province tab; selectedList reads it to know which adapter the tapped position
     * belongs to.
     */
    private int tabIndex = INDEX_TAB_PROVINCE;

    // 选中的位置
    private int options1;
    private int options2;
    private int options3;

    /**
     * Top-level items from setPicker; the second and third lists hold the children of the current
     * province and city picks, and updateTabVisible hides a tab whose list is null or empty.
     */
    private List<? extends IItemData> mOptions1Items;
    private List<? extends IItemData> mOptions2Items;
    private List<? extends IItemData> mOptions3Items;

    /**
     * mPickerOptions has to be assigned before initView, because initView reads its layout,
     * colours, listeners and flags.
     */
    public RegionPickerView(PickerOptions mPickerOptions) {
        super(mPickerOptions.context);
        this.mPickerOptions = mPickerOptions;
        initView(mPickerOptions.context);
    }

    /**
     * At this point all three item lists are still null, so the setProvinceListData call at the
     * end returns early and the province list stays empty until setPicker is called.
     */
    private void initView(Context context) {
        mContext = context;

        setDialogOutSideCancelable();

        // Runs before the layout is inflated into contentContainer below.
        initViews(); // 初始化操作

        // Built-in layout only: the title bar, tab labels and lists are looked up and wired here;
        // in custom mode these fields stay null, and the tab updates at the end and in
        // reSetCurrentItems are skipped.
        if (mPickerOptions.customListener == null) {
            LayoutInflater.from(context).inflate(mPickerOptions.layoutRes, contentContainer);
            // -----取消按钮
            mTitleBar = (CommonTitleBar) findViewById(R.id.title_bar);

            ImageButton backButton = mTitleBar.getLeftButton();
            if (backButton != null) {
                backButton.setVisibility(View.GONE);
            }
            TextView contentTitle = mTitleBar.getTitleTextView();
            // Replaces the title bar's right buttons with a single icon and takes the first one as
            // the cancel button.
            ImageButton cancelBtn = mTitleBar.setRightArrayButton(new int[]{R.drawable.nav_icon_delete_left}).getFirstButton();

            mProTv = (TextView) findViewById(R.id.province_tv);
            mCityTv = (TextView) findViewById(R.id.city_tv);
            mAreaTv = (TextView) findViewById(R.id.area_tv);
            mSelectedLine = findViewById(R.id.selected_line);

            mProvinceListView = (CustomRecyclerView) findViewById(R.id.province_listview);
            mCityListView = (CustomRecyclerView) findViewById(R.id.city_listview);
            mDistrictListView = (CustomRecyclerView) findViewById(R.id.district_listview);

            mProTv.setOnClickListener(this);
            mCityTv.setOnClickListener(this);
            mAreaTv.setOnClickListener(this);
            // Each list recolours its visible rows and then calls selectedList, which picks the
            // adapter from tabIndex rather than from the list that fired; the two agree because
            // setListVisibity shows only the list of the current tab.
            mProvinceListView.setOnItemClickListener(new CustomRecyclerView.OnItemClickListener() {
                @Override public void onItemClick(View view, int position) {
                    setTextSelectColor(position, mProvinceListView);
                    selectedList(position);
                }

                @Override public void onItemLongClick(View view, int position) {
                }
            });

            mCityListView.setOnItemClickListener(new CustomRecyclerView.OnItemClickListener() {
                @Override public void onItemClick(View view, int position) {
                    setTextSelectColor(position, mCityListView);
                    selectedList(position);
                }

                @Override public void onItemLongClick(View view, int position) {
                }
            });

            mDistrictListView.setOnItemClickListener(new CustomRecyclerView.OnItemClickListener() {
                @Override public void onItemClick(View view, int position) {
                    setTextSelectColor(position, mDistrictListView);
                    selectedList(position);
                }

                @Override public void onItemLongClick(View view, int position) {
                }
            });

            // The tag is what onClick uses to recognise this button.
            cancelBtn.setTag(TAG_CANCEL);
            cancelBtn.setOnClickListener(this);
            // A null or empty title becomes an empty string.
            contentTitle.setText(TextUtils.isEmpty(mPickerOptions.textContentTitle) ? "" : mPickerOptions.textContentTitle);
            // 设置标题文字颜色
            if (mPickerOptions.textColorTitle == 0) {
                contentTitle.setTextColor(context.getResources().getColor(R.color.common_ui_titlebar_layout_text_color));
            } else {
                contentTitle.setTextColor(mPickerOptions.textColorTitle);
            }
            // 设置头部背景颜色
            mTitleBar.setBackgroundColor(mPickerOptions.bgColorTitle);
            // 设置标题文字大小
            contentTitle.setTextSize(mPickerOptions.textSizeTitle);

        } else {
            mPickerOptions.customListener.customLayout(LayoutInflater.from(context).inflate(mPickerOptions.layoutRes, contentContainer));
        }
        // 设置内容背景颜色
        LinearLayout optionspicker = (LinearLayout) findViewById(R.id.optionspicker);
        optionspicker.setBackgroundColor(mPickerOptions.bgColorWheel);

        setOutSideCancelable(mPickerOptions.cancelable);

        if (mPickerOptions.customListener == null) {
            updateIndicator();
            updateTabsStyle(INDEX_TAB_PROVINCE);
            setProvinceListData();
        }
    }

    /**
     * 改变列表选中颜色
     */
    public void setTextSelectColor(int position, CustomRecyclerView mRecyclerView) {
        // Only rows that are completely visible are recoloured. For example, with rows 3 to 9
        // fully on screen and position 5 tapped, row 5 gets c7_1 and rows 3, 4 and 6 to 9 get
        // c1_2. The loop stops at the first row without a bound holder.
        int firstVisiblePosition = 0;
        int lastVisiblePosition = 0;
        // The cast relies on the LinearLayoutManager that setProvinceListData and selectedList
        // install.
        LinearLayoutManager manager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
        firstVisiblePosition = manager.findFirstCompletelyVisibleItemPosition();
        lastVisiblePosition = manager.findLastCompletelyVisibleItemPosition();
        for (int i = firstVisiblePosition; i <= lastVisiblePosition; i++) {
            RegionAdapter.ViewHolder viewHolder = (RegionAdapter.ViewHolder) mRecyclerView.findViewHolderForAdapterPosition(i);
            if (viewHolder == null || viewHolder.mName == null) break;
            if (position == i) {
                viewHolder.mName.setTextColor(mContext.getResources().getColor(R.color.c7_1));
            } else {
                viewHolder.mName.setTextColor(mContext.getResources().getColor(R.color.c1_2));
            }
        }
    }

    private void setProvinceListData() {
        // With no data, no adapter is created and the province list stays empty.
        if (mOptions1Items == null || mOptions1Items.isEmpty()) {
            return;
        }
        // The adapter and layout manager are created once and reused; later calls only replace the
        // items.
        if (mRegionAdapter1 == null) {
            mRegionAdapter1 = new RegionAdapter(mContext);
            mProvinceListView.setLayoutManager(new LinearLayoutManager(mContext));
            mProvinceListView.setAdapter(mRegionAdapter1);
        }
        mRegionAdapter1.setListItem(mOptions1Items);
    }

    public void setTitleText(String text) {
        // mTitleBar exists only with the built-in layout.
        TextView titleTextView = mTitleBar.getTitleTextView();
        if (titleTextView != null) {
            titleTextView.setText(text);
        }
    }

    /**
     * 重新设置数据源
     */
    private void reSetCurrentItems() {
        // In custom mode there are no tabs or lists to refresh.
        if (mPickerOptions.customListener != null) {
            return;
        }
        // Restyles the tabs as if on the province tab and reloads the province list with the new
        // items; tabIndex itself is not changed here.
        updateIndicator();
        updateTabsStyle(INDEX_TAB_PROVINCE);
        setProvinceListData();
    }

    /**
     * 设置选项的数据
     *
     * @param options1Items 选项1
     */
    public void setPicker(List<? extends IItemData> options1Items) {
        // Only the top level is passed in; city and district lists come from each picked item's
        // getIItemData().
        this.mOptions1Items = options1Items;
        reSetCurrentItems();
    }

    @Override
    public void onClick(View v) {
        // The tag is cast to String, so any tag set on a clicked view must be a String.
        String tag = (String) v.getTag();
        if (tag != null) {
            if (tag.equals(TAG_CANCEL)) {
                // The current positions are reported before dismissing, so cancelling still
                // delivers them; after picking province 2 and city 4, the listener receives (2, 4,
                // 0).
                returnData();
                if (mPickerOptions.cancelListener != null) {
                    mPickerOptions.cancelListener.onClick(v);
                }
                dismiss();
            }
        } else if (v.getId() == R.id.province_tv) {
            // A tab tap only switches the visible list and scrolls it; the stored selection is
            // unchanged.
            tabIndex = INDEX_TAB_PROVINCE;
            clickTabIndicator();
        } else if (v.getId() == R.id.city_tv) {
            tabIndex = INDEX_TAB_CITY;
            clickTabIndicator();
        } else if (v.getId() == R.id.area_tv) {
            tabIndex = INDEX_TAB_AREA;
            clickTabIndicator();
        }
    }

    /**
     * Reports the same three positions as callback, and is public so callers can trigger the
     * report.
     */
    public void returnData() {
        if (mPickerOptions.optionsSelectListener != null) {
            mPickerOptions.optionsSelectListener.onOptionsSelect(
                    options1, options2, options3, clickView);
        }
    }

    /**
     * Handles a tap in the list of the current tab and moves the picker one level down. A province
     * tap stores options1, loads that province's children into the city list and switches to the
     * city tab. A city tap does the same for districts. A district tap stores options3 and reports
     * the selection. A new pick resets the indexes below it, so they never point past the new
     * lists.
     */
    private void selectedList(int position){
        switch (tabIndex){
            case INDEX_TAB_PROVINCE:
                // The adapter remembers the selected row, which clickTabIndicator later scrolls
                // back to.
                IItemData provinceObject = (IItemData) mRegionAdapter1.getItem(position);
                if(provinceObject != null){
                    options1 = position;
                    options2 = 0;
                    options3 = 0;
                    mProTv.setText(""+ provinceObject.getItemText());
                    mCityTv.setText("请选择");
                    mRegionAdapter1.updateSelectedPosition(position);
                    if (mRegionAdapter2 == null) {
                        mRegionAdapter2 = new RegionAdapter(mContext);
                        mCityListView.setLayoutManager(new LinearLayoutManager(mContext));
                        mCityListView.setAdapter(mRegionAdapter2);
                    }
                    tabIndex = INDEX_TAB_CITY;
                    mOptions2Items = provinceObject.getIItemData();
                    // Clearing the district items keeps the area tab hidden by updateTabVisible
                    // until a city is picked again.
                    mOptions3Items = null;
                    mRegionAdapter2.setListItem(provinceObject.getIItemData());
                }
                break;
            case INDEX_TAB_CITY:
                // If the tapped row is not an IItemData, nothing advances and the current
                // positions are reported as they stand.
                Object cityObject = mRegionAdapter2.getItem(position);
                IItemData disIItemData = null;
                if (cityObject instanceof IItemData){
                    disIItemData =(IItemData) mRegionAdapter2.getItem(position);
                }
                if(disIItemData != null){
                    options2 = position;
                    options3 = 0;
                    mCityTv.setText(""+ disIItemData.getItemText());
                    mAreaTv.setText("请选择");
                    mRegionAdapter2.updateSelectedPosition(position);
                    if (mRegionAdapter3 == null) {
                        mRegionAdapter3 = new RegionAdapter(mContext);
                        mDistrictListView.setLayoutManager(new LinearLayoutManager(mContext));
                        mDistrictListView.setAdapter(mRegionAdapter3);
                    }
                    tabIndex = INDEX_TAB_AREA;
                    mOptions3Items = disIItemData.getIItemData();
                    mRegionAdapter3.setListItem(disIItemData.getIItemData());
                } else {
                    callback();
                }
                break;
            case INDEX_TAB_AREA:
                // On a district tap tabIndex stays on the area tab and the full selection is
                // reported.
                IItemData districtObject = (IItemData) mRegionAdapter3.getItem(position);
                if(districtObject != null){
                    options3 = position;
                    mAreaTv.setText(districtObject.getItemText());
                    mRegionAdapter3.updateSelectedPosition(position);
                    updateIndicator();
                    callback();
                }
                break;
        }
        // Shared tail for every case: shows the list for the new tabIndex, reveals tabs up to it
        // and moves the underline to it.
        setListVisibity();
        updateTabsStyle(tabIndex);
        updateIndicator();
    }
    private void callback(){
        if (mPickerOptions.optionsSelectListener != null) {
            mPickerOptions.optionsSelectListener.onOptionsSelect(
                    options1, options2, options3, clickView);
        }
    }

    /**
     * Scrolls the chosen tab's list to its adapter's remembered selection. Tab visibility here
     * follows which lists hold data (updateTabVisible) rather than the active tab, so after a full
     * pick, going back to the province tab keeps the city and area tabs visible for jumping
     * forward again.
     */
    private void clickTabIndicator(){
        setListVisibity();
        switch (tabIndex){
            case INDEX_TAB_PROVINCE:
                if(mRegionAdapter1 != null){
                    int selectedPosition = mRegionAdapter1.getSelectedPosition();
                    mProvinceListView.scrollToPosition(selectedPosition);
                }
                break;
            case INDEX_TAB_CITY:
                if(mRegionAdapter2 != null){
                    int selectedPosition = mRegionAdapter2.getSelectedPosition();
                    mCityListView.scrollToPosition(selectedPosition);
                }
                break;
            case INDEX_TAB_AREA:
                if(mRegionAdapter3 != null){
                    int selectedPosition = mRegionAdapter3.getSelectedPosition();
                    mDistrictListView.scrollToPosition(selectedPosition);
                }
                break;
        }
        updateTabVisible();
        updateIndicator();
        updateTabsTextColor(tabIndex);
    }

    /**
     * Exactly one of the three lists is visible, the one matching tabIndex.
     */
    private void setListVisibity(){
        switch (tabIndex){
            case INDEX_TAB_PROVINCE:
                mProvinceListView.setVisibility(View.VISIBLE);
                mCityListView.setVisibility(View.GONE);
                mDistrictListView.setVisibility(View.GONE);
                break;
            case INDEX_TAB_CITY:
                mProvinceListView.setVisibility(View.GONE);
                mCityListView.setVisibility(View.VISIBLE);
                mDistrictListView.setVisibility(View.GONE);
                break;
            case INDEX_TAB_AREA:
                mProvinceListView.setVisibility(View.GONE);
                mCityListView.setVisibility(View.GONE);
                mDistrictListView.setVisibility(View.VISIBLE);
                break;
        }
    }

    private void updateTabVisible(){
        // For example, right after a province pick, mOptions3Items is null, so the area tab is
        // hidden.
        mProTv.setVisibility(mOptions1Items != null && !mOptions1Items.isEmpty() ? View.VISIBLE : View.GONE);
        mCityTv.setVisibility(mOptions2Items != null && !mOptions2Items.isEmpty() ? View.VISIBLE : View.GONE);
        mAreaTv.setVisibility(mOptions3Items != null && !mOptions3Items.isEmpty() ? View.VISIBLE : View.GONE);

    }

    /**
     * The animation is posted so it runs after the pending layout pass, when the tab widths and
     * the underline's x reflect the latest visibility changes; each call starts a new animation
     * from the underline's current x.
     */
    private void updateIndicator(){
        if(contentContainer == null) return;
        contentContainer.post(new Runnable() {
            @Override public void run() {
                switch (tabIndex){
                    case INDEX_TAB_PROVINCE:
                        tabSelectedIndicatorAnimation(mProTv).start();
                        break;
                    case INDEX_TAB_CITY:
                        tabSelectedIndicatorAnimation(mCityTv).start();
                        break;
                    case INDEX_TAB_AREA:
                        tabSelectedIndicatorAnimation(mAreaTv).start();
                        break;
                }
            }
        });
    }

    /**
     * Target x is the centre of the chosen tab, measured as the summed widths of the tabs before
     * it, plus 8dp, minus half the underline width. For tab widths 100, 120 and 80 px, the city
     * centre is 100 + 60 = 160, so the underline goes to 160 + dp2px(8) − lineWidth/2. The halves
     * use integer division, so odd widths lose half a pixel.
     */
    private ObjectAnimator tabSelectedIndicatorAnimation(TextView textView) {
        float position = mSelectedLine.getX();
        float lastPosition;
        if(textView == mProTv){
            lastPosition = mProTv.getWidth()/2;
        }else if(textView == mCityTv){
            lastPosition = mProTv.getWidth() + mCityTv.getWidth()/2;
        }else{
            lastPosition = mProTv.getWidth() + mCityTv.getWidth() + mAreaTv.getWidth()/2;
        }
        // The "X" property is animated through View.setX, starting from the underline's current x.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(mSelectedLine, "X",position, lastPosition + ScreenUtil.dp2px(8.0F) - mSelectedLine.getWidth()/2);
        return objectAnimator;
    }

    /**
     * Shows the tabs up to and including the given one and hides the ones after it, then colours
     * the active one.
     */
    private void updateTabsStyle(int tab) {
        switch (tab) {
            case INDEX_TAB_PROVINCE:
                mProTv.setVisibility(View.VISIBLE);
                mCityTv.setVisibility(View.GONE);
                mAreaTv.setVisibility(View.GONE);
                break;
            case INDEX_TAB_CITY:
                mProTv.setVisibility(View.VISIBLE);
                mCityTv.setVisibility(View.VISIBLE);
                mAreaTv.setVisibility(View.GONE);
                break;
            case INDEX_TAB_AREA:
                mProTv.setVisibility(View.VISIBLE);
                mCityTv.setVisibility(View.VISIBLE);
                mAreaTv.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
        updateTabsTextColor(tab);
    }

    /**
     * The active tab gets c7_1 and the others c1_2, the same pair used for selected and unselected
     * list rows.
     */
    private void updateTabsTextColor(int tab){
        switch (tab) {
            case INDEX_TAB_PROVINCE:
                mProTv.setTextColor(mContext.getResources().getColor(R.color.c7_1));
                mCityTv.setTextColor(mContext.getResources().getColor(R.color.c1_2));
                mAreaTv.setTextColor(mContext.getResources().getColor(R.color.c1_2));
                break;
            case INDEX_TAB_CITY:
                mProTv.setTextColor(mContext.getResources().getColor(R.color.c1_2));
                mCityTv.setTextColor(mContext.getResources().getColor(R.color.c7_1));
                mAreaTv.setTextColor(mContext.getResources().getColor(R.color.c1_2));
                break;
            case INDEX_TAB_AREA:
                mProTv.setTextColor(mContext.getResources().getColor(R.color.c1_2));
                mCityTv.setTextColor(mContext.getResources().getColor(R.color.c1_2));
                mAreaTv.setTextColor(mContext.getResources().getColor(R.color.c7_1));
                break;
            default:
                break;
        }
    }

    /**
     * Whether the picker shows as a dialog comes straight from the options.
     */
    @Override public boolean isDialog() {
        return mPickerOptions.isDialog;
    }
}
