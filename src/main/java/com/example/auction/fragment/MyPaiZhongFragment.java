/*
 * Lists the lots of one auction, whose id comes from the hosting activity's intent, in a
 * pull-to-refresh list. init binds the views, enables both pull gestures and makes the first
 * request, and each gesture calls getlist again. Each successful response replaces the list's
 * adapter with a new one over the returned lots, so rows never accumulate across responses. Rows
 * show the estimate, the hammer price and a notice when the lot's order is unconfirmed, and a tap
 * opens the lot's details.
 */
package com.example.auction.fragment;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.auction.R;
import com.example.auction.act.AuctionDetailActivity;
import com.example.auction.act.BaseActivity;
import com.example.auction.calendar.utils.StringUtils;
import com.example.auction.dao.FavoriteDao;
import com.example.auction.entity.HistoryAuctionEntity2;
import com.example.auction.helper.BondedImageLoadHelper;
import com.example.auction.utils.ImageUtil;
import com.example.auction.utils.UIHandler;
import com.example.auction.utils.httputils.Result;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pulltorefresh.library.PullToRefreshBase;
import com.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyPaiZhongFragment extends BaseFragment {

    private View rootView;
    private PullToRefreshListView pulltorefresh;
    private TextView no_data;
    private int pageNo;

    @Override
    protected View getContentView(LayoutInflater layoutInflater) {
        rootView = layoutInflater.inflate(R.layout.my_paizhong_fragment_layout, null);
        init();
        return rootView;
    }

    private void init() {
        pulltorefresh = rootView.findViewById(R.id.pulltorefresh);
        no_data = (TextView) rootView.findViewById(R.id.no_data);

        pulltorefresh.setMode(PullToRefreshBase.Mode.BOTH);
        pulltorefresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                pageNo = 1;
                getlist();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                pageNo++;
                getlist();
            }
        });
        // The first request is made as soon as the listener is in place, so the list fills without
        // a gesture.
        getlist();
    }

    private void getlist() {
        Map<String, Object> map = new HashMap<>();
        // The request carries type 1 and the auction id from the activity's intent, which is 0
        // when that extra is absent.
        map.put("type", 1);
        map.put("auctionId", getActivity().getIntent().getIntExtra("auctionId", 0));
        FavoriteDao.getHistoryAuction2(map, new UIHandler() {
            @Override
            public void onError(Result result) {
                pulltorefresh.onRefreshComplete();
            }

            @Override
            public void onSuccess(Result result) throws Exception {
                // The response is handled on the UI thread, because the handler below changes
                // views.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        pulltorefresh.onRefreshComplete();
                        try {
                            HistoryAuctionEntity2 odb = new Gson().fromJson(result.getData().toString(), HistoryAuctionEntity2.class);
                            if (odb != null && odb.getData() != null) {

                                // A missing lot list leaves the screen as it is, while an empty
                                // one swaps the list for the no_data text.
                                if (odb.getData().getLotListVoList() != null) {
                                    if (odb.getData().getLotListVoList().size() > 0) {
                                        no_data.setVisibility(View.GONE);
                                        pulltorefresh.setVisibility(View.VISIBLE);
                                        // Each success sets a new adapter, so the list always
                                        // shows only the latest response.
                                        pulltorefresh.getListView().setAdapter(new auctionAdapter(getActivity(), odb.getData().getLotListVoList()));
                                    } else {
                                        no_data.setVisibility(View.VISIBLE);
                                        pulltorefresh.setVisibility(View.GONE);
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
    }

    /**
     * Binds the lots it is given by position only, since getItem returns null.
     */
    public class auctionAdapter extends BaseAdapter {
        private Context context;
        List<HistoryAuctionEntity2.lotListVoList> list = new ArrayList<>();

        public auctionAdapter(Context context, List<HistoryAuctionEntity2.lotListVoList> list) {
            this.context = context;
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            if (convertView == null) {
                convertView = View.inflate((BaseActivity) context, R.layout.item_auction_layout, null);
                viewHolder = new ViewHolder();
                viewHolder.img =  convertView.findViewById(R.id.img);
                viewHolder.featuresBondedIv =  convertView.findViewById(R.id.featuresBondedIv);
                viewHolder.title =  convertView.findViewById(R.id.title);
                viewHolder.money =  convertView.findViewById(R.id.money);
                viewHolder.money2 =  convertView.findViewById(R.id.money2);

                viewHolder.txt_down =  convertView.findViewById(R.id.txt_down);
                viewHolder.txt_assess =  convertView.findViewById(R.id.txt_assess);
                viewHolder.sure_txt =  convertView.findViewById(R.id.sure_txt);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // The binding is wrapped so that a failing lot only logs and keeps whatever was
            // already set on its row, rather than breaking the whole list.
            try {


                if (list.get(position).getOrderConfirm() == 0) {//未确认购买卖家
                    viewHolder.sure_txt.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.sure_txt.setVisibility(View.GONE);
                }

                // Html.fromHtml colours the "Lot N" prefix and leaves the lot name after it in the
                // default colour.
                viewHolder.title.setText(Html.fromHtml("<font color='#A57A43'>Lot " + list.get(position).getLotNum() + "</font> " + list.get(position).getLotName()));

                BondedImageLoadHelper.INSTANCE.setBondedImageViewData(
                        viewHolder.featuresBondedIv,
                        list.get(position).getFeaturesBonded(),
                        viewHolder.title);

                ImageLoader.getInstance().displayImage(list.get(position).getMinUrl(), viewHolder.img, ImageUtil.getDisplayImageOptions(R.drawable.bg_common_gray));
                // There are three cases: an assessInquiry of 0 shows the inquiry text, both values
                // 0 show the no-reserve text, and otherwise a range shows, e.g. 5000 and 8000 give
                // "RMB " + num2thousand("5000") + " - " + num2thousand("8000").
                if (list.get(position).getAssessInquiry() == 0) {//询
                    viewHolder.txt_assess.setText("估价待询");
                    viewHolder.money.setText("");
                } else {
                    if (list.get(position).getAssessValue() == 0 && list.get(position).getAssessEndValue() == 0) {
                        viewHolder.txt_assess.setText("无底价");
                        viewHolder.money.setText("");
                    } else {
                        viewHolder.txt_assess.setText("估价: ");
                        viewHolder.money.setText("RMB " + StringUtils.num2thousand(list.get(position).getAssessValue() + "") + " - " + StringUtils.num2thousand(list.get(position).getAssessEndValue() + ""));
                    }
                }
                // A deal price of 0 means unsold, and money2 is cleared so a recycled row does not
                // keep an old price.
                if (list.get(position).getDealPrice() == 0) {
                    viewHolder.txt_down.setText("未成交");
                    viewHolder.money2.setText("");
                } else {
                    viewHolder.txt_down.setText("落槌价:");
                    viewHolder.money2.setText("RMB " + StringUtils.num2thousand(list.get(position).getDealPrice() + ""));
                }
                // The listener is replaced on every bind, so a recycled row opens the lot at its
                // current position with the lot id, the islot flag and the lot number.
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent in = new Intent(getActivity(), AuctionDetailActivity.class);
                        in.putExtra("lotid", list.get(position).getLotId());
                        in.putExtra("islot", true);
                        in.putExtra("specNum", list.get(position).getLotNum());
                        getActivity().startActivity(in);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
            return convertView;
        }

        private class ViewHolder {
            private ImageView img,featuresBondedIv;
            private TextView title, money, money2, txt_down, txt_assess,  sure_txt;
        }
    }
}
