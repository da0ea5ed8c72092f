/*
 * Shows the user's delivery addresses and changes them through dialogs. load calls
 * AddressDao.getList, parses the data array with Gson and replaces the adapter's rows. Every
 * change (save from the edit dialog, delete after a confirmation) gets a handler from reload().
 * That handler shows the server's message and, when the code is 0, calls load again, so the list
 * follows the server's state. edit serves both new and existing addresses.
 */
package com.example.auction.act;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.example.auction.R;
import com.example.auction.bean.AddressBean;
import com.example.auction.dao.AddressDao;
import com.example.auction.popup.CommonDialogPopup;
import com.example.auction.utils.EmptyViewUtils;
import com.example.auction.utils.UIHandler;
import com.example.auction.utils.httputils.Result;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONObject;

import java.util.List;

/** The delivery addresses: list, add, edit, delete. */
public class AddressManagementAactivity extends BaseActivity {
    /**
     * Created in onCreate before load runs, so the load callback always has an adapter to fill.
     */
    private BaseQuickAdapter<AddressBean, BaseViewHolder> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.address_layout);
        setTitle("收货地址");
        adapter = new BaseQuickAdapter<AddressBean, BaseViewHolder>(R.layout.item_address) {
            @Override
            protected void convert(@NonNull BaseViewHolder holder, AddressBean item) {
                // The default tag is hidden unless isDefault is exactly 1; any other value, 0
                // included, counts as not default.
                holder.setText(R.id.tv_name, item.getName() + "  " + item.getPhone())
                        .setText(R.id.tv_address, item.getAddress())
                        .setGone(R.id.tv_default, item.getIsDefault() != 1);
                // Listeners are set again on every bind because rows are recycled; each one
                // captures the item bound this time.
                holder.getView(R.id.tv_edit).setOnClickListener(v -> edit(item));
                // The delete only runs from the popup's confirm action, and reload() builds a
                // fresh handler for that call.
                holder.getView(R.id.tv_delete).setOnClickListener(v -> CommonDialogPopup.show(AddressManagementAactivity.this,
                        "确定删除该地址吗？", () -> AddressDao.delete(item.getId(), reload())));
            }
        };
        // Shown whenever the adapter has no rows, for example after the server returns an empty
        // list.
        adapter.setEmptyView(EmptyViewUtils.INSTANCE.getEmptyView(this, "暂无收货地址"));
        RecyclerView rv = findViewById(R.id.rv_address);
        rv.setLayoutManager(new LinearLayoutManager(this));
        rv.setAdapter(adapter);
        findViewById(R.id.bt_add).setOnClickListener(v -> edit(null));
        load();
    }

    private void load() {
        AddressDao.getList(new UIHandler() {
            @Override
            public void onSuccess(Result result) throws Exception {
                JSONObject body = new JSONObject(result.getData().toString());
                // A non-zero code stops here: the message is shown and the current rows are kept.
                if (body.optInt("code") != 0) {
                    showToast(body.optString("msg"));
                    return;
                }
                // The data value is read as a JSON string and parsed into a list of AddressBean;
                // the TypeToken keeps the generic list type for Gson.
                List<AddressBean> list = new Gson().fromJson(body.getString("data"), new TypeToken<List<AddressBean>>() {
                }.getType());
                // setList replaces all rows at once rather than appending, so each load shows
                // exactly the server's list.
                adapter.setList(list);
            }

            @Override
            public void onError(Result result) {
                showToast(result.getMsg());
            }
        });
    }

    /**
     * Returns a new handler on each call; on code 0 it calls load, so the list is fetched again
     * after a save or delete.
     */
    private UIHandler reload() {
        return new MsgHandler(this) {
            @Override
            void onOk(JSONObject body) {
                load();
            }
        };
    }

    /** item null: a new address. */
    private void edit(AddressBean item) {
        // A new form is inflated on each call, so the fields start empty for a new address and are
        // filled only from a given item.
        View form = View.inflate(this, R.layout.dialog_address, null);
        EditText name = form.findViewById(R.id.edit_name);
        EditText phone = form.findViewById(R.id.edit_phone);
        EditText address = form.findViewById(R.id.edit_address);
        CheckBox isDefault = form.findViewById(R.id.check_default);
        if (item != null) {
            name.setText(item.getName());
            phone.setText(item.getPhone());
            address.setText(item.getAddress());
            isDefault.setChecked(item.getIsDefault() == 1);
        }
        // The title and the id sent on save both depend on whether item is null.
        new AlertDialog.Builder(this)
                .setTitle(item == null ? "新增收货地址" : "编辑收货地址")
                .setView(form)
                .setNegativeButton("取消", null)
                .setPositiveButton("保存", (dialog, which) -> AddressDao.save(item == null ? null : item.getId(),
                        name.getText().toString(), phone.getText().toString(), address.getText().toString(),
                        isDefault.isChecked() ? 1 : 0, reload()))
                .show();
    }
}
