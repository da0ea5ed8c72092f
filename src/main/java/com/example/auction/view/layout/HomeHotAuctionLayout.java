/*
 * A LinearLayout for the home screen that shows the lot list from a HomeEntity as a two-column
 * vertical grid. The list is read once in the constructor; if the entity, its data or its lot list
 * is null, the grid stays empty. Each cell loads the lot image, builds a styled caption from lot
 * number, author, year and name, and opens the lot's detail screen when tapped. Nested scrolling
 * is turned off so an enclosing scroller handles scrolling.
 */
package com.example.auction.view.layout;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.auction.R;
import com.example.auction.act.AuctionDetailActivity;
import com.example.auction.act.BaseActivity;
import com.example.auction.entity.HomeEntity;
import com.example.auction.helper.BondedImageLoadHelper;
import com.example.auction.utils.ButtonUtils;
import com.example.auction.utils.ImageUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class HomeHotAuctionLayout extends LinearLayout {

    private View view;
    private RecyclerView recyclerview;
    private Context mcontext;
	private List<HomeEntity.DataBean.LotListBean> bean;

    public HomeHotAuctionLayout(Context context, HomeEntity homeEntity) {
        super(context);
		if (homeEntity!=null && homeEntity.getData()!=null && homeEntity.getData().getLotList()!=null){
			bean = homeEntity.getData().getLotList();
		}
        init(context);
    }

    private void init(Context context) {
        mcontext = context;
        // Passing this as root attaches the inflated views as children of this layout.
        view = LayoutInflater.from(context).inflate(R.layout.home_hot_auction_layout, this);
        recyclerview = view.findViewById(R.id.recyclerview);
        GridLayoutManager manager = new GridLayoutManager(getContext(), 2);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerview.setLayoutManager(manager);
		recyclerview.setNestedScrollingEnabled(false);
        recyclerview.setAdapter(new InnerAdapter());
    }

    public class InnerAdapter extends RecyclerView.Adapter<Holder> {
        @Override
        public int getItemCount() {

            return bean == null ? 0 :bean.size();
        }

        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The cast requires the constructor's context to be a BaseActivity; any other context
            // throws ClassCastException here.
            return new Holder(View.inflate((BaseActivity) mcontext, R.layout.item_hot_auction, null));
        }

        @Override
        public void onBindViewHolder(Holder holder, int position) {
			// Any exception while binding is caught and printed, which leaves that cell partly
			// bound instead of crashing the list.
			try {
				ImageLoader.getInstance().displayImage(bean.get(position).getVpicUrls(), holder.img, ImageUtil.getDisplayImageOptions(R.drawable.bg_common_gray) );
				int lot_num = bean.get(position).getLotNum();
				String lot_auth = bean.get(position).getLotAuthor();
				String creat_year = bean.get(position).getCreateYear();
				String lot_name = bean.get(position).getLotName();
				// Each present part gets a trailing space and each null part becomes empty, so the
				// parts join without double spaces.
				if (lot_auth == null) {
					lot_auth = "";
				} else {
					lot_auth = lot_auth + " ";
				}
				String lot_num_text;
				// A lot number of 0 counts as absent and is left out of the caption.
				if (lot_num == 0) {
					lot_num_text = "";
				} else {
					lot_num_text = lot_num + " ";
				}
				if (creat_year == null) {
					creat_year = "";
				} else {
					creat_year = creat_year + " ";
				}
				if (lot_name == null) {
					lot_name = "";
				} else {
					lot_name = lot_name + " ";
				}
				// For lot 12 with author, year and name present, the text reads "Lot 12 author
				// year name ". The style span then runs from 0 to 4 + 3 = 7, covering "Lot 12 ",
				// and with lot number 0 it covers only "Lot ".
				SpannableString styledText = new SpannableString("Lot " + lot_num_text + lot_auth + creat_year + lot_name);
				// Style the "Lot <number>" prefix
				styledText.setSpan(new TextAppearanceSpan(mcontext, R.style.style0), 0, 4 + lot_num_text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				holder.txt_name.setText(styledText, TextView.BufferType.SPANNABLE);
				holder.view.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// When ButtonUtils.isFastDoubleClick(2) reports a repeated tap, the method
						// returns early so the detail screen does not open twice.
						if (ButtonUtils.isFastDoubleClick(2)) {
							return;
						}
						Intent intent = new Intent(getContext(), AuctionDetailActivity.class);
						// The lot id is sent under the "lotid" extra, using the position captured
						// when the cell was bound.
						intent.putExtra("lotid", bean.get(position).getLotId());
						getContext().startActivity(intent);
					}
				});
				// This field shows the raw author, not the space-padded copy used in the caption.
				if (bean.get(position).getLotAuthor() != null) {
					holder.content.setText(bean.get(position).getLotAuthor());
				} else {
					holder.content.setText("");
				}
				BondedImageLoadHelper.INSTANCE.setBondedImageViewData(holder.featuresBondedIv, bean.get(position).getFeaturesBonded(), holder.txt_name);
			} catch (Exception e) {
				e.printStackTrace();

			}
        }
    }

    /**
     * The holder caches the cell's subviews, and view holds the whole item so that it can serve as
     * the click target.
     */
    public static class Holder extends RecyclerView.ViewHolder {

        private ImageView img;
        private TextView txt_name, content;
        private View view, featuresBondedIv;

        public Holder(View itemView) {
            super(itemView);
            img = itemView.findViewById(R.id.img);
            txt_name = itemView.findViewById(R.id.txt_name);
            content = itemView.findViewById(R.id.content);
            featuresBondedIv = itemView.findViewById(R.id.featuresBondedIv);

            this.view = itemView;
        }
    }
}
