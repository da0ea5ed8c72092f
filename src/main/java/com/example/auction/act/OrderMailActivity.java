/*
 * Lists the paid orders waiting for delivery page by page through BaseRefershActivity and
 * MyMakeApi. It keeps the ticked order ids in chosen and sends them, with one address, to
 * OrderDao.applyDelivery. The address list is loaded once in onCreate. showAddress sets both the
 * shown text and addressId, and chooseAddress lets the user pick another address by index. After a
 * successful request the choice is cleared and the list loaded again.
 */
package com.example.auction.act;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.example.auction.R;
import com.example.auction.dao.AddressDao;
import com.example.auction.dao.OrderDao;
import com.example.auction.entity.MailEntity;
import com.example.auction.httpconfig.HttpData;
import com.example.auction.utils.GlideUtils;
import com.example.auction.utils.UIHandler;
import com.example.auction.utils.httputils.Result;
import com.example.network.api.MyMakeApi;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * 申请邮寄: the paid lots waiting for delivery; the chosen ones are mailed to the chosen address.
 */
public class OrderMailActivity extends BaseRefershActivity<MailEntity.DataBean.RecordsBean> {
    /**
     * Ticked order ids across all loaded pages. The set ignores a repeated tick, and the linked
     * order keeps tick order for the joined string.
     */
    private final Set<String> chosen = new LinkedHashSet<>();
    /**
     * Stays empty until the address call succeeds, so chooseAddress shows an empty list before
     * then.
     */
    private JSONArray addresses = new JSONArray();
    /**
     * 0 means no address has been shown yet, and mail refuses to send in that case.
     */
    private int addressId;
    private TextView tv_address;

    /**
     * Starts this screen with no extras.
     */
    public static void launcher(Context context) {
        context.startActivity(new Intent(context, OrderMailActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_mail);
        setTitle("申请邮寄");
        tv_address = findViewById(R.id.tv_address);
        tv_address.setOnClickListener(v -> chooseAddress());
        findViewById(R.id.bt_mail).setOnClickListener(v -> mail());
        AddressDao.getList(new UIHandler() {
            @Override
            public void onSuccess(Result result) throws Exception {
                JSONObject json = new JSONObject(result.getData().toString());
                if (json.getInt("code") != 0) {
                    showToast(json.getString("msg"));
                    return;
                }
                addresses = json.getJSONArray("data");
                for (int i = 0; i < addresses.length(); i++) {
                    // Index 0 is shown first, then each default address overwrites it, so the last
                    // address with isDefault 1 wins and the first stays when there is none.
                    // Example: with four addresses and defaults at 1 and 3, the screen ends on 3.
                    if (i == 0 || addresses.getJSONObject(i).optInt("isDefault") == 1) {
                        showAddress(i);
                    }
                }
            }

            @Override
            public void onError(Result result) {
                showToast(result.getMsg());
            }
        });
    }

    private void showAddress(int i) {
        // optJSONObject returns null for an index outside the array; both callers pass indexes
        // taken from the array's length.
        JSONObject a = addresses.optJSONObject(i);
        addressId = a.optInt("id");
        tv_address.setText(a.optString("name") + " " + a.optString("phone") + "\n" + a.optString("address"));
    }

    private void chooseAddress() {
        String[] items = new String[addresses.length()];
        for (int i = 0; i < items.length; i++) {
            // The dialog lists only the address line, and which maps back to the same index in
            // addresses.
            items[i] = addresses.optJSONObject(i).optString("address");
        }
        new AlertDialog.Builder(this).setTitle("选择收货地址").setItems(items, (d, which) -> showAddress(which)).show();
    }

    private void mail() {
        // When both are missing, the empty choice is reported first.
        if (chosen.isEmpty() || addressId == 0) {
            showToast(chosen.isEmpty() ? "请选择要邮寄的拍品" : "请添加收货地址");
            return;
        }
        // The ids are comma-joined in tick order; for example, ticks on "12" then "7" give "12,7".
        OrderDao.applyDelivery(TextUtils.join(",", chosen), addressId, new UIHandler() {
            @Override
            public void onSuccess(Result result) throws Exception {
                JSONObject json = new JSONObject(result.getData().toString());
                showToast(json.getString("msg"));
                // The message is shown for any code, but the choice is kept unless the code is 0.
                if (json.getInt("code") == 0) {
                    // chosen is cleared before the reload, so no ticks remain for orders that may
                    // leave the list.
                    chosen.clear();
                    starLoadData(false);
                }
            }

            @Override
            public void onError(Result result) {
                showToast(result.getMsg());
            }
        });
    }

    @NonNull
    @Override
    public RecyclerView getBRRecyclewView() {
        return findViewById(R.id.recyclerView);
    }

    @NonNull
    @Override
    public SmartRefreshLayout getBRRefershView() {
        return findViewById(R.id.refreshLayout);
    }

    @NonNull
    @Override
    public BaseQuickAdapter<MailEntity.DataBean.RecordsBean, BaseViewHolder> getBRAdapter() {
        return new BaseQuickAdapter<MailEntity.DataBean.RecordsBean, BaseViewHolder>(R.layout.item_order_mail) {
            @Override
            protected void convert(@NonNull BaseViewHolder holder, MailEntity.DataBean.RecordsBean item) {
                // The row text is "Lot", the lot number and the lot name.
                holder.setText(R.id.tv_lot, "Lot " + item.getLotNum() + " " + item.getLotName());
                GlideUtils.loadImage(OrderMailActivity.this, holder.getView(R.id.img), item.getMinUrl());
                // The row click opens the lot's detail, while the checkbox has its own listener.
                holder.itemView.setOnClickListener(v -> AuctionDetailActivity.start(OrderMailActivity.this, item));
                CheckBox cb = holder.getView(R.id.cb);
                // The old listener is removed before setChecked; otherwise restoring the box on a
                // recycled row would fire the previous item's listener and change chosen.
                cb.setOnCheckedChangeListener(null);
                // The tick comes from chosen, not from the view, so it survives recycling and
                // paging.
                cb.setChecked(chosen.contains(item.getOrderId()));
                cb.setOnCheckedChangeListener((b, checked) -> {
                    if (checked) {
                        chosen.add(item.getOrderId());
                    } else {
                        chosen.remove(item.getOrderId());
                    }
                });
            }
        };
    }

    @Override
    public void loadData(boolean loadMore, int current) {
        // MyMakeApi is built with the page number handed in by the base class.
        EasyHttp.get(this).api(new MyMakeApi(current))
                .request(new HttpCallback<HttpData<MailEntity.DataBean>>(this) {
                    @Override
                    public void onSucceed(HttpData<MailEntity.DataBean> result) {
                        // The page's records go to handlerSuccess along with the loadMore flag.
                        handlerSuccess(loadMore, result.getData().getRecords());
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        // After the base callback's failure handling, resetRefreshLayout is given
                        // an empty list.
                        resetRefreshLayout(new ArrayList<>());
                    }
                });
    }
}
