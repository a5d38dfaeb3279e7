/*
 * Checks the goods detail page as the goods list opens it: its header, its tabs, the banner image
 * viewer, favouriting and adding to the cart. It reuses GoodsListTest for setup and for finding
 * rows, and detail() taps a goods row, then builds the detail screen from the exact Intent the
 * list started for a result. Results go back to the list by hand through receiveResult, since
 * Robolectric does not deliver them between activities built this way. Favourites are checked both
 * on screen and in the session user's favors set.
 */
package com.selrador.zaome.goods;

import static com.selrador.zaome.goods.GoodsListTest.goods;
import static com.selrador.zaome.goods.GoodsListTest.next;
import static com.selrador.zaome.goods.GoodsListTest.open;
import static com.selrador.zaome.testing.Views.idle;
import static com.selrador.zaome.testing.Views.layout;
import static com.selrador.zaome.testing.Views.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.selrador.zaome.R;
import com.selrador.zaome.UI.BuyFood.BuyFoodActivity;
import com.selrador.zaome.UI.Dialog.GoodsAddSpecDialog;
import com.selrador.zaome.UI.LogInGyActivity;
import com.selrador.zaome.UI.MBeans.MShopDetailsImageActivity;
import com.selrador.zaome.UI.fragment.GoodDetail.GoodDetailsActivity;
import com.selrador.zaome.model.CheckoutData;
import com.selrador.zaome.testing.TestBackend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import app.shop.ui.GoodsVersionListFragment;
import app.shop.ui.ImageListFragment;
import app.shop.ui.MerchantListFragment;
import backend.Store;
import cn.galsania.sclibrary.view.refreash.PullToRefreshListView;

/** A goods' detail page opened from the list; favourite; add to cart back to the list. */
@RunWith(RobolectricTestRunner.class)
public class GoodDetailTest {
    /**
     * An instance of the list test, used only to run its setUp; the static GoodsListTest.app it
     * sets is read by the tests below.
     */
    final GoodsListTest list = new GoodsListTest();


    @Before
    public void setUp() {
        list.setUp();
    }

    /** Taps the goods row and opens the detail page with the Intent the list starts it with. */
    static GoodDetailsActivity detail(BuyFoodActivity a, int category, int index) throws InterruptedException {
        // Drops the Intents started earlier, so the ones checked next come from this tap.
        next(a);
        // Empties the for-result queue in the same way, so the await below sees only the new
        // Intent.
        while (shadowOf(a).getNextStartedActivityForResult() != null) { }
        goods(a, category, index).findViewById(R.id.item_layout).performClick();
        // The tap may start the page asynchronously, so the test waits for the Intent.
        TestBackend.await(() -> shadowOf(a).peekNextStartedActivityForResult() != null);
        Intent intent = shadowOf(a).getNextStartedActivityForResult().intent;
        // Built from the list's own Intent, so the page gets the same extras as in the app.
        GoodDetailsActivity d = Robolectric.buildActivity(GoodDetailsActivity.class, intent).setup().get();
        TestBackend.await(() -> d.goodPageData != null);
        // the tabs are built after the header is measured
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
        return d;
    }

    static ListAdapter tab(GoodDetailsActivity d, Class<? extends Fragment> type) {
        for (Fragment f : d.getSupportFragmentManager().getFragments()) {
            // Matches the exact class, not subclasses; each tab's view is a pull-to-refresh list
            // wrapping the real ListView.
            if (f.getClass() == type) return ((PullToRefreshListView) f.getView()).getRefreshableView().getAdapter();
        }
        // Fails the test if the tab was never added.
        throw new AssertionError("no tab " + type.getSimpleName());
    }

