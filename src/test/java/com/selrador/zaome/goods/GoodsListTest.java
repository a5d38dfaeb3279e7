/*
 * Browses a point's goods list, fills the cart and hands it to check-out, all on Robolectric
 * against the test backend. open() saves a point in prefs the way the point picker does, then
 * builds the goods list and waits for its adapter. goods(), pickSpec() and next() are shared with
 * GoodDetailTest for reaching rows and started Intents. Cart contents are read from the
 * CheckoutData singleton, which setUp empties, and the per-order line limit is copied into prefs
 * from the backend's seed config. The tests cover stock and line limits, how spec choices split
 * cart lines, combo pricing, and which check-out screen each point type leads to.
 */
package com.selrador.zaome.goods;

import static com.selrador.zaome.testing.Views.idle;
import static com.selrador.zaome.testing.Views.layout;
import static com.selrador.zaome.testing.Views.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.selrador.zaome.R;
import com.selrador.zaome.UI.BuyFood.BuyFoodActivity;
import com.selrador.zaome.UI.CheckOutActivity;
import com.selrador.zaome.UI.CheckOutAllianceActivity;
import com.selrador.zaome.UI.CheckOutHotelBuildingsActivity;
import com.selrador.zaome.UI.LogInGyActivity;
import com.selrador.zaome.UI.ProductPageActivity;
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

import java.util.ArrayList;
import java.util.List;

import app.core2.PrefsStore;
import backend.Backend;

