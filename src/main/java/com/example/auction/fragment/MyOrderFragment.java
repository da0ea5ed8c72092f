/*
 * Shows the user's orders for one pay state as a paged list in which each outer row holds a nested
 * list of order records. getInstance stores the pay state in the arguments, and getContentView
 * binds the views, reads the state back and sets up the pull-to-refresh list. Pull-down, pull-up
 * and onResume each set pageNo first and then call getData. getData asks PayDao for that page and,
 * on the UI thread, fills the shared beans list that the outer adapter and the pay button both
 * read. For pay state 1 a bottom bar shows the total and opens the details for every loaded order
 * at once.
 */
package com.example.auction.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ClickUtils;
import com.example.auction.R;
import com.example.auction.act.BaseActivity;
import com.example.auction.act.OrderDetailsActivityNew;
import com.example.auction.calendar.utils.StringUtils;
import com.example.auction.dao.PayDao;
import com.example.auction.entity.OrderListEntity;
import com.example.auction.helper.BondedImageLoadHelper;
import com.example.auction.utils.ImageUtil;
import com.example.auction.utils.UIHandler;
import com.example.auction.utils.httputils.Result;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pulltorefresh.library.PullToRefreshBase;
import com.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements OnClickListener only for the pay-all button, which initView registers.
 */
