/*
 * Logs a user in against TestBackend, opens settings, taps the work-address row and builds the
 * address selection screen from the intent that tap started. Device location and the nearby places
 * come from system properties that setUp sets and tearDown clears, so they do not leak into other
 * tests. The test picks a place from the list and checks that it is stored as the user's first
 * position with type 2. It then builds a fresh settings screen to check the shortened name.
 */
package com.selrador.zaome.account;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.selrador.zaome.UI.AddressSelectionActivity;
import com.selrador.zaome.UI.SettingActivity;
import com.selrador.zaome.testing.TestBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.Store;

/** Home and work location, picked from the places around the device. */
@RunWith(RobolectricTestRunner.class)
public class AddressSelectionTest {
    Application app;

    @Before
    public void setUp() throws Exception {
        TestBackend.start();
        app = RuntimeEnvironment.getApplication();
        System.setProperty("zaome.location", "31.2397,121.4998");
        // Three places are supplied but the list is awaited at two entries; the click at position
        // 1 must yield 陆家嘴中心绿地.
        System.setProperty("zaome.places", "东方明珠,31.2397,121.4996;陆家嘴中心绿地,31.2370,121.5020;人民广场,31.2304,121.4737");
    }

    @After
    public void tearDown() throws Exception {
        System.clearProperty("zaome.location");
        System.clearProperty("zaome.places");
    }

    @Test
    public void workLocationIsSetFromANearbyPlace() throws Exception {
        Store.Session session = TestBackend.logIn(app, "13800000006");
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        setting.workAddressLayout.performClick();
        Intent intent = shadowOf(setting).getNextStartedActivity();
        AddressSelectionActivity select = Robolectric.buildActivity(AddressSelectionActivity.class, intent).setup().get();
        TestBackend.await(() -> select.poiList.getAdapter() != null && select.poiList.getAdapter().getCount() == 2);

        // With a null view this only fires the item-click listener, for position 1 and id 1.
        select.poiList.performItemClick(null, 1, 1);
        TestBackend.await(select::isFinishing);
        assertEquals("陆家嘴中心绿地", session.user.positions.get(0).get("position_name").getAsString());
        assertEquals(2, session.user.positions.get(0).get("type").getAsInt());

        // settings show it again on return ("ABC…FGH" for names over 6 characters)
        SettingActivity back = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // Worked example: 陆家嘴中心绿地 has 7 characters, which is over 6, so the first three and last
        // three are kept around an ellipsis, giving 陆家嘴 + … + 心绿地.
        TestBackend.await(() -> back.workAddressText.getText().toString().equals("陆家嘴…心绿地"));
    }
}
