/*
 * Walks the product redeem flow under Robolectric: from the reward screen's REDEEM PRODUCTS button
 * to the paged product list, the details screen with its image pager and colour and size pickers,
 * the delivery form, the OTP screen that places the order, the share screen, and the web purchase
 * link. Each screen is built with Robolectric.buildActivity from the Intent the previous screen
 * started, taken with AppTestSupport.nextStarted(), so the taps must follow the app's own order.
 * Outcomes are checked against the server's Store (orders, user credits, otps, lastOtp) and its
 * recorded request strings. The click, count and text helpers come from RewardJobsTest.
 */
package com.welteza.music.home_page.reward_system;

import static com.welteza.music.home_page.reward_system.RewardJobsTest.click;
import static com.welteza.music.home_page.reward_system.RewardJobsTest.count;
import static com.welteza.music.home_page.reward_system.RewardJobsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.welteza.music.AppTestSupport;
import com.welteza.music.R;
import com.welteza.music.home_page.TouchImageView;
import com.welteza.music.home_page.singletonclass.globalsMusic;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import standin.StandInServer;
import standin.Store;

/** The product redeem, from the reward screen's REDEEM PRODUCTS to the order and the store page. */
@RunWith(RobolectricTestRunner.class)
public class ProductRedeemJobsTest {

