/*
 * Demonstrates the picker widgets on one screen with four buttons, each opening a dialog-style
 * picker: a lunar-calendar time picker, two further time pickers that differ only by type tag, and
 * a three-level region picker. When the view is set up, province data is read from the
 * "province.json" asset by an asynchronous worker and parsed with Gson into options1Items. The
 * region picker both displays that list and reads it back to build its result text. Confirmed
 * times are shown in a toast, and each lifecycle override wraps the superclass call with trace
 * marks.
 */
package com.syronix.design.test;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.baidu.homework.common.work.TaskUtils;
import com.bytedance.apm.agent.v2.instrumentation.ActivityAgent;
import com.google.gson.Gson;
import com.syronix.design.R;
import com.syronix.design.base.CompatTitleActivity;
import com.syronix.design.dialog.DialogUtil;
import com.syronix.design.picker.bean.JsonBean;
import com.syronix.design.picker.builder.RegionPickerBuilder;
import com.syronix.design.picker.builder.TimePickerBuilder;
import com.syronix.design.picker.contrarywind.view.WheelView;
import com.syronix.design.picker.listener.OnOptionsSelectListener;
import com.syronix.design.picker.listener.OnTimeSelectChangeListener;
import com.syronix.design.picker.listener.OnTimeSelectListener;
import com.syronix.design.picker.utils.GetJsonDataUtil;
import com.syronix.design.picker.view.RegionPickerView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;

/**
 * The activity is the click listener for all four picker buttons, so onClick dispatches by view
 * id.
 */
