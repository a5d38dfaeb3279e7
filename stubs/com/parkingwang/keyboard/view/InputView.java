// Stand-in for com.parkingwang.keyboard.view.InputView (parkingwang plate keyboard, not served):
// a row of cells showing a licence plate, 7 long or 8 for a new-energy plate, one cell selected.
// n() is the member name the caller uses.
package com.parkingwang.keyboard.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class InputView extends LinearLayout {
    public final TextView[] cells = new TextView[8];
    public int length = 7;
    public int selected = 0;
    /** Told when the selected cell changes (the keyboard then shows that cell's keys). */
    public Runnable onSelectedChanged;

    public InputView(Context context) {
        this(context, null);
    }

    public InputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        for (int i = 0; i < cells.length; i++) {
            final int index = i;
            TextView cell = new TextView(context);
            cell.setGravity(Gravity.CENTER);
            cell.setTextColor(Color.BLACK);
            cell.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            cell.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    select(index);
                }
            });
            addView(cell, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
            cells[i] = cell;
        }
        setNewEnergy(false);
    }

    /** Selects the first empty cell, or the last one when the plate is full. */
    public void n() {
        int index = 0;
        while (index < length - 1 && cells[index].length() > 0) {
            index++;
        }
        select(index);
    }

    public void select(int index) {
        selected = index;
        float density = getResources().getDisplayMetrics().density;
        for (int i = 0; i < cells.length; i++) {
            GradientDrawable background = new GradientDrawable();
            background.setColor(Color.WHITE);
            background.setStroke((int) (density * (i == selected ? 2 : 1)), i == selected ? Color.rgb(0x3F, 0x7F, 0xFF) : Color.LTGRAY);
            cells[i].setBackground(background);
        }
        if (onSelectedChanged != null) {
            onSelectedChanged.run();
        }
    }

    public int getSelectedIndex() {
        return selected;
    }

    public boolean isNewEnergy() {
        return length == 8;
    }

    public void setNewEnergy(boolean newEnergy) {
        length = newEnergy ? 8 : 7;
        cells[7].setVisibility(newEnergy ? VISIBLE : GONE);
        if (!newEnergy) {
            cells[7].setText("");
        }
        select(Math.min(selected, length - 1));
    }

    /** Puts the key into the selected cell and moves on to the next one. */
    public void input(String key) {
        cells[selected].setText(key);
        select(Math.min(selected + 1, length - 1));
    }

    /** Clears the selected cell, or the one before it when the selected cell is empty. */
    public void delete() {
        if (cells[selected].length() == 0 && selected > 0) {
            select(selected - 1);
        }
        cells[selected].setText("");
    }

    public String getNumber() {
        StringBuilder number = new StringBuilder();
        for (int i = 0; i < length; i++) {
            number.append(cells[i].getText());
        }
        return number.toString();
    }

    public boolean isCompleted() {
        return getNumber().length() == length;
    }
}
