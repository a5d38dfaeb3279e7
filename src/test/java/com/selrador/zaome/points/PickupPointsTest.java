/*
 * Tests choosing a pickup point in PickupPointsActivity against the test backend. setUp starts the
 * backend, empties the shared CheckoutData singleton, grants permissions and sets the system
 * properties the location lookup reads. open() builds the activity and waits until both the point
 * list and the route list have rows. Each test then clicks a select button and checks where the
 * choice lands: PrefsStore, the backend user's distributions, the cart, and which activity starts
 * next. The intent extra "type" picks the mode, and leaving it out, 1 and 2 each end differently
 * below.
 */
package com.selrador.zaome.points;

import static com.selrador.zaome.testing.Views.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.selrador.zaome.R;
import com.selrador.zaome.UI.BuyFood.BuyFoodActivity;
import com.selrador.zaome.UI.MainActivity;
import com.selrador.zaome.UI.SelectCitytActivity;
import com.selrador.zaome.UI.fragment.PickupPoints.MapSearchActivity;
import com.selrador.zaome.UI.fragment.PickupPoints.PickupPointsActivity;
import com.selrador.zaome.model.CheckoutData;
import com.selrador.zaome.model.MapBean;
import com.selrador.zaome.testing.TestBackend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.core2.PrefsStore;
import backend.Backend;
import backend.Store;

/** Choose a service point (nearby list, route tabs, city picker, map search). */
@RunWith(RobolectricTestRunner.class)
public class PickupPointsTest {
    Application app;