    @Test
    public void detailFavouriteAndAddToCart() throws Exception {
        Store.Session session = TestBackend.logIn(GoodsListTest.app, "13800000001");
        BuyFoodActivity a = open(101);
        GoodDetailsActivity d = detail(a, 0, 0);
        assertEquals("鲜肉包", text(d, R.id.good_details_good_name_text_view));
        assertEquals("3.5", text(d, R.id.good_details_price_text_view));
        assertEquals("4.0", text(d, R.id.good_details_original_price_text_view));
        // The collection count before this user favours the goods.
        assertEquals("12", text(d, R.id.good_details_num_of_collection_text_view));

        // images, supplier records and version log, one tab each (row 0 is the header spacer)
        ListAdapter images = tab(d, ImageListFragment.class), merchants = tab(d, MerchantListFragment.class);
        // Two rows: the header spacer and one image.
        assertEquals(2, images.getCount());
        ListView parent = new ListView(d);
        // Row 1 is the first supplier record; getView builds it detached from any screen.
        View merchant = merchants.getView(1, null, parent);
        assertEquals("检查结果:优秀", text(merchant, R.id.check_result));
        ListView records = merchant.findViewById(R.id.record_list);
        assertEquals("不合格", text(records.getAdapter().getView(1, null, records), R.id.check_result_text));
        assertEquals("面皮改良", text(tab(d, GoodsVersionListFragment.class).getView(1, null, parent), R.id.title));

        // the second banner image opens the image viewer at that image
        layout(d.bannerPager);
        d.bannerViews.get(1).performClick();
        Intent viewer = next(d);
        assertEquals(MShopDetailsImageActivity.class.getName(), viewer.getComponent().getClassName());
        MShopDetailsImageActivity images2 = Robolectric.buildActivity(MShopDetailsImageActivity.class, viewer).setup().get();
        assertEquals("2/2", text(images2, R.id.index));

        d.findViewById(R.id.good_details_favortite_linear_layout).performClick();
        // The count goes from 12 to 13 after the server takes the favourite.
        TestBackend.await(() -> text(d, R.id.good_details_num_of_collection_text_view).equals("13"));
        assertTrue(session.user.favors.contains("goods:11"));
        // A fresh page shows the new count and the favoured state, so both came from the server,
        // not from the old page.
        GoodDetailsActivity again = detail(a, 0, 0);
        assertEquals("13", text(again, R.id.good_details_num_of_collection_text_view));
        assertTrue(again.isFavored);

        // add to cart: the page closes with OK and the list puts one in the cart
        again.findViewById(R.id.good_deails_bottom_cart_button).performClick();
        // Adding to the cart finishes the detail page with a result.
        assertTrue(again.isFinishing());
        // Hands the page's result to the list by hand, as Robolectric does not route it.
        shadowOf(a).receiveResult(again.getIntent(), shadowOf(again).getResultCode(), shadowOf(again).getResultIntent());
        idle(300);
        // The list put one bun into the cart, its first line.
        assertEquals(1, CheckoutData.getInstance().getGoods().get(0).getNumber());
        // The list's bar shows that line's price, 3.50.
        assertEquals("3.50", text(a, R.id.price_txt));
    }

    @Test
    public void favouriteRulesSoldOutAndSpecs() throws Exception {
        BuyFoodActivity a = open(101);
        GoodDetailsActivity d = detail(a, 0, 0);
        d.findViewById(R.id.good_details_favortite_linear_layout).performClick();
        // With no session, favouriting leads to the login screen.
        assertEquals(LogInGyActivity.class.getName(), next(d).getComponent().getClassName());

        // unfavourite takes the count back down
        Store.Session session = TestBackend.logIn(GoodsListTest.app, "13800000001");
        // Favoured at the server before the page opens, so the page starts in the favoured state.
        session.user.favors.add("goods:11");
        d = detail(a, 0, 0);
        // A final copy of d for the lambda below, since d itself is reassigned.
        GoodDetailsActivity favoured = d;
        favoured.findViewById(R.id.good_details_favortite_linear_layout).performClick();
        // Unfavouring brings the count back to 12.
        TestBackend.await(() -> text(favoured, R.id.good_details_num_of_collection_text_view).equals("12"));
        assertFalse(session.user.favors.contains("goods:11"));

        GoodDetailsActivity soldOut = detail(a, 0, 2);
        assertEquals("已售罄", text(soldOut, R.id.good_deails_bottom_cart_button));
        // A sold-out goods' cart button shows the sold-out label and is off.
        assertFalse(soldOut.findViewById(R.id.good_deails_bottom_cart_button).isEnabled());

        // goods with specs go back to the list's spec choice instead of straight into the cart
        GoodDetailsActivity soy = detail(a, 1, 0);
        soy.findViewById(R.id.good_deails_bottom_cart_button).performClick();
        // A goods with specs finishes with a result that makes the list open its spec dialog;
        // nothing is added until a spec is chosen.
        shadowOf(a).receiveResult(soy.getIntent(), shadowOf(soy).getResultCode(), shadowOf(soy).getResultIntent());
        Dialog spec = ShadowDialog.getLatestDialog();
        assertTrue(spec instanceof GoodsAddSpecDialog && spec.isShowing());
        assertEquals(0, CheckoutData.getInstance().getGoods().size());
    }
}
