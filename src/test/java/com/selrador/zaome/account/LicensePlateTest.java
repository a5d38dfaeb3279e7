/*
 * Drives the licence-plate flow from settings as a logged-in user. The plate list opens empty, and
 * the add screen gets taps on its on-screen plate keyboard. Confirming stores 沪A12345 as the
 * user's first car, and the list then shows it in its first row. Deleting through the row's delete
 * button and the confirm dialog empties both the list and the stored cars. The list activity is
 * kept as a controller so it can be cycled through pause and resume between steps.
 */
package com.selrador.zaome.account;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.selrador.zaome.R;
import com.selrador.zaome.UI.AddLicensePlateActivity;
import com.selrador.zaome.UI.MyLicensePlateActivity;
import com.selrador.zaome.UI.SettingActivity;
import com.selrador.zaome.testing.TestBackend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import backend.Store;

/** Licence plates: add with the plate keyboard, delete. */
@RunWith(RobolectricTestRunner.class)
public class LicensePlateTest {
    Application app;

    @Before
    public void setUp() throws Exception {
        TestBackend.start();
        app = RuntimeEnvironment.getApplication();
    }


    /** Taps the keyboard key with this text. */
    static void tap(ViewGroup keyboard, String key) {
        // The keyboard must be two levels deep: each child is a ViewGroup row whose children are
        // all Buttons, and any other child type throws ClassCastException. The first key whose
        // text equals the label exactly is clicked, so a duplicate label resolves to the earliest
        // row, then the earliest column.
        for (int r = 0; r < keyboard.getChildCount(); r++) {
            ViewGroup row = (ViewGroup) keyboard.getChildAt(r);
            for (int k = 0; k < row.getChildCount(); k++) {
                if (((Button) row.getChildAt(k)).getText().toString().equals(key)) {
                    row.getChildAt(k).performClick();
                    return;
                }
            }
        }
        // Reached only when no key matched, so an absent or misspelt label fails the test instead
        // of being skipped.
        throw new AssertionError("no key " + key);
    }

    @Test
    public void addAndDeleteAPlate() throws Exception {
        Store.Session session = TestBackend.logIn(app, "13800000008");
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        setting.plateLayout.performClick();
        ActivityController<MyLicensePlateActivity> list =
                Robolectric.buildActivity(MyLicensePlateActivity.class, shadowOf(setting).getNextStartedActivity()).setup();
        TestBackend.await(() -> list.get().emptyView.getVisibility() == View.VISIBLE);

        list.get().mAdd.performClick();
        AddLicensePlateActivity add = Robolectric.buildActivity(AddLicensePlateActivity.class,
                shadowOf(list.get()).getNextStartedActivity()).setup().get();
        // Tapped in this order, the keys spell the 沪A12345 asserted after confirming.
        for (String key : new String[]{"沪", "A", "1", "2", "3", "4", "5"}) {
            tap(add.mKeypad.keyboardView, key);
        }
        add.mConfirmButton.performClick();
        TestBackend.await(add::isFinishing);
        assertEquals("沪A12345", session.user.cars.get(0).get("plate_number").getAsString());

        // The list is paused and resumed before waiting, as happens when the user returns from the
        // add screen.
        list.pause().resume();
        TestBackend.await(() -> list.get().emptyView.getVisibility() == View.GONE);
        // firstRow lays the ListView out at a fixed size so a row view exists to inspect.
        View row = ReceivingAddressTest.firstRow(list.get().listView);
        assertEquals("沪A12345", ((TextView) row.findViewById(R.id.name)).getText().toString());

        row.findViewById(R.id.del).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).findViewById(R.id.save).performClick();
        // The delete dialog's save button confirms the delete. The empty view reappearing and
        // firstRow returning null both show that no rows are left.
        TestBackend.await(() -> list.get().emptyView.getVisibility() == View.VISIBLE);
        assertEquals(0, session.user.cars.size());
        assertEquals(null, ReceivingAddressTest.firstRow(list.get().listView));
    }
}