public class MyOrderFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Argument key under which getInstance stores the pay state and initData reads it back.
     */
    private static final String INTENT_IN_PAT_STATE = "payState";
    public PullToRefreshListView order_refresh;
    public auctionListAdapter adapter;
    private View rootView;
    /**
     * Page asked for by the next getData call: set to 1 on refresh and resume, raised by one on
     * pull-up, and lowered again when that request fails.
     */
    private int pageNo;
    /**
     * Sent with every order request; the value 1 also turns on the pay bar and its total.
     */
    private int payState;
    private Button bt_go_pay;
    /**
     * Bottom pay bar, hidden whenever page 1 is loaded and shown again only for pay state 1 with
     * at least one loaded group.
     */
    private RelativeLayout app_pay;
    private TextView needmoney;
    /**
     * Empty view shown in place of the list when a response leaves no groups loaded.
     */
    private View no_order;

    /**
     * Passes the pay state through the fragment arguments, which Android keeps when it recreates
     * the fragment, unlike a constructor parameter.
     */
    public static MyOrderFragment getInstance(int payState) {
        MyOrderFragment f = new MyOrderFragment();
        Bundle args = new Bundle();
        args.putInt(INTENT_IN_PAT_STATE, payState);
        f.setArguments(args);
        return f;
    }

    @Override
    protected View getContentView(LayoutInflater layoutInflater) {
        rootView = layoutInflater.inflate(R.layout.fragment_my_order, null);
        // initView must run before initData, because initData uses order_refresh and getData's
        // callbacks use app_pay, needmoney and no_order.
        initView();
        initData();
        return rootView;
    }

    private void initView() {
        order_refresh = (PullToRefreshListView) rootView.findViewById(R.id.order_refresh);
        bt_go_pay = (Button) rootView.findViewById(R.id.bt_go_pay);
        bt_go_pay.setOnClickListener(this);
        app_pay = (RelativeLayout) rootView.findViewById(R.id.app_pay);
        needmoney = (TextView) rootView.findViewById(R.id.needmoney);
        no_order = rootView.findViewById(R.id.no_order);
    }

    private void initData() {
        payState = getArguments().getInt(INTENT_IN_PAT_STATE);
        // BOTH enables both gestures handled below: pulling down reloads page 1 and pulling up
        // asks for the next page.
        order_refresh.setMode(PullToRefreshBase.Mode.BOTH);
        order_refresh.getListView().setDividerHeight(0);
        // The outer adapter reads beans directly, so after beans changes it only needs notifying.
        adapter = new auctionListAdapter(getContext());
        order_refresh.setAdapter(adapter);
        order_refresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                pageNo = 1;
                getData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                pageNo++;
                getData();
            }
        });
        getData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume starts over from page 1 and hides the pay bar until a response shows orders
        // to pay.
        pageNo = 1;
        app_pay.setVisibility(View.GONE);
        getData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_go_pay:
                String ids = "";
                String lotId = "";
                // Joins every loaded order across all groups into comma-separated lists and then
                // drops the trailing comma; e.g. orders 7 and 9 on lots 31 and 40 give ids "7,9"
                // and lotId "31,40".
                for (int i = 0; i < beans.size(); i++) {
                    for (int j = 0; j < beans.get(i).size(); j++) {
                        ids += beans.get(i).get(j).getOrderId() + ",";
                        lotId += beans.get(i).get(j).getLotId() + ",";
                    }
                }
                Intent in = new Intent(getContext(), OrderDetailsActivityNew.class);
                in.putExtra("ids", ids.substring(0, ids.length() - 1));
                in.putExtra("lotId", lotId.substring(0, lotId.length() - 1));
                // One status goes with the whole batch, taken from the first record of the first
                // group.
                in.putExtra("state", beans.get(0).get(0).getOrderStatus());
                startActivity(in);
                break;
        }
    }

    private void getData() {
        // Both callbacks hand their view work to runOnUiThread before touching any view.
        PayDao.getOrderList(pageNo, payState, new UIHandler() {
            @Override
            public void onError(Result result) {
                // The fragment may have left its activity before the answer came.
                if (getActivity() == null) return;
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The refresh indicator is stopped on failure too, so the list does not
                        // stay in its loading state; a failed next page is asked for again.
                        order_refresh.onRefreshComplete();
                        if (pageNo > 1) pageNo--;
                    }
                });
            }

            @Override
            public void onSuccess(Result result) throws Exception {
                if (getActivity() == null) return;
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            order_refresh.onRefreshComplete();
                            // The payload is the string form of result.getData(), parsed by Gson
                            // into OrderListEntity.
                            OrderListEntity odb = new Gson().fromJson(result.getData().toString(), OrderListEntity.class);
                            // Page 1 replaces the loaded groups and later pages append to them; the
                            // pay bar comes back only with orders to pay.
                            if (pageNo == 1) {
                                beans.clear();
                                // Notifying right after the clear keeps the adapter's count in
                                // step with the emptied beans.
                                adapter.notifyDataSetChanged();
                                app_pay.setVisibility(View.GONE);
                            }

                            // A response missing data or records adds nothing: the list and the
                            // empty view keep their visibility.
                            if (odb != null && odb.getData() != null && odb.getData().getRecords() != null) {
                                // Each record in the response is itself a list of orders and
                                // becomes one group, and so one outer row.
                                for (int j = 0; j < odb.getData().getRecords().size(); j++) {
                                    beans.add(odb.getData().getRecords().get(j));
                                }
                                if (beans == null) return;
                                if (beans.size() > 0) {
                                    if (payState == 1) {
                                        app_pay.setVisibility(View.VISIBLE);
                                        // Sums the total price of the first record in each group
                                        // only; e.g. groups whose first records total 1200 and 800
                                        // give 2000, which num3thousand formats with thousands
                                        // grouping.
                                        int count = 0;
                                        for (int i = 0; i < beans.size(); i++) {
                                            count += beans.get(i).get(0).getTotalPrice();
                                            adapter.notifyDataSetChanged();
                                        }
                                        needmoney.setText("合计：RMB " + StringUtils.num3thousand(count + ""));
                                    }

                                    order_refresh.setVisibility(View.VISIBLE);
                                    no_order.setVisibility(View.GONE);
                                    adapter.notifyDataSetChanged();
                                } else {
                                    // Reached only when no group is loaded at all, as after a
                                    // page-1 response with an empty record list.
                                    order_refresh.setVisibility(View.GONE);
                                    no_order.setVisibility(View.VISIBLE);
                                }
                            }
                        } catch (Exception e) {
                            // Parse and binding failures are only logged; the refresh indicator
                            // was already stopped above.
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
    }

    /**
     * Groups of order records shared by getData, the outer adapter and the pay button; a page-1
     * response replaces the contents and later pages append to them.
     */
    public List<List<OrderListEntity.DataBean.RecordsBean>> beans = new ArrayList<>();

    /**
     * Shows one row per group, and each row hosts a ListView bound to that group's records.
     */
    public class auctionListAdapter extends BaseAdapter {
        private Context context;

        public auctionListAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            return beans != null ? beans.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return beans.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            if (convertView == null) {
                // The cast requires the context given to this adapter to be a BaseActivity.
                convertView = View.inflate((BaseActivity) context, R.layout.list_item_order_layout, null);
                viewHolder = new ViewHolder();
                viewHolder.home_list_view = (ListView) convertView.findViewById(R.id.home_list_view);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // A fresh inner adapter is built on every bind, so a recycled row never keeps the
            // previous group's records.
            viewHolder.home_list_view.setAdapter(new auctionAdapter(getContext(), beans.get(position)));
            return convertView;
        }

        private class ViewHolder {
            private ListView home_list_view;
        }

    }

    /**
     * Binds the records of one group; the detail button appears on the group's last row and opens
     * the whole group.
     */
    public class auctionAdapter extends BaseAdapter {


        private Context context;
        /**
         * The constructor replaces this with the group it is given and holds that list by
         * reference.
         */
        public List<OrderListEntity.DataBean.RecordsBean> bean = new ArrayList<>();

        public auctionAdapter(Context context, List<OrderListEntity.DataBean.RecordsBean> list) {
            this.context = context;
            this.bean = list;
        }

        @Override
        public int getCount() {
            return bean != null ? bean.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return bean.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            if (convertView == null) {
                convertView = View.inflate((BaseActivity) context, R.layout.item_order_layout, null);
                viewHolder = new ViewHolder();
                viewHolder.img = (ImageView) convertView.findViewById(R.id.img);
                viewHolder.title = (TextView) convertView.findViewById(R.id.title);
                viewHolder.lot = (TextView) convertView.findViewById(R.id.lot);
                viewHolder.auctionNameTv = (TextView) convertView.findViewById(R.id.auctionNameTv);
                viewHolder.content = (TextView) convertView.findViewById(R.id.content);
                viewHolder.content2 = (TextView) convertView.findViewById(R.id.content2);
                viewHolder.txt_price = (TextView) convertView.findViewById(R.id.txt_price);
                viewHolder.txt_state = (TextView) convertView.findViewById(R.id.txt_state);
                viewHolder.bt_go_detail = (Button) convertView.findViewById(R.id.bt_go_detail);
                viewHolder.featuresBondedIv = convertView.findViewById(R.id.featuresBondedIv);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            ImageLoader.getInstance().displayImage(bean.get(position).getMinUrl(), viewHolder.img, ImageUtil.getDisplayImageOptions(R.drawable.ic_launcher_background));
            viewHolder.title.setText(bean.get(position).getSpecName());
            viewHolder.lot.setText("Lot" + bean.get(position).getLotNum());
            
            String artist = bean.get(position).getLotAuthor();
            // Each optional part gets a trailing space only when present, so missing parts leave
            // no gap; e.g. lot 12 with a null author, year "1990" and name "Vase" gives "Lot 12
            // 1990 Vase ".
            artist = artist == null ? "" : artist + " ";
            
            String year = bean.get(position).getCreateYear();
            year = year == null ? "" : year + " ";
            
            String nameCn = bean.get(position).getLotName();
            nameCn = nameCn == null ? "" : nameCn + " ";
            
            viewHolder.content.setText("Lot " + bean.get(position).getLotNum() + " " + artist + year + nameCn);

            // BondedImageLoadHelper receives the bonded value, its icon view and the content text
            // view together.
            BondedImageLoadHelper.INSTANCE.setBondedImageViewData(
                    viewHolder.featuresBondedIv,
                    bean.get(position).getFeaturesBonded(),
                    viewHolder.content);

            viewHolder.content2.setText(bean.get(position).getLotAuthor());
            viewHolder.txt_price.setText("RMB " + StringUtils.num3thousand(bean.get(position).getTotalPrice() + ""));
            String vailOrderStatus = bean.get(position).getVailOrderStatus();
            String stateText = "";
            // Codes 1 to 4 and 6 set the state text and the button label, and only code 1 gets the
            // pay label; any other code leaves the state text empty.
            switch (vailOrderStatus) {
                case "1":
                    viewHolder.bt_go_detail.setText("去付款");
                    stateText = "待付款";
                    break;
                case "2":
                    viewHolder.bt_go_detail.setText("查看详情");
                    stateText = "已付款";
                    break;
                case "3":
                    viewHolder.bt_go_detail.setText("查看详情");
                    stateText = "已付款";
                    break;
                case "4":
                    viewHolder.bt_go_detail.setText("查看详情");
                    stateText = "已完成";
                    break;
                case "6":
                    viewHolder.bt_go_detail.setText("查看详情");
                    stateText = "审核中";
                    break;
            }
            viewHolder.txt_state.setText(stateText);
            viewHolder.bt_go_detail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sends every order and lot id in this group, comma-joined, together with the
                    // order status of the clicked row.
                    Intent in = new Intent(getContext(), OrderDetailsActivityNew.class);
                    String ids = "";
                    String lotId = "";
                    for (int i = 0; i < bean.size(); i++) {
                        ids += bean.get(i).getOrderId() + ",";
                        lotId += bean.get(i).getLotId() + ",";
                    }
                    in.putExtra("ids", ids.substring(0, ids.length() - 1));
                    in.putExtra("lotId", lotId.substring(0, lotId.length() - 1));
                    in.putExtra("state", bean.get(position).getOrderStatus());
                    startActivity(in);
                }
            });
            // Only the group's last record shows the button; INVISIBLE still keeps its layout
            // space on the other rows, so row heights stay equal.
            if (position == bean.size() - 1) {
                viewHolder.bt_go_detail.setVisibility(View.VISIBLE);
            } else {
                viewHolder.bt_go_detail.setVisibility(View.INVISIBLE);
            }
            // Whole-row taps are debounced so a quick double tap does not start the screen twice.
            // They open details only for status 2 or 3, with the same group ids the button sends.
            ClickUtils.applySingleDebouncing(convertView, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (bean.get(position).getVailOrderStatus().equals("2") || bean.get(position).getVailOrderStatus().equals("3")) {
                        Intent in = new Intent(getContext(), OrderDetailsActivityNew.class);
                        String ids = "";
                        String lotId = "";
                        for (int i = 0; i < bean.size(); i++) {
                            ids += bean.get(i).getOrderId() + ",";
                            lotId += bean.get(i).getLotId() + ",";
                        }
                        in.putExtra("ids", ids.substring(0, ids.length() - 1));
                        in.putExtra("lotId", lotId.substring(0, lotId.length() - 1));
                        in.putExtra("state", bean.get(position).getOrderStatus());
                        startActivity(in);
                    }
                }
            });
            viewHolder.auctionNameTv.setText(bean.get(position).getAuctionName());
            return convertView;
        }

        private class ViewHolder {
            private ImageView img;
            private TextView title, lot, content, content2, txt_price, txt_state, auctionNameTv;
            private Button bt_go_detail;
            private View featuresBondedIv;
        }

    }

}
