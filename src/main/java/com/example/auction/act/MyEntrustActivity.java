/*
 * Shows the signed-in user's pre-bids and commission bids as a pull-to-refresh list, and lets the
 * user swipe a row to delete it. getMyLotProxy fetches the data, flattens the server's groups into
 * one list and builds a fresh auctionAdapter. The adapter binds each row and wires its delete
 * button to deleteOperation, which reloads the list through getMyLotProxy once the server
 * confirms. A toggle button flips a show flag on the logged-in user's info, which is shared
 * through LoginManager, and saves the change locally.
 */
package com.example.auction.act;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.blankj.utilcode.util.ActivityUtils;
import com.example.auction.R;
import com.example.auction.app.CustomApplication;
import com.example.auction.app.LocalKeeperNew;
import com.example.auction.app.LoginManager;
import com.example.auction.calendar.utils.StringUtils;
import com.example.auction.dao.AuctionDao;
import com.example.auction.entity.EntrustEntity;
import com.example.auction.entity.LoginUserInfo;
import com.example.auction.helper.BondedImageLoadHelper;
import com.example.auction.httpconfig.HttpData;
import com.example.auction.popup.CommonDialogPopup;
import com.example.auction.utils.ImageUtil;
import com.example.auction.utils.UIHandler;
import com.example.auction.utils.httputils.Result;
import com.example.network.api.MyEntrustDeleteApi;
import com.google.gson.Gson;
import com.guanaj.easyswipemenulibrary.EasySwipeMenuLayout;
import com.hjq.http.EasyHttp;
import com.hjq.http.lifecycle.ActivityLifecycle;
import com.hjq.http.listener.HttpCallback;
import com.hjq.toast.ToastUtils;
import com.lxj.xpopup.interfaces.OnCancelListener;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pulltorefresh.library.PullToRefreshBase;
import com.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class MyEntrustActivity extends BaseActivity {

    /**
     * Built anew on each successful load, so row state never carries over between refreshes.
     */
    private PullToRefreshListView pulltorefresh;
    private TextView no_data;
    private auctionAdapter mAdapter;
    private ImageView bt_img;
    /**
     * Holds the bottom button area; it is visible only when the server returns at least one group.
     */
    private LinearLayout button_linear;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_entrust_layout);
        init();
    }

    /**
     * Binds the views and sets the toggle icon from the current flag before the first fetch, so
     * the icon matches the saved state when the list appears.
     */
    private void init() {

        setTitle(this, "我的预出价/委托");
        pulltorefresh = (PullToRefreshListView) findViewById(R.id.pulltorefresh);
        no_data = (TextView) findViewById(R.id.no_data);
        bt_img = (ImageView) findViewById(R.id.bt_img);
        button_linear = (LinearLayout) findViewById(R.id.button_linear);

        pulltorefresh.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        // Both callbacks reload the whole list; the mode set above only enables pulling from the
        // start.
        pulltorefresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                getMyLotProxy();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                getMyLotProxy();
            }
        });

        // Assumes a user is logged in, because getUserEntity() is dereferenced straight away.
        if (LoginManager.getInstance().getUserEntity().isHomeShow()){
            bt_img.setBackgroundResource(R.drawable.open_bt);
        }else {
            bt_img.setBackgroundResource(R.drawable.close_bt);
        }

        getMyLotProxy();//初始
        bt_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Each branch writes the same shared LoginUserInfo object back through
                // LocalKeeperNew, so the flipped flag survives a restart, and then swaps the icon
                // to match.
                if (LoginManager.getInstance().getUserEntity().isHomeShow()){
                    LoginUserInfo userEntity = LoginManager.getInstance().getUserEntity();
                    userEntity.setHomeShow(false);
                    LocalKeeperNew.writeUserInfo(CustomApplication.getAppContext(), userEntity);
                    bt_img.setBackgroundResource(R.drawable.close_bt);

                }else {
                    LoginUserInfo userEntity = LoginManager.getInstance().getUserEntity();
                    userEntity.setHomeShow(true);
                    LocalKeeperNew.writeUserInfo(CustomApplication.getAppContext(), userEntity);
                    bt_img.setBackgroundResource(R.drawable.open_bt);
                }

            }
        });

    }

    //获取数据
    private void getMyLotProxy(){
        // The callback may not run on the main thread, so both outcomes move their view work onto
        // it with runOnUiThread.
        AuctionDao.getMyLotProxy(new UIHandler() {
            @Override
            public void onSuccess(final Result result) throws Exception {

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Stops the refresh spinner before parsing, so it also stops if the JSON
                        // turns out to be malformed.
                        pulltorefresh.onRefreshComplete();

                        try {
                            EntrustEntity entity = new Gson().fromJson(result.getData().toString(), EntrustEntity.class);

                            // A non-zero code only shows the server message. A zero code with null
                            // data leaves the screen unchanged.
                            if (entity.getCode() == 0){
                                if (entity != null && entity.getData() != null){

                                    if (entity.getData().size() > 0){
                                        no_data.setVisibility(View.GONE);
                                        pulltorefresh.setVisibility(View.VISIBLE);
                                        button_linear.setVisibility(View.VISIBLE);

                                        List<EntrustEntity.DataBean> list = new ArrayList<>();

                                        // Flattens the nested groups. The first item of each group
                                        // is marked one so its spec name shows, and the first item
                                        // of every group after the first is also marked show so a
                                        // divider appears above it. For example, groups
                                        // [[a,b],[c]] become a(one), b, c(one, show).
                                        for (int i = 0;i< entity.getData().size();i++){
                                            for (int j = 0; j< entity.getData().get(i).size();j++){
                                                if (j == 0){
                                                    entity.getData().get(i).get(j).setOne(true);
                                                    if (i != 0){
                                                        entity.getData().get(i).get(j).setShow(true);
                                                    }
                                                }
                                                list.add(entity.getData().get(i).get(j));

                                            }

                                        }
                                        mAdapter = new auctionAdapter(MyEntrustActivity.this,list);
                                        pulltorefresh.setAdapter(mAdapter);

                                    }else {
                                        // An empty group list hides the list and buttons and shows
                                        // the no-data text instead.
                                        button_linear.setVisibility(View.GONE);
                                        no_data.setVisibility(View.VISIBLE);
                                        pulltorefresh.setVisibility(View.GONE);
                                    }

                                }
                            }else {
                                showToast(entity.getMsg());
                            }
                        } catch (Exception e) {
                            // Any parse or binding error is only logged, so the list keeps
                            // whatever it last showed.
                            e.printStackTrace();
                        }

                    }
                });
            }

            @Override
            public void onError(Result result) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // On failure only the spinner stops; no message is shown and the old rows
                        // remain.
                        pulltorefresh.onRefreshComplete();
                    }
                });

            }
        });

    }

    //删除委托
    private void deleteOperation(EntrustEntity.DataBean dataBean) {
        // Deletion is keyed by lot id alone, so every entry the user has on that lot is addressed
        // by the same request.
        int lotId = dataBean.getLotId();
        // The request is tied to the lifecycle of whichever activity is on top at call time.
        EasyHttp.get(new ActivityLifecycle(ActivityUtils.getTopActivity()))
                .api(new MyEntrustDeleteApi(lotId))
                .request(new HttpCallback<HttpData<Boolean>>(this) {
                    @Override
                    public void onSucceed(HttpData<Boolean> result) {
                        // Reloads from the server rather than removing the row locally, so the
                        // list reflects what the server kept.
                        getMyLotProxy();
                        ToastUtils.show("删除成功");
                    }
                });
    }

    /**
     * Binds flattened DataBean rows to item_lotproxy_layout. Rows are recycled through a
     * ViewHolder, so every visibility, text and listener is set on each bind; leaving any branch
     * out would show a previous item's state.
     */
    public class auctionAdapter extends BaseAdapter {

        /**
         * Replaced by the constructor argument, which is kept by reference rather than copied.
         */
        List<EntrustEntity.DataBean> list = new ArrayList<>();
        private Context context;

        public auctionAdapter(Context context, List<EntrustEntity.DataBean> list) {
            this.context = context;
            this.list = list;
        }


        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int i) {
            // Rows are read straight from list by position, not through this method.
            return null;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }


        @Override
        public View getView(final int position, View convertView, ViewGroup viewGroup) {
            // New rows look up their child views once and store them in the tag. Recycled rows
            // read them back from the tag.
            ViewHolder viewHolder = null;
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.item_lotproxy_layout, null);
                viewHolder = new ViewHolder();
                viewHolder.img = (ImageView) convertView.findViewById(R.id.img);
                viewHolder.title = (TextView) convertView.findViewById(R.id.title);
                viewHolder.money = (TextView) convertView.findViewById(R.id.money);
                viewHolder.money2 = (TextView) convertView.findViewById(R.id.money2);
                viewHolder.my_type = (TextView) convertView.findViewById(R.id.my_type);
                viewHolder.title_text = (TextView) convertView.findViewById(R.id.title_text);
                viewHolder.specname = (TextView) convertView.findViewById(R.id.specname);
                viewHolder.view = convertView.findViewById(R.id.view);
                viewHolder.txt_assess = (TextView) convertView.findViewById(R.id.txt_assess);
                viewHolder.dealPrice = (TextView) convertView.findViewById(R.id.tx_dealPrice);
                viewHolder.easySwipeMenuLayout = (EasySwipeMenuLayout) convertView.findViewById(R.id.easySwipeMenuLayout);
                viewHolder.deleteTv = convertView.findViewById(R.id.deleteTv);
                viewHolder.content = convertView.findViewById(R.id.content);
                viewHolder.featuresBondedIv = convertView.findViewById(R.id.featuresBondedIv);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // If anything below throws, the error is logged and the row is returned only partly
            // bound.
            try {
                int preProxyState = list.get(position).getPreProxyState();
                String lotAuthor = list.get(position).getLotAuthor();
                String createYear = list.get(position).getCreateYear();
                String lotName = list.get(position).getLotName();
                // Each part of the title is followed by a space, or dropped when null, so missing
                // fields leave no "null" text.
                String author = lotAuthor == null ? "" : lotAuthor + " ";
                String year = createYear == null ? "" : createYear + " ";
                String name = lotName == null ? "" : lotName + " ";

                // The status badge reads "领先" in red when the logged-in user's id equals the row's
                // winning user id, and "被超出" in gray otherwise. It is visible only for pre-bids.
                if (LoginManager.getInstance().getUserEntity().getUser_info().getId() == (list.get(position).getWinUserId()) ){
                    viewHolder.my_type.setText("领先");
                    viewHolder.my_type.setTextColor(getResources().getColor(R.color.red));
                    viewHolder.my_type.setBackground(getResources().getDrawable(R.drawable.rounded_corners_red));
                }else {
                    viewHolder.my_type.setTextColor(getResources().getColor(R.color.mgray));
                    viewHolder.my_type.setBackground(getResources().getDrawable(R.drawable.rounded_corners_black));
                    viewHolder.my_type.setText("被超出");
                }

                // preProxyState 1 marks a pre-bid, which shows the badge and the price line. Any
                // other value is labelled as a commission and hides both.
                if (preProxyState == 1){
                    viewHolder.my_type.setVisibility(View.VISIBLE);
                    viewHolder.dealPrice.setVisibility(View.VISIBLE);
                    viewHolder.title_text.setText("我的预出价:");
                }else {
                    viewHolder.dealPrice.setVisibility(View.GONE);
                    viewHolder.my_type.setVisibility(View.GONE);
                    viewHolder.title_text.setText("我的委托:");
                }

                // Only the "Lot n" prefix is coloured by the font tag. The author, year and name
                // follow as plain text.
                Spanned strLotname = Html.fromHtml("<font color='#A57A43'>" + "Lot " + list.get(position).getLotNum() + "</font> " + author + year + name);
                viewHolder.title.setText(strLotname);
                BondedImageLoadHelper.INSTANCE.setBondedImageViewData(viewHolder.featuresBondedIv, list.get(position).getFeaturesBonded(), viewHolder.title);
                ImageLoader.getInstance().displayImage(list.get(position).getMinUrl(), viewHolder.img, ImageUtil.getDisplayImageOptions(R.drawable.bg_common_gray));

                // An assessInquiry of 0 shows "估价待询". Otherwise, both bounds at 0 show "无底价" with
                // no amount, and any other pair shows "RMB low - high", each bound passed to
                // num2thousand as a string.
                if (list.get(position).getAssessInquiry() == 0){
                    viewHolder.txt_assess.setText("估价:    ");
                    viewHolder.money.setText("估价待询");
                }else {
                    if (list.get(position).getAssessValue() == 0 && list.get(position).getAssessEndValue() == 0){
                        viewHolder.txt_assess.setText("无底价");
                        viewHolder.money.setText("");
                    }else {
                        viewHolder.txt_assess.setText("估价:    ");//估价
                        viewHolder.money.setText("RMB " + StringUtils.num2thousand(list.get(position).getAssessValue() + "") + " - " + StringUtils.num2thousand(list.get(position).getAssessEndValue() + ""));
                    }

                }

                // Shows the user's maximum price for this entry.
                viewHolder.money2.setText("RMB " + StringUtils.num2thousand(list.get(position).getMaxPrice() + ""));
                viewHolder.specname.setText(list.get(position).getSpecName());
                // These flags come from the flattening in getMyLotProxy. The spec name heads each
                // group, and the divider separates groups after the first.
                if (list.get(position).isOne()){
                    viewHolder.specname.setVisibility(View.VISIBLE);
                }else {
                    viewHolder.specname.setVisibility(View.GONE);
                }

                if (list.get(position).isShow()){
                    viewHolder.view.setVisibility(View.VISIBLE);
                }else {
                    viewHolder.view.setVisibility(View.GONE);
                }

                int lotState = list.get(position).getLotState();
                // States 1 and 2 show the current price. State 3 shows "未成交" when the deal price
                // is 0; otherwise it shows the deal price multiplied by 1.15. Other states show no
                // price.
                switch (lotState) {
                    case 1:
                        viewHolder.dealPrice.setText("当前价:   RMB " + StringUtils.num2thousand(list.get(position).getPrice() + ""));
                        break;
                    case 2:
                        viewHolder.dealPrice.setText("当前价:   RMB " + StringUtils.num2thousand(list.get(position).getPrice() + ""));
                        break;
                    case 3:
                        if (list.get(position).getDealPrice() == 0){
                            viewHolder.dealPrice.setText("未成交");
                        }else {
                            // The product is a double, so num2thousand receives its decimal string
                            // form rather than an integer string.
                            viewHolder.dealPrice.setText("成交价:   RMB " + StringUtils.num2thousand((list.get(position).getDealPrice() * 1.15) + "" ));

                        }

                        break;
                    default:
                        viewHolder.dealPrice.setText("");
                        break;
                }
                // Runs on every bind so that the swipe state and click listeners follow the item
                // now shown in this recycled row.
                setDeleteViewData(list.get(position), viewHolder, position);


            } catch (Exception e) {
                e.printStackTrace();
            }

            return convertView;
        }

        /**
         * Enables left swipe only when the item reports canDelete(). The captured dataBean and
         * position tie the listeners to this bind.
         */
        private void setDeleteViewData(EntrustEntity.DataBean dataBean, ViewHolder viewHolder, int position) {
            boolean canDelete = dataBean.canDelete();
            viewHolder.easySwipeMenuLayout.setCanLeftSwipe(canDelete);

            viewHolder.deleteTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The delete needs confirmation. Cancelling closes the swipe menu again, and
                    // confirming sends the delete request.
                    CommonDialogPopup.show(context, "请确认是否删除", new OnCancelListener() {
                        @Override
                        public void onCancel() {
                            viewHolder.easySwipeMenuLayout.resetStatus();
                        }
                    }, new OnConfirmListener() {
                        @Override
                        public void onConfirm() {
                            deleteOperation(dataBean);
                        }
                    });

                }
            });
            viewHolder.content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the row body opens the auction detail page for that row's lot id.
                    AuctionDetailActivity.start(MyEntrustActivity.this, list.get(position).getLotId());
                }
            });

        }

        /**
         * Caches a row's child views so that recycled rows skip repeated findViewById lookups.
         */
        private class ViewHolder {
            private ImageView img;
            private TextView title;
            private TextView money;
            private TextView money2;
            private TextView my_type;
            private TextView title_text;
            private TextView specname;
            private View view;
            private TextView txt_assess, dealPrice;
            private EasySwipeMenuLayout easySwipeMenuLayout;
            private TextView deleteTv;
            private View content;
            private View featuresBondedIv;
        }
    }

}
