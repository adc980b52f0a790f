package com.telterel.yijiaren.newdistrict.order;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.telterel.yijiaren.R;
import com.telterel.yijiaren.TestUser;
import com.telterel.yijiaren.Screens;
import com.telterel.yijiaren.newdistrict.delivery.activity.DeliveryAddressChooseActivity;
import com.telterel.yijiaren.newdistrict.delivery.activity.DeliveryAddressEditActivity;
import com.telterel.yijiaren.newdistrict.delivery.activity.DeliveryAddressManageActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import server.TestBackend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DeliveryAddressTest {

    @Before
    public void setUp() {
        TestBackend.reset();
        OrderTestUser.login();
    }

    private static List<JsonObject> mine() {
        List<JsonObject> rows = TestBackend.rows("Shippingaddress");
        rows.removeIf(r -> !r.get("userid").getAsString().equals("10001"));
        return rows;
    }

    @Test
    public void manageScreenListsOnlyTheUsersAddresses() {
        DeliveryAddressManageActivity activity = Robolectric.buildActivity(DeliveryAddressManageActivity.class).setup().get();
        ListView lv = activity.findViewById(R.id.lv_address);
        Screens.await(() -> lv.getAdapter() != null);

        assertEquals(mine().size(), lv.getAdapter().getCount());
        TextView address = lv.getAdapter().getView(0, null, lv).findViewById(R.id.tv_address);
        assertTrue(address.getText().toString().endsWith("朝阳区幸福路1号幸福家园3号楼1单元101"));
    }

    @Test
    public void addingAnAddressStoresItAndAMissingPhoneIsRefused() {
        DeliveryAddressManageActivity.isAddOrEdit = false;
        DeliveryAddressEditActivity activity = Robolectric.buildActivity(DeliveryAddressEditActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.et_name)).setText("赵六");
        ((EditText) activity.findViewById(R.id.et_address)).setText("学府路8号");
        activity.findViewById(R.id.tv_save).performClick();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.entertruenumber), ShadowToast.getTextOfLatestToast());
        assertEquals(2, mine().size());

        ((EditText) activity.findViewById(R.id.et_tel)).setText("13612345678");
        activity.findViewById(R.id.tv_save).performClick();
        Screens.await(activity::isFinishing);

        assertEquals(3, mine().size());
        JsonObject added = mine().get(2);
        assertEquals("赵六", added.get("name").getAsString());
        assertEquals("13612345678", added.get("mobile").getAsString());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void editingChangesTheStoredAddressAndOnlyANonDefaultOneIsDeleted() {
        DeliveryAddressManageActivity.isAddOrEdit = true;
        Intent intent = new Intent().putExtra("addressId", "2");
        DeliveryAddressEditActivity activity = Robolectric.buildActivity(DeliveryAddressEditActivity.class, intent).setup().get();
        EditText name = activity.findViewById(R.id.et_name);
        Screens.await(() -> name.getText().toString().equals("李四"));
        name.setText("李四改");
        activity.findViewById(R.id.tv_save).performClick();
        Screens.await(activity::isFinishing);
        assertEquals("李四改", mine().get(1).get("name").getAsString());

        // the default address is refused
        intent = new Intent().putExtra("addressId", "1");
        DeliveryAddressEditActivity first = Robolectric.buildActivity(DeliveryAddressEditActivity.class, intent).setup().get();
        Screens.await(() -> ((EditText) first.findViewById(R.id.et_name)).getText().length() > 0);
        first.findViewById(R.id.ll_delete).performClick();
        Dialog refused = ShadowDialog.getLatestDialog();
        assertTrue(refused.isShowing());
        assertEquals(2, mine().size());

        // another one goes after the user confirms
        intent = new Intent().putExtra("addressId", "2");
        DeliveryAddressEditActivity second = Robolectric.buildActivity(DeliveryAddressEditActivity.class, intent).setup().get();
        Screens.await(() -> ((EditText) second.findViewById(R.id.et_name)).getText().length() > 0);
        second.findViewById(R.id.ll_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
        Screens.await(second::isFinishing);
        assertEquals(1, mine().size());
        assertEquals("1", mine().get(0).get("autoid").getAsString());
    }

    @Test
    public void choosingAnAddressForTheOrderMakesItTheDefault() {
        Intent intent = new Intent().putExtra("manage", "0").putExtra("title", "选择收货地址");
        DeliveryAddressChooseActivity activity = Robolectric.buildActivity(DeliveryAddressChooseActivity.class, intent).setup().get();
        ListView lv = activity.findViewById(R.id.lv_address);
        Screens.await(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 2);

        lv.performItemClick(lv.getAdapter().getView(1, null, lv), 1, 1);
        Screens.await(activity::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("0", mine().get(0).get("isdefault").getAsString());
        assertEquals("1", mine().get(1).get("isdefault").getAsString());
        assertEquals("1", TestBackend.rows("Shippingaddress").get(2).get("isdefault").getAsString());   // another user's stays
    }
}
