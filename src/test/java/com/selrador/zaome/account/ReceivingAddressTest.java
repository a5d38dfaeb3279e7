/*
 * Takes a receiving address from settings through add, edit and delete. The add screen is filled
 * in, its region dialog is confirmed with its initial choice, and the address is saved. The list
 * is paused and resumed and then shows the joined address, and a tap on the row reopens the add
 * screen as an editor. Afterwards a held touch and a long click raise the delete prompt, which is
 * cancelled once and confirmed once, leaving the backend user with no addresses. firstRow is also
 * used by LicensePlateTest.
 */
package com.selrador.zaome.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;
import android.widget.TextView;

import com.selrador.zaome.R;
import com.selrador.zaome.UI.Dialog.SettingAddDialog;
import com.selrador.zaome.UI.ReceivingAddressActivity;
import com.selrador.zaome.UI.ReceivingAddressAddActivity;
import com.selrador.zaome.UI.SettingActivity;
import com.selrador.zaome.testing.TestBackend;
import com.selrador.zaome.testing.Views;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import backend.Store;

/** Receiving addresses: add with the region picker, edit, delete. */
@RunWith(RobolectricTestRunner.class)
public class ReceivingAddressTest {
    Application app;

    @Before
    public void setUp() throws Exception {
        TestBackend.start();
        app = RuntimeEnvironment.getApplication();
    }


    /** The list's first row as laid out on a phone screen. */
    static View firstRow(ListView list) {
        // A ListView creates row views only during layout, so it is measured and laid out at a
        // fixed phone size first; otherwise getChildAt(0) would be null even with items in the
        // adapter. It still returns null when the list has no rows.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.getChildAt(0);
    }

    @Test
    public void addEditAndDeleteAnAddress() throws Exception {
        Store.Session session = TestBackend.logIn(app, "13800000007");
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        setting.addressLayout.performClick();
        ActivityController<ReceivingAddressActivity> list =
                Robolectric.buildActivity(ReceivingAddressActivity.class, shadowOf(setting).getNextStartedActivity()).setup();

        list.get().addButton.performClick();
        ReceivingAddressAddActivity add = Robolectric.buildActivity(ReceivingAddressAddActivity.class,
                shadowOf(list.get()).getNextStartedActivity()).setup().get();
        // The region list loads asynchronously, so the region dialog is opened only after it is
        // filled.
        TestBackend.await(() -> !add.regions.isEmpty());
        add.receiverEdit.setText("张三");
        add.mobileEdit.setText("13800000007");
        add.addressEdit.setText("世纪大道100号");
        add.regionText.performClick();
        SettingAddDialog region = (SettingAddDialog) ShadowDialog.getLatestDialog();
        // Confirming without changing the selection keeps the dialog's initial choice, whose three
        // levels are shown joined with no separator.
        region.findViewById(R.id.bt_ok).performClick();
        assertEquals("上海市上海市浦东新区", add.regionText.getText().toString());
        add.saveButton.performClick();
        TestBackend.await(add::isFinishing);

        list.pause().resume();
        TestBackend.await(() -> list.get().addressList.getAdapter().getCount() == 1);
        View row = firstRow(list.get().addressList);
        // The row shows the region text followed directly by the street: 上海市上海市浦东新区 + 世纪大道100号.
        assertEquals("上海市上海市浦东新区世纪大道100号", ((TextView) row.findViewById(R.id.receiving_address_text)).getText().toString());

        // A plain tap reopens the add screen with the saved values filled in, as the receiver
        // check below shows.
        row.performClick();
        ReceivingAddressAddActivity edit = Robolectric.buildActivity(ReceivingAddressAddActivity.class,
                shadowOf(list.get()).getNextStartedActivity()).setup().get();
        assertEquals("张三", edit.receiverEdit.getText().toString());
        edit.receiverEdit.setText("李四");
        edit.defaultSwitch.setChecked(true);
        edit.saveButton.performClick();
        TestBackend.await(edit::isFinishing);
        list.pause().resume();
        TestBackend.await(() -> list.get().addresses.get(0).getReceiver().equals("李四"));
        // Saving with the switch on stores the address as default, read back here as 1.
        assertEquals(1, list.get().addresses.get(0).getIs_default());

        // a press held past the long-press timeout asks to delete, and its release opens no edit screen;
        // the address is kept this time
        ListView rows = list.get().addressList;
        firstRow(rows);
        // The press at x 100, y 20 is expected to fall inside the first row laid out by firstRow
        // just above.
        rows.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 100, 20, 0));
        // Idles for 100 ms more than the long-press timeout while the press is still down, so the
        // long press can fire before the release.
        Views.idle(ViewConfiguration.getLongPressTimeout() + 100);
        rows.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 100, 20, 0));
        Views.idle(0);
        // No started activity proves that, after the long press, the release did not count as a
        // tap on the row.
        assertNull(shadowOf(list.get()).getNextStartedActivity());
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).findViewById(R.id.dialog_left_button).performClick();

        // performLongClick raises the same prompt directly; the right button this time confirms
        // the delete.
        firstRow(list.get().addressList).performLongClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).findViewById(R.id.dialog_right_button).performClick();
        TestBackend.await(() -> list.get().addresses.isEmpty());
        assertEquals(0, session.user.addresses.size());
    }
}
