/*
 * A bottom-anchored dialog that lists contact names and phone numbers fetched from the server,
 * where tapping a row dials that number. showDialog only starts the request, and the dialog is
 * shown and its adapter built only when the request succeeds, so nothing appears if it fails.
 * Dialing first closes the dialog. It then calls directly if CALL_PHONE is granted; otherwise it
 * shows an explanation popup whose confirm button triggers the permission request.
 */
package com.example.auction.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.example.auction.R;
import com.example.auction.act.BaseActivity;
import com.example.auction.api.TelephoneListApi;
import com.example.auction.httpconfig.HttpData;
import com.example.auction.permission.PermissionCallback;
import com.example.auction.popup.CommonDialogPopup;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.lxj.xpopup.interfaces.OnConfirmListener;

import java.util.ArrayList;
import java.util.List;

public class PhoneDialog extends AlertDialog {
    private View view;
    private RecyclerView phoneRv;
    private BaseActivity mActivity;
    private BaseQuickAdapter mAdapter;

    public PhoneDialog( BaseActivity mActivity) {
        super(mActivity);
        this.mActivity = mActivity;
        init(mActivity);
    }

    private void init(Context mcontext) {
        // The view is inflated without a parent and attached later, in realShowDialog, through the
        // window's setContentView.
        view = LayoutInflater.from(mcontext).inflate(R.layout.custom_service_layout, null);
        phoneRv = view.findViewById(R.id.phoneRv);
    }

    private void setAdapter(ArrayList<TelephoneListApi.TelephoneListApiResult> list) {
        // Each successful load creates a new adapter, which replaces any earlier one on phoneRv.
        mAdapter = new BaseQuickAdapter<TelephoneListApi.TelephoneListApiResult, BaseViewHolder>(R.layout.item_phone, list) {
            @Override
            protected void convert(BaseViewHolder holder, TelephoneListApi.TelephoneListApiResult item) {
                holder.setText(R.id.nameTv, item.getName() + "：");
                holder.setText(R.id.phoneTv, item.getPhone());
                // The listener is set again on every bind and captures that row's item, so a
                // recycled row dials the number it currently shows.
                holder.getView(R.id.phontView).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        callPhone(item.getPhone());
                    }
                });
            }
        };
        phoneRv.setAdapter(mAdapter);
    }

    private void getTelephoneList() {
        EasyHttp.get(mActivity)
                .api(new TelephoneListApi())
                .request(new HttpCallback<HttpData<ArrayList<TelephoneListApi.TelephoneListApiResult>>>(mActivity) {
                    @Override
                    public void onSucceed(HttpData<ArrayList<TelephoneListApi.TelephoneListApiResult>> data) {
                        // Showing the dialog first installs the view that holds phoneRv, so the
                        // rows appear as soon as the adapter is attached.
                        realShowDialog();
                        setAdapter(data.getData());
                    }
                });
    }

    private void callPhone(String phone) {
        // The dialog is closed before either the permission popup or the call starts.
        dissmisslog();
        if (XXPermissions.isGranted(getContext(), Permission.CALL_PHONE)) {
            perfromCallPhone(phone);
        } else {
            CommonDialogPopup.show(getContext(), "电话权限使用说明", "用于咨询拍卖相关问题", null, new OnConfirmListener() {
                @Override
                public void onConfirm() {
                    XXPermissions.with(getContext())
                            .permission(Permission.CALL_PHONE)
                            .request(new PermissionCallback() {
                                @Override
                                public void onGranted(List<String> permissions, boolean all) {
                                    // The call is placed only from the granted callback.
                                    perfromCallPhone(phone);
                                }
                            });
                }
            });

        }

    }

    private void perfromCallPhone(String phone) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_CALL);
        // ACTION_CALL with a tel: URI places the call directly instead of opening the dialer,
        // which is why CALL_PHONE must be granted first.
        intent.setData(Uri.parse("tel:" + phone));
        mActivity.startActivity(intent);
    }

    public void showDialog() {
        getTelephoneList();
    }


    private void realShowDialog() {
        // The window is configured after show() has created the dialog, so the inflated view
        // replaces the AlertDialog's default content.
        show();
        setCancelable(true);
        getWindow().setContentView(view);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        // The dialog is full width and content height, and the next line pins it to the bottom of
        // the screen.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.BOTTOM);
    }

    public void dissmisslog() {
        this.dismiss();
    }

}