/** Browse the chosen point's goods, fill the cart, hand the cart to check-out. */
@RunWith(RobolectricTestRunner.class)
public class GoodsListTest {
    /**
     * Static so that GoodDetailTest and the static helpers can reach it; set again in each setUp.
     */
    static Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Only the goods list is emptied; other fields of the singleton are left as they are.
        CheckoutData.getInstance().getGoods().clear();
        // what MainActivity keeps from GET config, and what the point picker keeps for the chosen point
        PrefsStore.setInt(app, "shopping_cart_max_goods_number",
                Backend.store.seed.getAsJsonObject("config").get("shopping_cart_max_goods_number").getAsInt());
    }

    /** Chooses a point of the stand-in's seed as PickupPointsActivity saves it, then opens the goods list as Main does. */
    static BuyFoodActivity open(int point) throws InterruptedException {
        // The point's row in the backend data supplies the name, images, type and tags that are
        // saved with it.
        JsonObject p = Backend.store.find("distributions", point);
        List<String> images = new ArrayList<>(), tags = new ArrayList<>();
        for (JsonElement e : p.getAsJsonArray("images")) images.add(e.getAsString());
        for (JsonElement e : p.getAsJsonArray("tags")) tags.add(e.getAsString());
        PrefsStore.setInt(app, "distribution_id", point);
        // Both the id and the whole point are saved, as the list reads them from prefs on start.
        PrefsStore.setObject(app, "distribution", new MapBean(point, p.get("name").getAsString(), 1, images, p.get("type").getAsInt(), tags));
        BuyFoodActivity a = Robolectric.buildActivity(BuyFoodActivity.class, new Intent()).setup().get();
        // The adapter is set once the goods request returns.
        TestBackend.await(() -> a.goods_adapter != null);
        return a;
    }

    /** The goods row of a category, as shown now (row 0 of the list is the header spacer). */
    public static View goods(BuyFoodActivity a, int category, int index) {
        // Lays the outer list out so that its children exist before they are indexed.
        layout(a.goods_recycleview);
        // category + 1 skips the header spacer at row 0; getChildAt counts attached rows, which
        // match categories here because the list sits at its top.
        RecyclerView inner = a.goods_recycleview.getChildAt(category + 1).findViewById(R.id.recycler);
        return inner.getChildAt(index);
    }

    /** Picks option `option` of spec category `category` in the open spec dialog. */
    public static void pickSpec(Dialog d, int category, int option) {
        RecyclerView specs = d.findViewById(R.id.lv_good_add_specs);
        // The spec list is laid out before its rows are read, in the same way as the goods list.
        layout(specs);
        RecyclerView options = specs.getChildAt(category).findViewById(R.id.rv_goods_spec);
        // Selects by position within the category's options; the label is the view that takes the
        // click.
        options.getChildAt(option).findViewById(R.id.label).performClick();
    }

    /** The activity started last; the ones before are dropped. */
    static Intent next(android.app.Activity a) {
        // Takes the oldest queued Intent, then drains the rest.
        Intent last = shadowOf(a).getNextStartedActivity();
        // Leaves the queue empty, so the next call sees only Intents started after this one.
        while (shadowOf(a).getNextStartedActivity() != null) { }
        return last;
    }

    @Test
    public void browseFillCartAndCheckOut() throws Exception {
        TestBackend.logIn(app, "13800000001");
        BuyFoodActivity a = open(101);
        assertEquals("今日7:00-9:30取餐，超时订单保留至10:00", text(a, R.id.tv_tips));
        assertEquals("陆家嘴自提点", text(a, R.id.distribution_name_txt_bottom));
        layout(a.goods_recycleview);
        assertEquals("早点", text(a.goods_recycleview.getChildAt(1), R.id.title));
        assertEquals("鲜肉包", text(goods(a, 0, 0), R.id.name_text));
        // Row 1, the eggs, has 3 left in stock; row 2 is sold out.
        assertEquals("仅剩3件", text(goods(a, 0, 1), R.id.stock_text));
        assertEquals("已售罄", text(goods(a, 0, 2), R.id.stock_text));

        goods(a, 0, 0).findViewById(R.id.add_button).performClick();
        goods(a, 0, 0).findViewById(R.id.add_button).performClick();
        idle(300);
        // Two taps make one line of 2.
        assertEquals("2", text(goods(a, 0, 0), R.id.count_text));

        // soy milk has specs: the dialog adds the chosen options' prices (3.00 + oats 1.50)
        goods(a, 1, 0).findViewById(R.id.spec_button).performClick();
        Dialog spec = ShadowDialog.getLatestDialog();
        // Category 1, option 2: oats, making the price 3.00 + 1.50 = 4.50.
        pickSpec(spec, 1, 2);
        assertEquals("4.50", text(spec.getWindow().getDecorView(), R.id.tv_good_price));
        spec.findViewById(R.id.tv_sel_ok).performClick();
        idle(300);
        // 2 buns + 1 soy milk = 3 items.
        assertEquals("3", text(a, R.id.cart_num_txt));
        // 2 × 3.50 + 4.50 = 11.50.
        assertEquals("11.50", text(a, R.id.price_txt));

        a.findViewById(R.id.ll_shopping_bar).performClick();
        Dialog cart = ShadowDialog.getLatestDialog();
        idle(300);
        assertEquals("11.50", text(cart.getWindow().getDecorView(), R.id.tv_shop_cart_price));
        cart.findViewById(R.id.bt_okay).performClick();
        // OK in the cart sheet opens check-out at this pick-up point.
        Intent checkout = next(a);
        assertEquals(CheckOutActivity.class.getName(), checkout.getComponent().getClassName());
        assertEquals(2, CheckoutData.getInstance().getGoods().size());
        // The chosen options are joined into the line's spec text.
        assertEquals("热,加燕麦", CheckoutData.getInstance().getGoods().get(1).getSpecification_str());
    }

    @Test
    public void cartRules() throws Exception {
        BuyFoodActivity a = open(101);
        // stock: three eggs left, the fourth is refused
        for (int i = 0; i < 4; i++) goods(a, 0, 1).findViewById(R.id.add_button).performClick();
        idle(300);
        assertEquals("库存不足", ShadowToast.getTextOfLatestToast());
        assertEquals(3, CheckoutData.getInstance().getGoods().get(0).getNumber());

        // the same options add to one line, other options make a new line
        for (int option : new int[]{0, 0, 1}) {
            goods(a, 1, 0).findViewById(R.id.spec_button).performClick();
            Dialog spec = ShadowDialog.getLatestDialog();
            pickSpec(spec, 0, option);
            spec.findViewById(R.id.tv_sel_ok).performClick();
            idle(300);
        }
        List<CheckoutData.GoodsBean> lines = CheckoutData.getInstance().getGoods();
        assertEquals(3, lines.size());
        assertEquals(2, lines.get(1).getNumber());
        assertEquals("冰,不加", lines.get(2).getSpecification_str());

        // at most this many different lines in one order
        PrefsStore.setInt(app, "shopping_cart_max_goods_number", 3);
        goods(a, 0, 0).findViewById(R.id.add_button).performClick();
        assertEquals("单笔订单最多包含3个品类", ShadowToast.getTextOfLatestToast());

        // taking the last one out in the cart sheet drops the line and the totals follow
        a.findViewById(R.id.ll_shopping_bar).performClick();
        Dialog cart = ShadowDialog.getLatestDialog();
        idle(300);
        android.widget.ListView rows = cart.findViewById(R.id.lv_shop);
        layout(rows);
        // Row 2 is the single soy milk with the other option; minus on a count of 1 removes the
        // line.
        rows.getChildAt(2).findViewById(R.id.minus).performClick();
        idle(300);
        assertEquals(2, CheckoutData.getInstance().getGoods().size());
        // The sheet and the bar both show the price of the two lines left.
        assertEquals("12.00", text(cart.getWindow().getDecorView(), R.id.tv_shop_cart_price));
        assertEquals("12.00", text(a, R.id.price_txt));
    }

    @Test
    public void moreOrFewerAddOnsMakeTheirOwnLines() throws Exception {
        BuyFoodActivity a = open(101);
        // soy milk's add-ons take several options: hot with sugar and oats, then sugar alone;
        // iced with sugar alone, then sugar and oats
        int[][][] picks = {{{1, 1}, {1, 2}}, {{1, 1}}, {{0, 1}, {1, 1}}, {{0, 1}, {1, 1}, {1, 2}}};
        for (int[][] options : picks) {
            goods(a, 1, 0).findViewById(R.id.spec_button).performClick();
            Dialog spec = ShadowDialog.getLatestDialog();
            for (int[] option : options) pickSpec(spec, option[0], option[1]);
            spec.findViewById(R.id.tv_sel_ok).performClick();
            idle(300);
        }
        List<CheckoutData.GoodsBean> lines = CheckoutData.getInstance().getGoods();
        assertEquals(4, lines.size());
        // The second pick sets only sugar, so the line keeps the default hot.
        assertEquals("热,加糖", lines.get(1).getSpecification_str());
        // A line of its own with one soy milk, not added onto another line.
        assertEquals(1, lines.get(2).getNumber());
        assertEquals("冰,加糖,加燕麦", lines.get(3).getSpecification_str());
        // 3.00 + sugar 0.50 + oats 1.50 = 5.00.
        assertEquals(5.0, lines.get(3).getPrice(), 0.001);
    }

    @Test
    public void checkoutFollowsThePointType() throws Exception {
        BuyFoodActivity a = open(201);
        goods(a, 0, 0).findViewById(R.id.add_button).performClick();
        idle(300);
        a.findViewById(R.id.btn_total_checkout).performClick();
        // Without a session, check-out leads to login first.
        assertEquals(LogInGyActivity.class.getName(), next(a).getComponent().getClassName());

        TestBackend.logIn(app, "13800000001");
        a.findViewById(R.id.btn_total_checkout).performClick();
        // A community point's check-out goes to the alliance screen, both from the checkout button
        // and from the cart sheet's OK.
        assertEquals(CheckOutAllianceActivity.class.getName(), next(a).getComponent().getClassName());
        a.findViewById(R.id.ll_shopping_bar).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_okay).performClick();
        assertEquals(CheckOutAllianceActivity.class.getName(), next(a).getComponent().getClassName());

        // The hotel point's list shares the same singleton cart, so the item added above is still
        // in it.
        BuyFoodActivity hotel = open(301);
        hotel.findViewById(R.id.ll_shopping_bar).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_okay).performClick();
        assertEquals(CheckOutHotelBuildingsActivity.class.getName(), next(hotel).getComponent().getClassName());
    }

    @Test
    public void comboPriceFollowsThePickedGoods() throws Exception {
        TestBackend.logIn(app, "13800000001");
        BuyFoodActivity a = open(101);
        // Category 2, row 0 is a combo; tapping it opens the product page.
        goods(a, 2, 0).findViewById(R.id.item_layout).performClick();
        ProductPageActivity p = Robolectric.buildActivity(ProductPageActivity.class, next(a)).setup().get();
        TestBackend.await(() -> p.mealAdapter != null);
        assertEquals("早安套餐", text(p, R.id.name_text));
        // The combo's base price of 8.8.
        assertEquals("8.8", p.priceTop.getText().toString());

        // the egg instead of soy milk adds 1.00 to the combo
        View drinks = p.mealAdapter.getView(1, null, p.mealListView);
        RecyclerView choices = drinks.findViewById(R.id.category_goods);
        layout(choices);
        // Choice 1 is the egg, which adds 1.00 to the combo: 8.80 + 1.00 = 9.80.
        choices.getChildAt(1).findViewById(R.id.good_root_view).performClick();
        idle(300);
        assertEquals("9.80", p.priceTop.getText().toString());
        p.findViewById(R.id.cart_button).performClick();
        idle(300);
        CheckoutData.GoodsBean combo = CheckoutData.getInstance().getGoods().get(0);
        assertEquals(9.8, combo.getPrice(), 0.001);
        // Combo part 1 is now goods 13, the egg that was picked.
        assertEquals(13, combo.getCombo_goods().get(1).getGoods_id());
        assertEquals("9.80", p.cartTotalPrice.getText().toString());
        p.findViewById(R.id.confirm_button).performClick();
        assertEquals(CheckOutActivity.class.getName(), next(p).getComponent().getClassName());
        // Confirming starts check-out and closes the product page.
        assertTrue(p.isFinishing());
    }
}
