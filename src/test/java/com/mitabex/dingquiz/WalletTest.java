package com.mitabex.dingquiz;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.mitabex.dingquiz.ApiHelper.SharedHelper;
import com.mitabex.dingquiz.activities.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The DingCoin request and the transaction history, reached through the launcher's navigation. */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {
    MainActivity main;

    @Before
    public void setUp() throws Exception {
        TestBackend.start();
        TestBackend.signIn(String.valueOf(TestBackend.backendWallet()));
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private void navigate(int item) {
        ((BottomNavigationView) main.findViewById(R.id.navigation)).setSelectedItemId(item);
        shadowOf(main.getMainLooper()).idle();
    }

    private EditText field(int id) {
        return main.findViewById(id);
    }

    private void request(String amount) throws InterruptedException {
        field(R.id.etname).setText(amount);
        main.findViewById(R.id.sign_btn).performClick();
        TestBackend.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
    }

    @Test
    public void landedRequestLowersTheWalletAndShowsInTheHistory() throws Exception {
        int wallet = TestBackend.backendWallet();
        navigate(R.id.nav_dingcoin);
        assertEquals("Player One", field(R.id.etdingname).getText().toString());
        assertEquals(String.valueOf(wallet), field(R.id.etname).getText().toString());
        assertEquals("DING1001", field(R.id.etMobile).getText().toString());

        request("30");
        assertEquals("Transaction Inserted!", ShadowToast.getTextOfLatestToast());
        String lowered = String.valueOf(wallet - 30);
        TestBackend.idleUntil(() -> field(R.id.etname).getText().toString().equals(lowered));
        assertEquals(lowered, field(R.id.etname).getText().toString());
        assertEquals(lowered, SharedHelper.getKey(main, SharedHelper.userwallet));
        assertEquals(wallet - 30, TestBackend.backendWallet());

        navigate(R.id.nav_history);
        RecyclerView list = main.findViewById(R.id.transactionlist);
        TestBackend.idleUntil(() -> list.getChildCount() > 0);
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(list.getAdapter().getItemCount() - 1);
        assertEquals("DingCoin Request", ((TextView) row.itemView.findViewById(R.id.tvtitle)).getText().toString());
        assertEquals("30", ((TextView) row.itemView.findViewById(R.id.tvamount)).getText().toString());
        assertEquals("Pending", ((TextView) row.itemView.findViewById(R.id.tvstatus)).getText().toString());
    }

    @Test
    public void formRefusesMissingFieldsAndMoreThanTheWallet() throws Exception {
        SharedHelper.putKey(main, SharedHelper.dingid, "");
        navigate(R.id.nav_dingcoin);
        request("10");
        assertEquals("Update DingId in Profile", ShadowToast.getTextOfLatestToast());
        assertEquals("Field Must Be Filled", field(R.id.etMobile).getError());

        field(R.id.etMobile).setText("DING1001");
        for (String amount : new String[]{"", "0"}) {
            field(R.id.etname).setError(null);
            field(R.id.etname).setText(amount);
            main.findViewById(R.id.sign_btn).performClick();
            assertEquals("Field Must Be Filled", field(R.id.etname).getError());
        }
        field(R.id.etdingname).setText("");
        field(R.id.etname).setText("10");
        main.findViewById(R.id.sign_btn).performClick();
        assertEquals("Field Must Be Filled", field(R.id.etdingname).getError());

        field(R.id.etdingname).setText("Player One");
        ShadowToast.reset();
        request("100000");
        assertEquals("You don't have enough point", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backendRefusalsShowTheirText() throws Exception {
        SharedHelper.putKey(main, SharedHelper.userwallet, "100000");
        navigate(R.id.nav_dingcoin);
        request("100000");
        assertEquals("Not enough points in wallet", ShadowToast.getTextOfLatestToast());

        SharedHelper.putKey(main, SharedHelper.useremil, "nobody@example.com");
        for (int screen : new int[]{R.id.nav_history, R.id.nav_home}) {
            ShadowToast.reset();
            navigate(screen);
            TestBackend.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
            assertEquals("User not found", ShadowToast.getTextOfLatestToast());
        }
    }
}
