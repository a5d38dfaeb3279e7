// Stand-in for com.parkingwang.keyboard.PopupKeyboard (parkingwang plate keyboard, not served;
// obfuscated d.k.a.f_2 in the code): a key grid at the bottom of the activity that fills the
// attached plate field.
package com.parkingwang.keyboard;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.parkingwang.keyboard.view.InputView;

public class PopupKeyboard {
    public static final int KEYS_PER_ROW = 10;

    public final Context context;
    public final KeyboardEngine engine = new KeyboardEngine();
    public KeyboardInputController controller;
    public LinearLayout keyboardView;

    public PopupKeyboard(Context context) {
        this.context = context;
    }

    /** Binds the plate field; selecting one of its cells shows the keyboard with that cell's keys. */
    public void attach(InputView inputView, final Activity activity) {
        controller = new KeyboardInputController(inputView);
        inputView.onSelectedChanged = new Runnable() {
            @Override
            public void run() {
                show(activity);
            }
        };
    }

    public KeyboardInputController getController() {
        return controller;
    }

    public KeyboardEngine getKeyboardEngine() {
        return engine;
    }

    public void show(Activity activity) {
        if (keyboardView == null) {
            keyboardView = new LinearLayout(context);
            keyboardView.setOrientation(LinearLayout.VERTICAL);
            keyboardView.setBackgroundColor(Color.rgb(0xD8, 0xDB, 0xE0));
            FrameLayout content = activity.findViewById(android.R.id.content);
            content.addView(keyboardView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        }
        keyboardView.setVisibility(View.VISIBLE);
        updateKeys();
    }

    public void dismiss() {
        if (keyboardView != null) {
            keyboardView.setVisibility(View.GONE);
        }
    }

    public final void updateKeys() {
        keyboardView.removeAllViews();
        String keys = engine.keysFor(controller.inputView.getSelectedIndex());
        LinearLayout row = null;
        for (int i = 0; i < keys.length(); i++) {
            if (i % KEYS_PER_ROW == 0) {
                row = addRow();
            }
            final String key = keys.substring(i, i + 1);
            addKey(row, key, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    controller.onKey(key);
                }
            });
        }
        row = addRow();
        addKey(row, "删除", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                controller.onDelete();
            }
        });
        if (!engine.hideOKKey) {
            addKey(row, "确定", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    controller.onOk();
                    dismiss();
                }
            });
        }
    }

    public final LinearLayout addRow() {
        LinearLayout row = new LinearLayout(context);
        keyboardView.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return row;
    }

    public final void addKey(LinearLayout row, String text, View.OnClickListener listener) {
        Button key = new Button(context);
        key.setText(text);
        key.setMinWidth(0);
        key.setMinimumWidth(0);
        key.setPadding(0, 0, 0, 0);
        key.setOnClickListener(listener);
        row.addView(key, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
    }
}
