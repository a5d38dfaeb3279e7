// Stand-in for com.parkingwang.keyboard.OnInputChangedListener (parkingwang plate keyboard, not
// served); the code names it obfuscated as d.k.a.d_2 (b = onChanged, a = onCompleted).
package com.parkingwang.keyboard;

public interface OnInputChangedListener {
    /** After every change of the plate; isCompleted when every cell is filled. */
    void onChanged(String number, boolean isCompleted);

    /** The plate is complete: isAutoCompleted when its last cell was just typed, false on the OK key. */
    void onCompleted(String number, boolean isAutoCompleted);
}