public class TestPickerActivity extends CompatTitleActivity implements View.OnClickListener {
    /**
     * Shared by the three time pickers, whose cancel buttons all close through this instance's
     * dismissSheetDialog.
     */
    private DialogUtil mDialogUtil = new DialogUtil();
    /**
     * Holds only the most recently built region picker, so its cancel listener dismisses the
     * dialog currently shown.
     */
    private RegionPickerView mRegionPickerView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_picker_test;
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets callers start this screen from a non-Activity context such as an
     * application context.
     */
    public static Intent createTestPickerIntent(Context context) {
        Intent intent = new Intent(context, TestPickerActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    @Override
    public void initView() {
        setTitleText("选择器");
        findViewById(R.id.uxc_lunar).setOnClickListener(this);
        findViewById(R.id.uxc_time).setOnClickListener(this);
        findViewById(R.id.uxc_date).setOnClickListener(this);
        findViewById(R.id.uxc_region).setOnClickListener(this);
        // Data loading starts during view setup so options1Items can be filled before the region
        // button is used.
        initData();
    }


    /**
     * Starts empty and is replaced as a whole by initJsonData; the region picker receives whatever
     * list this field holds when showRegion runs.
     */
    private List<JsonBean> options1Items = new ArrayList<>();

    private void initData() {
        TaskUtils.doRapidWork(new TaskUtils.AsyncWorker<Boolean>() {
            @Override
            public Boolean work() {
                // The worker's result is always true and post ignores it, so completion is visible
                // only through options1Items.
                return initJsonData();
            }

            @Override
            public void post(Boolean aSuccess) {

            }
        });
    }

    private boolean initJsonData() {
        GetJsonDataUtil getJsonDataUtil = new GetJsonDataUtil();
        String json = getJsonDataUtil.getJson(this, "province.json");
        // The field is switched to the fully built list in a single assignment.
        options1Items = parseData(json);
        return true;
    }
     /**
      * Parses a JSON array string into one JsonBean per element, in array order. On any exception,
      * such as malformed JSON, it prints the stack trace and returns the beans parsed before the
      * failure, so bad input yields a shorter or empty list instead of an exception.
      */
     public ArrayList<JsonBean> parseData(String result) {

     ArrayList<JsonBean> detail = new ArrayList<>();
     try {
             JSONArray data = new JSONArray(result);
             Gson gson = new Gson();
                for (int i = 0; i < data.length(); i++) {
                 // optJSONObject returns null for an element that is not an object, so toString
                 // throws and the catch ends the loop at that element.
                 JsonBean entity = gson.fromJson(data.optJSONObject(i).toString(), JsonBean.class);
                 detail.add(entity);
             }
         } catch (Exception e) {
             e.printStackTrace();
             }
     return detail;
     }

    @Override
    public void onClick(View v) {
        // Ids are compared one by one; a click from any other view does nothing.
        if (v.getId() == R.id.uxc_lunar) {
            showLunar();
        } else if (v.getId() == R.id.uxc_time) {
            showTime();
        } else if (v.getId() == R.id.uxc_date) {
            showDate();
        } else if (v.getId() == R.id.uxc_region) {
            showRegion();
        }
    }

    private void showLunar() {
        // The listener fires on confirm and toasts the chosen time formatted by getTime.
        TimePickerBuilder timePickerBuilder = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                Toast.makeText(TestPickerActivity.this, getTime(date), Toast.LENGTH_SHORT).show();
            }
        }).setTimeSelectChangeListener(new OnTimeSelectChangeListener() {
            @Override
            public void onTimeSelectChanged(Date date) {
                // Changes while the wheels scroll are only logged, not shown to the user.
                Log.i("pvTime", "onTimeSelectChanged");
            }
        }).setTypeTag(1)
                .setDividerType(WheelView.DividerType.WRAP)
                .isDialog(true).addOnCancelClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Cancel goes through the shared DialogUtil, since the built picker is not
                        // kept in a field.
                        mDialogUtil.dismissSheetDialog();
                    }
                }).setTitleText("时间选择框").setLunarCalendar(true);
        // Unlike showTime and showDate, this builder also enables setLunarCalendar(true).
        timePickerBuilder.build().show();
    }

    private void showTime() {
        TimePickerBuilder timePickerBuilder = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                Toast.makeText(TestPickerActivity.this, getTime(date), Toast.LENGTH_SHORT).show();
            }
        }).setTimeSelectChangeListener(new OnTimeSelectChangeListener() {
            @Override
            public void onTimeSelectChanged(Date date) {
                Log.i("pvTime", "onTimeSelectChanged");
            }
        }).setTypeTag(2)
                .setDividerType(WheelView.DividerType.WRAP)
                .isDialog(true).addOnCancelClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mDialogUtil.dismissSheetDialog();
                    }
                }).setTitleText("时间选择框");
        // Same configuration as showDate except for type tag 2 instead of 3.
        timePickerBuilder.build().show();
    }

    private void showDate() {
        TimePickerBuilder timePickerBuilder = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                Toast.makeText(TestPickerActivity.this, getTime(date), Toast.LENGTH_SHORT).show();
            }
        }).setTimeSelectChangeListener(new OnTimeSelectChangeListener() {
            @Override
            public void onTimeSelectChanged(Date date) {
                Log.i("pvTime", "onTimeSelectChanged");
            }
        }).setTypeTag(3).
                setDividerType(WheelView.DividerType.WRAP)
                .isDialog(true).addOnCancelClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mDialogUtil.dismissSheetDialog();
                    }
                }).setTitleText("时间选择框");
        timePickerBuilder.build().show();
    }

    private void showRegion() {

        // The three indices are the selected province, city and area positions within
        // options1Items.
        RegionPickerBuilder regionPickerBuilder = new RegionPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                // Each part is appended only when its level has entries, so an empty province list
                // gives "" and a province with no cities gives just the province text. For indices
                // 0, 1, 2 the result is province 0's item text, then the name of its city 1, then
                // that city's area 2 item text, joined with no separator.
                String tx = (options1Items.size() > 0 ? options1Items.get(options1).getItemText() : "")
                        + (options1Items.size() > 0 && options1Items.get(options1).getCityList().size() > 0 ?
                        options1Items.get(options1).getCityList().get(options2).getName() : "")
                        + (options1Items.size() > 0 && options1Items.get(options1).getCityList().size() > 0 &&
                        options1Items.get(options1).getCityList().get(options2).getArea().size() > 0 ?
                        options1Items.get(options1).getCityList().get(options2).getArea().get(options3).getItemText() : "");
                Toast.makeText(TestPickerActivity.this, tx, Toast.LENGTH_SHORT).show();
            }
        }).setTitleText("城市选择").isDialog(true)
                .setDialogCategory(true)
                .addOnCancelClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mRegionPickerView.dismiss();
                    }
                });
        // A new picker is built on each click and stored in the field so the cancel listener can
        // reach this instance.
        mRegionPickerView = regionPickerBuilder.build();
        // The list is passed when the picker is shown, so a picker opened before loading finishes
        // shows the empty initial list.
        mRegionPickerView.setPicker(options1Items);
        mRegionPickerView.show();
    }

    private String getTime(Date date) {
        // A new formatter is made per call, using the default locale and time zone. The pattern
        // gives zero-padded 24-hour fields, so 2:05:09 PM renders its time part as "14:05:09".
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return format.format(date);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Each lifecycle override records an entry mark with true before calling super and an exit
        // mark with false after, bracketing the superclass work for the trace agent.
        ActivityAgent.onTrace("com.syronix.design.test.TestPickerActivity", "onCreate", true);
        super.onCreate(savedInstanceState);
        ActivityAgent.onTrace("com.syronix.design.test.TestPickerActivity", "onCreate", false);
    }

    @Override
    public void onRestart() {
        ActivityAgent.onTrace("com.syronix.design.test.TestPickerActivity", "onRestart", true);
        super.onRestart();
        ActivityAgent.onTrace("com.syronix.design.test.TestPickerActivity", "onRestart", false);
    }

    @Override
    public void onResume() {
        ActivityAgent.onTrace("com.syronix.design.test.TestPickerActivity", "onResume", true);
        super.onResume();
        ActivityAgent.onTrace("com.syronix.design.test.TestPickerActivity", "onResume", false);
    }

    @Override
    public void onStart() {
        ActivityAgent.onTrace("com.syronix.design.test.TestPickerActivity", "onStart", true);
        super.onStart();
        ActivityAgent.onTrace("com.syronix.design.test.TestPickerActivity", "onStart", false);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Only the entry mark is recorded here, before the superclass call.
        ActivityAgent.onTrace("com.syronix.design.test.TestPickerActivity", "onWindowFocusChanged", true);
        super.onWindowFocusChanged(hasFocus);
    }
}
