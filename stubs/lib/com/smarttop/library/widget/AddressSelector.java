// Stand-in for the smarttop address selector's AddressSelector, which no registry serves: the
// province → city → county (→ street) stepper, built in code over the bundled AddressTable.
package com.smarttop.library.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.smarttop.library.bean.City;
import com.smarttop.library.bean.County;
import com.smarttop.library.bean.Province;
import com.smarttop.library.bean.Street;

import java.util.List;

public class AddressSelector extends LinearLayout {
    private static final int LEVELS = 4;

    public interface OnDialogCloseListener {
        void dialogclose();
    }

    public interface onSelectorAreaPositionListener {
        void selectorAreaPosition(int provincePosition, int cityPosition, int countyPosition, int streetPosition);
    }

    private final TextView[] tabTexts = new TextView[LEVELS];
    private final View[] indicators = new View[LEVELS];
    private final LinearLayout[] tabs = new LinearLayout[LEVELS];
    // Position chosen at each level, -1 where nothing is chosen yet.
    private final int[] chosen = {-1, -1, -1, -1};
    private int level;
    private final AreaAdapter adapter = new AreaAdapter();

    private float textSize = 14;
    private int selectedColor = 0xFFE4393C;
    private int unselectedColor = 0xFF333333;
    private int indicatorColor = selectedColor;

    private OnAddressSelectedListener addressListener;
    private OnDialogCloseListener closeListener;
    private onSelectorAreaPositionListener positionListener;

    public AddressSelector(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);

        LinearLayout header = new LinearLayout(context);
        header.setGravity(Gravity.CENTER_VERTICAL);
        int pad = dp(12);
        header.setPadding(pad, pad, pad, pad);
        TextView title = new TextView(context);
        title.setText("所在地区");
        title.setTextSize(16);
        title.setTextColor(0xFF333333);
        header.addView(title, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        TextView close = new TextView(context);
        close.setText("×");
        close.setTextSize(20);
        close.setContentDescription("关闭");
        close.setOnClickListener(v -> {
            if (closeListener != null) {
                closeListener.dialogclose();
            }
        });
        header.addView(close);
        addView(header);

        LinearLayout tabRow = new LinearLayout(context);
        tabRow.setPadding(pad, 0, pad, 0);
        for (int i = 0; i < LEVELS; i++) {
            final int tabLevel = i;
            LinearLayout tab = new LinearLayout(context);
            tab.setOrientation(VERTICAL);
            tab.setPadding(0, 0, dp(16), 0);
            TextView text = new TextView(context);
            text.setPadding(0, dp(8), 0, dp(8));
            View indicator = new View(context);
            tab.addView(text);
            tab.addView(indicator, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(2)));
            tab.setOnClickListener(v -> {
                level = tabLevel;
                refresh();
            });
            tabRow.addView(tab);
            tabs[i] = tab;
            tabTexts[i] = text;
            indicators[i] = indicator;
        }
        addView(tabRow);

        ListView list = new ListView(context);
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) -> choose(position));
        addView(list, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        refresh();
    }

    public void setOnAddressSelectedListener(OnAddressSelectedListener listener) {
        addressListener = listener;
    }

    public void setOnDialogCloseListener(OnDialogCloseListener listener) {
        closeListener = listener;
    }

    public void setOnSelectorAreaPositionListener(onSelectorAreaPositionListener listener) {
        positionListener = listener;
    }

    public void setTextSize(float sp) {
        textSize = sp;
        refresh();
    }

    public void setIndicatorBackgroundColor(int colorRes) {
        indicatorColor = ContextCompat.getColor(getContext(), colorRes);
        refresh();
    }

    public void setTextSelectedColor(int colorRes) {
        selectedColor = ContextCompat.getColor(getContext(), colorRes);
        refresh();
    }

    public void setTextUnSelectedColor(int colorRes) {
        unselectedColor = ContextCompat.getColor(getContext(), colorRes);
        refresh();
    }

    private List<AddressTable.Node> itemsAt(int lv) {
        return lv == 0 ? AddressTable.PROVINCES : itemsAt(lv - 1).get(chosen[lv - 1]).children;
    }

    private String nameAt(int lv) {
        return itemsAt(lv).get(chosen[lv]).name;
    }

    // Choosing an area drops the deeper choices; the last level reports the whole address.
    private void choose(int position) {
        chosen[level] = position;
        for (int i = level + 1; i < LEVELS; i++) {
            chosen[i] = -1;
        }
        if (level + 1 < LEVELS && !itemsAt(level).get(position).children.isEmpty()) {
            level++;
        } else {
            deliver();
        }
        refresh();
    }

    private void deliver() {
        Street street = chosen[3] < 0 ? null : new Street(nameAt(3));
        if (addressListener != null) {
            addressListener.onAddressSelected(new Province(nameAt(0)), new City(nameAt(1)),
                    new County(nameAt(2)), street);
        }
        if (positionListener != null) {
            positionListener.selectorAreaPosition(chosen[0], chosen[1], chosen[2], chosen[3]);
        }
    }

    private void refresh() {
        for (int i = 0; i < LEVELS; i++) {
            boolean shown = chosen[i] >= 0 || i == level;
            tabs[i].setVisibility(shown ? VISIBLE : GONE);
            tabTexts[i].setText(chosen[i] >= 0 ? nameAt(i) : "请选择");
            tabTexts[i].setTextSize(textSize);
            tabTexts[i].setTextColor(i == level ? selectedColor : unselectedColor);
            indicators[i].setBackgroundColor(indicatorColor);
            indicators[i].setVisibility(i == level ? VISIBLE : INVISIBLE);
        }
        adapter.notifyDataSetChanged();
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    private class AreaAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return itemsAt(level).size();
        }

        @Override
        public Object getItem(int position) {
            return itemsAt(level).get(position).name;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(parent.getContext());
            view.setPadding(dp(12), dp(10), dp(12), dp(10));
            view.setText(itemsAt(level).get(position).name);
            view.setTextSize(textSize);
            view.setTextColor(position == chosen[level] ? selectedColor : unselectedColor);
            return view;
        }
    }
}
