/*
 * Builds a record-settings screen in code with two radio groups, quality and length limit, and on
 * the start button sends an ACTION_VIDEO_CAPTURE intent carrying the chosen values. Each radio
 * button keeps its intent value as its tag, so startRecord reads the checked button's tag and
 * needs no id-to-value mapping. Both groups get a checked button while the screen is built: high
 * quality and the first duration.
 */
package com.zf.shuashua;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.zf.shuashua.common.ScreenUtils;

/**
 * Record settings: picks the quality and the length limit, then hands the recording to the
 * device's camera app.
 */
public class AlivcRecordSettingActivity extends AppCompatActivity {

    /** Length limits offered, in seconds. */
    private static final int[] DURATIONS = {15, 30, 60};

    private RadioGroup mQualityGroup;
    private RadioGroup mDurationGroup;
    /** Where the screen was opened from ("svideo": the gift tab). */
    private String mEntrance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Null when the opening intent has no "entrance" extra.
        mEntrance = getIntent().getStringExtra("entrance");
        // 16dp in pixels, used for the side padding and doubled for the start button's top margin.
        int pad = ScreenUtils.dip2px(this, 16f);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        // The status bar height is added to the top padding so the title starts below the status
        // bar.
        root.setPadding(pad, pad + ScreenUtils.getStatusBarHeight(this), pad, pad);

        TextView title = new TextView(this);
        title.setText("拍摄设置");
        title.setTextSize(18f);
        title.setGravity(Gravity.CENTER);
        root.addView(title);

        root.addView(label("画质"));
        mQualityGroup = new RadioGroup(this);
        mQualityGroup.setOrientation(RadioGroup.HORIZONTAL);
        // Each button's tag is its EXTRA_VIDEO_QUALITY value: 1 high, 0 low.
        RadioButton high = option(1, "高清");
        mQualityGroup.addView(high);
        mQualityGroup.addView(option(0, "标清"));
        // This works because option gave the button a generated id; check selects by id.
        mQualityGroup.check(high.getId());
        root.addView(mQualityGroup);

        root.addView(label("时长"));
        mDurationGroup = new RadioGroup(this);
        mDurationGroup.setOrientation(RadioGroup.HORIZONTAL);
        // One button per DURATIONS entry: tag 15 with text "15秒", then 30 and 60.
        for (int seconds : DURATIONS) {
            mDurationGroup.addView(option(seconds, seconds + "秒"));
        }
        // The first child is the 15-second option.
        mDurationGroup.check(mDurationGroup.getChildAt(0).getId());
        root.addView(mDurationGroup);

        Button start = new Button(this);
        start.setText("开始拍摄");
        start.setOnClickListener(v -> startRecord());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.topMargin = pad * 2;
        root.addView(start, params);

        setContentView(root);
    }

    private TextView label(String text) {
        TextView label = new TextView(this);
        label.setText(text);
        label.setPadding(0, ScreenUtils.dip2px(this, 16f), 0, 0);
        return label;
    }

    private RadioButton option(int value, String text) {
        RadioButton button = new RadioButton(this);
        // A unique id lets RadioGroup track which button is checked and lets check() target it.
        button.setId(View.generateViewId());
        // The int is boxed as an Integer, which checkedValue casts back.
        button.setTag(value);
        button.setText(text);
        return button;
    }

    private int checkedValue(RadioGroup group) {
        // Looks up the checked button by id and unboxes its tag, e.g. 30 when "30秒" is checked.
        return (Integer) group.findViewById(group.getCheckedRadioButtonId()).getTag();
    }

    private void startRecord() {
        Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        // 1 for the high-quality option, 0 for the low one.
        intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, checkedValue(mQualityGroup));
        // The limit is in seconds, straight from the duration tag.
        intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, checkedValue(mDurationGroup));
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "未找到可以拍摄的相机应用", Toast.LENGTH_SHORT).show();
        }
    }
}
