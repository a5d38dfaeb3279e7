// Stand-in for com.parkingwang.keyboard.KeyboardInputController (parkingwang plate keyboard, not
// served; obfuscated d.k.a.a_2 in the code): puts the keys into the plate field and tells the
// listeners.
package com.parkingwang.keyboard;

import android.util.Log;
import android.view.View;

import com.parkingwang.keyboard.view.InputView;

import java.util.ArrayList;
import java.util.List;

public class KeyboardInputController {

    /** A button that switches between normal and new-energy plates. */
    public static class ButtonProxyImpl {
        public final View view;

        public ButtonProxyImpl(View view) {
            this.view = view;
        }

        public void onNumberTypeChanged(boolean isNewEnergy) {
            view.setSelected(isNewEnergy);
        }
    }

    public final InputView inputView;
    public final List<OnInputChangedListener> listeners = new ArrayList<>();
    public boolean debug = false;

    public KeyboardInputController(InputView inputView) {
        this.inputView = inputView;
    }

    public void addOnInputChangedListener(OnInputChangedListener listener) {
        listeners.add(listener);
    }

    public void setDebugEnabled(boolean debug) {
        this.debug = debug;
    }

    public void bindLockTypeProxy(final ButtonProxyImpl proxy) {
        proxy.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputView.setNewEnergy(!inputView.isNewEnergy());
                proxy.onNumberTypeChanged(inputView.isNewEnergy());
                notifyChanged();
            }
        });
    }

    public void onKey(String key) {
        boolean lastCell = inputView.getSelectedIndex() == inputView.length - 1;
        inputView.input(key);
        notifyChanged();
        if (lastCell && inputView.isCompleted()) {
            notifyCompleted(true);
        }
    }

    public void onDelete() {
        inputView.delete();
        notifyChanged();
    }

    public void onOk() {
        if (inputView.isCompleted()) {
            notifyCompleted(false);
        }
    }

    public final void notifyChanged() {
        String number = inputView.getNumber();
        if (debug) {
            Log.d("KeyboardInput", "plate: " + number);
        }
        for (OnInputChangedListener listener : listeners) {
            listener.onChanged(number, inputView.isCompleted());
        }
    }

    public final void notifyCompleted(boolean auto) {
        for (OnInputChangedListener listener : listeners) {
            listener.onCompleted(inputView.getNumber(), auto);
        }
    }
}