    private StandInServer server;
    private globalsMusic g;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startApp();
        server.reset();
        g = globalsMusic.getInstance(AppTestSupport.context());
        // The singleton survives between tests; the OTP test waits for buy_product to become 1,
        // and a leftover 1 would make that wait pass at once.
        g.buy_product = 0;
    }

    private Store store() {
        return server.store();
    }

    /** Reward screen -> REDEEM PRODUCTS -> the first page of products. */
    private Product_Redeem_Activity products(String userId, String name) {
        AppTestSupport.signIn(userId, name);
        Reward_Point_Activity reward = Robolectric.buildActivity(Reward_Point_Activity.class).setup().get();
        assertTrue(AppTestSupport.waitFor(() -> reward.reward_obj != null));
        click(reward, "REDEEM PRODUCTS");
        Product_Redeem_Activity list = Robolectric.buildActivity(Product_Redeem_Activity.class, AppTestSupport.nextStarted()).setup().get();
        RecyclerView rv = list.findViewById(R.id.id_vertical_recyler_view);
        assertTrue(AppTestSupport.waitFor(() -> rv.getChildCount() > 0));
        return list;
    }

    private static RecyclerView rows(Product_Redeem_Activity list) {
        return list.findViewById(R.id.id_vertical_recyler_view);
    }

    /** Taps the product row (sorted by credit: Sticker Pack 50, Coffee Mug 150, T-Shirt 400, Headphones 2500). */
    private static Intent tap(Product_Redeem_Activity list, int position) {
        rows(list).getChildAt(position).performClick();
        return AppTestSupport.nextStarted();
    }

    private ActivityController<Product_Details_Activity> tShirt(String userId, String name) {
        // Child 2 is the T-Shirt in the credit-sorted order described on tap().
        Intent intent = tap(products(userId, name), 2);
        return Robolectric.buildActivity(Product_Details_Activity.class, intent).setup();
    }

    @Test
    public void productListPagesBy25AndATapOpensTheProduct() {
        // Locks the same Store object while its products list changes.
        synchronized (store()) {
            for (int i = 1; i <= 26; i++) {                                 // 4 seeded + 26 = 30 in stock
                // Copies product 3 under new ids 101 to 126 with credits 3001 to 3026. All are
                // above the highest seeded credit, 2500, so after sorting the seeded products stay
                // at the top of page one.
                JsonObject p = store().product(3).deepCopy();
                p.addProperty("id", 100 + i);
                p.addProperty("name", "Poster " + i);
                p.addProperty("credit", String.valueOf(3000 + i));
                store().products.add(p);
            }
        }
        Product_Redeem_Activity list = products("1", "Demo User");
        // count() reads the adapter's item count, so 25 is the whole first page, not just the
        // laid-out rows.
        assertEquals(25, count(rows(list)));
        assertEquals("Sticker Pack", text(rows(list).getChildAt(0), R.id.id_title));
        assertEquals("50 points", text(rows(list).getChildAt(0), R.id.id_points));

        // The extras carry credits and lists as strings ("400", comma-joined colours and sizes),
        // the user's credit as a float, and the product id as an int.
        Intent intent = tap(list, 2);
        assertEquals(Product_Details_Activity.class.getName(), intent.getComponent().getClassName());
        assertEquals("Welteza T-Shirt", intent.getStringExtra("product_name"));
        assertEquals("400", intent.getStringExtra("product_credit"));
        assertEquals("Black,White,Red", intent.getStringExtra("color"));
        assertEquals("S,M,L,XL", intent.getStringExtra("size"));
        assertEquals(1500f, intent.getFloatExtra("user_credit", 0), 0);
        assertEquals(1, intent.getIntExtra("product_id", 0));
        ArrayList<String> images = intent.getStringArrayListExtra("product_image_list");
        assertEquals("http://127.0.0.1:18080/store/images/tshirt-2.png", images.get(1));

        // Up to 10 drags, each followed by a wait of up to 3 s, stopping once more than 25 items
        // are loaded. The second page must bring 30 - 25 = 5 items, and the server must have seen
        // a request with offset=25.
        for (int i = 0; i < 10 && count(rows(list)) == 25; i++) {
            RewardJobsTest.dragUp(rows(list));
            RewardJobsTest.waitBriefly(() -> count(rows(list)) > 25);
        }
        assertEquals(30, count(rows(list)));
        assertTrue(server.requests().stream().anyMatch(r -> r.contains("api/products") && r.contains("offset=25")));
    }

    @Test
    public void productDetailsShowImagesAndPassOnThePickedColourAndSize() {
        ActivityController<Product_Details_Activity> c = tShirt("1", "Demo User");
        Product_Details_Activity d = c.get();
        assertEquals("Welteza T-Shirt", text(d, R.id.id_title));
        assertEquals("400 Points", text(d, R.id.id_points));
        // 1500 points cover the 400-point price, so redeem is enabled; the dot row has 2 children,
        // one for each product image.
        assertEquals("Buy (499 Rs)", text(d, R.id.id_rs));
        assertTrue(d.findViewById(R.id.id_reedem).isEnabled());
        assertEquals(2, ((LinearLayout) d.findViewById(R.id.viewPagerCountDots)).getChildCount());

        ViewPager pager = d.findViewById(R.id.id_viewPager);
        // Tapping the first pager image starts the full-screen viewer with that image's URL, and
        // the viewer's content root must be a TouchImageView.
        pager.getChildAt(0).findViewById(R.id.product_images).performClick();
        Intent image = AppTestSupport.nextStarted();
        assertEquals("http://127.0.0.1:18080/store/images/tshirt-1.png", image.getStringExtra("image"));
        Product_Images_Activity full = Robolectric.buildActivity(Product_Images_Activity.class, image).setup().get();
        assertTrue(((ViewGroup) full.findViewById(android.R.id.content)).getChildAt(0) instanceof TouchImageView);

        // Each picker is started for a result; pick() feeds the choice back before the label is
        // checked.
        d.findViewById(R.id.id_color).performClick();
        pick(d, "Red");
        assertEquals("Red", text(d, R.id.id_color));
        d.findViewById(R.id.id_size).performClick();
        pick(d, "L");
        assertEquals("L", text(d, R.id.id_size));

        // Redeem passes the picked colour and size and the first image URL on to
        // User_Info_Activity.
        d.findViewById(R.id.id_reedem).performClick();
        Intent info = AppTestSupport.nextStarted();
        assertEquals(User_Info_Activity.class.getName(), info.getComponent().getClassName());
        assertEquals("Red", info.getStringExtra("productColor"));
        assertEquals("L", info.getStringExtra("productSize"));
        assertEquals("http://127.0.0.1:18080/store/images/tshirt-1.png", info.getStringExtra("imgUrl"));
    }

    /** Product_Color_Activity as the details screen opens it; the radio button of the row goes back as its result. */
    private static void pick(Product_Details_Activity d, String choice) {
        // Takes the activity the details screen started for a result, builds it, and clicks the
        // radio button of the laid-out row whose text matches. If several rows match, the last one
        // wins. If none matches, row stays null and the click throws.
        Intent started = shadowOf(d).getNextStartedActivityForResult().intent;
        Product_Color_Activity p = Robolectric.buildActivity(Product_Color_Activity.class, started).setup().get();
        ListView lv = p.findViewById(R.id.color_list);
        View row = null;
        for (int i = 0; i < lv.getChildCount(); i++) {
            if (choice.equals(text(lv.getChildAt(i), R.id.colortext))) {
                row = lv.getChildAt(i);
            }
        }
        row.findViewById(R.id.radiobutton).performClick();
        // The picker must finish itself on the radio tap; the result is then delivered to the
        // details screen as the system would on return.
        assertTrue(p.isFinishing());
        shadowOf(d).receiveResult(started, shadowOf(p).getResultCode(), shadowOf(p).getResultIntent());
    }

    @Test
    public void redeemNeedsEnoughPoints() {
        // User 3 has 80 points: row 0 costs 50 and is affordable, row 2 costs 400 and is not, and
        // each gets its own background colour. The T-Shirt's details screen must disable redeem.
        Product_Redeem_Activity list = products("3", "Ravi Kumar");            // 80 points
        assertEquals(Color.parseColor("#1B1922"),
                ((ColorDrawable) rows(list).getChildAt(0).findViewById(R.id.id_linear_layout).getBackground()).getColor());
        assertEquals(Color.BLACK, ((ColorDrawable) rows(list).getChildAt(2).findViewById(R.id.id_linear_layout).getBackground()).getColor());
        Product_Details_Activity d = Robolectric.buildActivity(Product_Details_Activity.class, tap(list, 2)).setup().get();
        assertFalse(d.findViewById(R.id.id_reedem).isEnabled());
    }

    @Test
    public void deliveryFormIsCheckedAndTheOtpPlacesTheOrder() {
        Product_Details_Activity d = tShirt("1", "Demo User").get();
        d.findViewById(R.id.id_reedem).performClick();                       // no pick: the first colour and size
        ActivityController<User_Info_Activity> ic = Robolectric.buildActivity(User_Info_Activity.class, AppTestSupport.nextStarted()).setup();
        User_Info_Activity info = ic.get();
        // The form arrives with the user's points and name filled in.
        assertEquals("1500 pts", text(info, R.id.id_pointtt));
        assertEquals("Demo User", text(info, R.id.id_name));
        ((EditText) info.findViewById(R.id.id_phone_number)).setText("12345");
        ((EditText) info.findViewById(R.id.id_email_id)).setText("demo@mail.com");
        ((EditText) info.findViewById(R.id.id_address)).setText("12, Main St.");
        ((EditText) info.findViewById(R.id.id_country)).setText("India");
        click(info, "NEXT");
        // A 5-digit phone is rejected with a toast and starts nothing; the 10-digit number below
        // passes.
        assertEquals("Phoneno. is empty or invalid", ShadowToast.getTextOfLatestToast());
        assertNull(AppTestSupport.nextStarted());
        ((EditText) info.findViewById(R.id.id_phone_number)).setText("9876543210");
        click(info, "NEXT");

        ActivityController<Otp_Activity> oc = Robolectric.buildActivity(Otp_Activity.class, AppTestSupport.nextStarted()).setup();
        Otp_Activity otp = oc.get();
        assertEquals("1500 pts", text(otp, R.id.pointtt));
        // otp_id is set from the server's reply; store().otps maps that id to an array whose index
        // 1 holds the phone number the OTP went to.
        assertTrue(AppTestSupport.waitFor(() -> otp.otp_id != 0));           // POST https://api.rewardstore.example/api/otp
        assertEquals("9876543210", store().otps.get(otp.otp_id)[1]);
        ((EditText) otp.findViewById(R.id.id_otp)).setText("0000");
        click(otp, "PLACE ORDER");
        // A wrong code gives the "Invalid OTP" toast; store().lastOtp holds the code the server
        // issued, and using it sets buy_product to 1.
        assertTrue(AppTestSupport.waitFor(() -> "Invalid OTP".equals(ShadowToast.getTextOfLatestToast())));
        ((EditText) otp.findViewById(R.id.id_otp)).setText(store().lastOtp);
        click(otp, "PLACE ORDER");
        assertTrue(AppTestSupport.waitFor(() -> g.buy_product == 1));

        // The order keeps product 1 at 400 credits, the default first colour and size, and the
        // typed address; the user's credits drop from 1500 to 1500 - 400 = 1100.
        Store.Order order = store().orders.get(0);
        assertEquals(1, order.productId);
        assertEquals(400, order.credit);
        assertEquals("Black", order.color);
        assertEquals("S", order.size);
        assertEquals("12, Main St.", order.address);
        assertEquals(1100, store().user("1").credits);
        Intent share = AppTestSupport.nextStarted();
        assertEquals(Share_Activity.class.getName(), share.getComponent().getClassName());
        assertEquals("Welteza T-Shirt", share.getStringExtra("description"));
        Share_Activity s = Robolectric.buildActivity(Share_Activity.class, share).setup().get();
        click(s, "SHARE");                                                  // Branch's sheet: its server is out of reach
        oc.pause().resume();                                                // back from the prize: the flow closes
        assertTrue(otp.isFinishing());
        // Once the order is placed, resuming each earlier screen finishes it, first the OTP screen
        // and then the form.
        ic.pause().resume();
        assertTrue(info.isFinishing());
    }

    @Test
    public void payOnTheWebsiteOpensTheStorePage() {
        ActivityController<Product_Details_Activity> c = tShirt("1", "Demo User");
        click(c.get(), "Buy (499 Rs)");
        Intent web = AppTestSupport.nextStarted();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals("https://store.example/product/#/catg/3/product/1", web.getDataString());
        c.pause().resume();
        assertTrue(c.get().isFinishing());
    }
}