    @Before
    public void setUp() throws Exception {
        // The backend is started before any activity is built, because building one starts
        // requests.
        TestBackend.start();
        app = RuntimeEnvironment.getApplication();
        // CheckoutData is a singleton kept across tests, so clearing it stops goods from an
        // earlier test changing the cart counts asserted here.
        CheckoutData.getInstance().clear();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.INTERNET,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_WIFI_STATE);
        // the location stand-in reports the user at the 陆家嘴 point, in Shanghai
        System.setProperty("zaome.location", "31.2397,121.4998");
        // The city name, city code and district go with the coordinates set above, and they give
        // the city the screen starts in.
        System.setProperty("zaome.location.city", "上海市");
        System.setProperty("zaome.location.cityCode", "289");
        System.setProperty("zaome.location.district", "浦东新区");
    }

    PickupPointsActivity open(Intent intent) throws InterruptedException {
        // setup() takes the activity through create, start and resume, so its first requests are
        // already sent on return.
        PickupPointsActivity a = Robolectric.buildActivity(PickupPointsActivity.class, intent).setup().get();
        ListView list = a.findViewById(R.id.distribution_pickup_list);
        RecyclerView routes = a.findViewById(R.id.distribution_route_list);
        // Both lists having children means both the point request and the route request have been
        // answered and drawn.
        TestBackend.await(() -> list.getChildCount() > 0 && routes.getChildCount() > 0);
        return a;
    }

    /** The notice that choosing may empty the cart. */
    static Dialog notice() {
        // getShownDialogs still holds dismissed dialogs, which is why a later call can find the
        // notice and assert it is no longer showing.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.findViewById(R.id.select_button) != null) return d;
        }
        // Failing here means the notice with a select_button was never shown.
        throw new AssertionError("no notice");
    }

    @Test
    public void chooseTheNearbyPointSavesItSendsItAndGoesOnToOrder() throws Exception {
        Store.Session session = TestBackend.logIn(app, "13800000001");
        PickupPointsActivity a = open(new Intent(app, PickupPointsActivity.class));
        ListView list = a.findViewById(R.id.distribution_pickup_list);
        assertEquals("附近服务点", text(a.getWindow().getDecorView(), R.id.tip_title));
        // The location sits at point 101, so it comes first, and point 102 follows with its
        // distance 2.9km.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("陆家嘴自提点", text(list.getChildAt(0), R.id.name_txt));
        assertEquals("2.9km", text(list.getChildAt(1), R.id.distance_desc_txt));

        // Choosing the second row picks point 102.
        list.getChildAt(1).findViewById(R.id.select_btn).performClick();
        TestBackend.await(a::isFinishing);
        assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
        assertEquals(BuyFoodActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertEquals(102, PrefsStore.getInt2(app, "distribution_id"));
        assertEquals("世纪大道自提点", ((MapBean) PrefsStore.getObject(app, "distribution")).getName());
        // The logged-in user's backend record holds 102 at index 1 for this mode. The map-search
        // test, run with type 1, checks index 3.
        assertEquals(Integer.valueOf(102), session.user.distributions.get(1));

        // A fresh MainActivity shows the saved point's name, which proves the choice outlives the
        // picker.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestBackend.await(() -> "世纪大道自提点".equals(text(main.getWindow().getDecorView(), R.id.distributionNameText)));
    }

    @Test
    public void withNoPointYetTheNearestOneIsOffered() throws Exception {
        // No one is logged in and no point is saved, so the bar offering the nearest point is
        // visible.
        PickupPointsActivity a = open(new Intent(app, PickupPointsActivity.class));
        View nearestBar = a.findViewById(R.id.drawer_areas_linear);
        assertEquals(View.VISIBLE, nearestBar.getVisibility());
        // The bar is clicked only once hasNearest is set; before that there is no nearest point to
        // show.
        TestBackend.await(() -> a.hasNearest);
        // Clicking the bar opens the map card for the nearest point, 101, whose select button
        // saves it.
        nearestBar.performClick();
        View map = a.findViewById(R.id.map_view);
        assertEquals("陆家嘴自提点", text(map, R.id.site_title));
        map.findViewById(R.id.select_button).performClick();
        TestBackend.await(a::isFinishing);
        assertEquals(101, PrefsStore.getInt2(app, "distribution_id"));
        assertEquals(BuyFoodActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void fromCheckoutLoggedOutTheChoiceStaysLocalAndAnotherPointEmptiesTheCart() throws Exception {
        // Point 101 is saved and the cart holds one item, so choosing 101 again or choosing
        // another point gives different cart counts.
        PrefsStore.setInt(app, "distribution_id", 101);
        CheckoutData.getInstance().getGoods().add(new CheckoutData.GoodsBean());
        Intent intent = new Intent(app, PickupPointsActivity.class).putExtra("type", 2);

        // the same point again: the cart stays
        PickupPointsActivity same = open(intent);
        // The notice comes up when the screen opens in mode 2, and its button only dismisses it.
        notice().findViewById(R.id.select_button).performClick();
        assertFalse(notice().isShowing());
        ((ListView) same.findViewById(R.id.distribution_pickup_list)).getChildAt(0).findViewById(R.id.select_btn).performClick();
        // Choosing the point already saved finishes the screen with the single cart item kept.
        TestBackend.await(same::isFinishing);
        assertEquals(1, CheckoutData.getInstance().getGoods().size());

        // another point: the cart empties; back to the checkout
        PickupPointsActivity other = open(intent);
        ((ListView) other.findViewById(R.id.distribution_pickup_list)).getChildAt(1).findViewById(R.id.select_btn).performClick();
        TestBackend.await(other::isFinishing);
        // A different point empties the cart and saves 102.
        assertEquals(0, CheckoutData.getInstance().getGoods().size());
        assertEquals(102, PrefsStore.getInt2(app, "distribution_id"));
        // In mode 2 the screen only finishes and starts nothing, which returns the user to the
        // checkout.
        assertNull(shadowOf(other).getNextStartedActivity());
    }

    @Test
    public void routeTabsAndTheCityPickerShowThatRouteAndCitysPoints() throws Exception {
        // Mode 1 lists four routes. Picking the third shows its one point and changes the title.
        PickupPointsActivity a = open(new Intent(app, PickupPointsActivity.class).putExtra("type", 1));
        ListView list = a.findViewById(R.id.distribution_pickup_list);
        RecyclerView routes = a.findViewById(R.id.distribution_route_list);
        assertEquals(4, routes.getAdapter().getItemCount());
        routes.getChildAt(2).findViewById(R.id.route_radio).performClick();
        TestBackend.await(() -> list.getChildCount() == 1 && "张江联盟便利店".equals(text(list.getChildAt(0), R.id.name_txt)));
        assertEquals("张江线服务点", text(a.getWindow().getDecorView(), R.id.tip_title));

        a.findViewById(R.id.top_cityText).performClick();
        // The city picker is started for a result. Robolectric does not carry results between
        // separately built activities, so the result is fed back by hand below.
        Intent pick = shadowOf(a).getNextStartedActivity();
        SelectCitytActivity cities = Robolectric.buildActivity(SelectCitytActivity.class, pick).setup().get();
        ListView cityList = cities.findViewById(R.id.cityList);
        // Two cities are listed. The second has a nested district list, and its single district is
        // picked.
        TestBackend.await(() -> cityList.getChildCount() == 2);
        assertEquals("苏州市", text(cityList.getChildAt(1), R.id.city_name));
        RecyclerView districts = cityList.getChildAt(1).findViewById(R.id.list);
        TestBackend.await(() -> districts.getChildCount() == 1);
        districts.getChildAt(0).findViewById(R.id.item).performClick();
        TestBackend.await(cities::isFinishing);
        // The picker's result intent is delivered as the answer to the same intent that started
        // it.
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, shadowOf(cities).getResultIntent());

        // The new city has two routes. The second shows its one point and its own title.
        TestBackend.await(() -> routes.getAdapter().getItemCount() == 2 && routes.getChildCount() == 2);
        assertEquals("苏州市", text(a.getWindow().getDecorView(), R.id.top_cityText));
        routes.getChildAt(1).findViewById(R.id.route_radio).performClick();
        TestBackend.await(() -> list.getChildCount() == 1 && "星海广场自提点".equals(text(list.getChildAt(0), R.id.name_txt)));
        assertEquals("园区线服务点", text(a.getWindow().getDecorView(), R.id.tip_title));
    }

    @Test
    public void aPointPickedInTheMapSearchIsChosen() throws Exception {
        Store.Session session = TestBackend.logIn(app, "13800000001");
        // This property gives the map search one nearby place by name and coordinates. It is
        // cleared once the rows are in, so other tests do not see it.
        System.setProperty("zaome.places", "东方明珠,31.2397,121.4996");
        PickupPointsActivity a = open(new Intent(app, PickupPointsActivity.class).putExtra("type", 1));
        a.findViewById(R.id.top_searchView).performClick();
        Intent search = shadowOf(a).getNextStartedActivity();
        MapSearchActivity m = Robolectric.buildActivity(MapSearchActivity.class, search).setup().get();
        ListView near = m.findViewById(R.id.lv_pickup_list);
        // More than one row means both the pickup point and the looked-up place are listed.
        TestBackend.await(() -> near.getChildCount() > 1);
        System.clearProperty("zaome.places");
        assertEquals("陆家嘴自提点", text(near.getChildAt(0), R.id.tv_point_name));
        // a place the map's lookup found nearby follows, its address as its tag
        assertEquals("东方明珠", text(near.getChildAt(1), R.id.tv_address_tags));
        near.getChildAt(0).findViewById(R.id.tv_select_action).performClick();
        // Selecting a point finishes the search at once, before any request.
        assertTrue(m.isFinishing());
        // The search result is passed back by hand, and the picker then saves that point and
        // finishes.
        shadowOf(a).receiveResult(search, Activity.RESULT_OK, shadowOf(m).getResultIntent());

        TestBackend.await(a::isFinishing);
        // After a map search the backend stores the choice at index 3 of the user's distributions.
        assertEquals(Integer.valueOf(101), session.user.distributions.get(3));
        assertEquals(101, PrefsStore.getInt2(app, "distribution_id"));
    }

    @Test
    public void aRefusedSaveKeepsTheScreenOpen() throws Exception {
        TestBackend.logIn(app, "13800000001");
        PickupPointsActivity a = open(new Intent(app, PickupPointsActivity.class));
        // Emptying the backend sessions makes the next save come back as refused.
        Backend.store.sessions.clear();
        ((ListView) a.findViewById(R.id.distribution_pickup_list)).getChildAt(0).findViewById(R.id.select_btn).performClick();
        // The refusal shows a toast ending in the backend's error code, leaves the screen open and
        // clears the local login flag.
        TestBackend.await(() -> "设置失败2000006".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(a.isFinishing());
        assertFalse(PrefsStore.getBoolean2(app, PrefsStore.logInStatusKey));
    }
}
