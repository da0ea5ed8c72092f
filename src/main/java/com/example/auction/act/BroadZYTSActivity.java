/*
 * Shows the important notice and errata text for one auction item and offers a button onward to
 * the live auction screen. initView reads the title, specNum, auctionId and specId from the
 * intent. initData then asks AuctionDao for the errata of that specId and renders the returned
 * HTML into a scrolling text view. The go button opens BroadCatActivity with the same ids and
 * closes this screen.
 */
package com.example.auction.act;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.example.auction.R;
import com.example.auction.dao.AuctionDao;
import com.example.auction.entity.BroadZYTSEntity;
import com.example.auction.utils.ToastUtils;
import com.example.auction.utils.UIHandler;
import com.example.auction.utils.httputils.Result;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class BroadZYTSActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageButton fanhui_img;
    private Button bt_go;
    private TextView auction_title;
    private TextView tv_txt;

    private boolean islive;
    private boolean islot;
    private String title;
    private int specId;
    private int auctionId;
    private String mSpecNum;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_broad_z_y_t_s);

        initView();
        initData();
    }

    private void initView() {
        fanhui_img = (ImageButton) findViewById(R.id.fanhui_img);
        fanhui_img.setOnClickListener(this);
        auction_title = findViewById(R.id.auction_title);
        tv_txt = findViewById(R.id.tv_txt);

        bt_go = findViewById(R.id.bt_go);

        bt_go.setOnClickListener(this);

        // Lets the plain TextView scroll long errata text without a ScrollView.
        tv_txt.setMovementMethod(ScrollingMovementMethod.getInstance());

        auction_title.setText("重要提示及勘误");

        title = getIntent().getStringExtra("title");
        mSpecNum = getIntent().getStringExtra("specNum");
        auctionId = getIntent().getIntExtra("auctionId", 0);
        islot = getIntent().getBooleanExtra("islot", false);
        islive = getIntent().getBooleanExtra("islive", false);
        // specId defaults to 0 when absent and is still sent to the server in initData.
        specId = getIntent().getIntExtra("specId", 0);

    }

    private void initData() {
        Map<String, String> stringMap = new HashMap<>();
        stringMap.put("specId", specId + "");
        // The request sends corrigendum as an empty string alongside specId.
        stringMap.put("corrigendum", "");
        AuctionDao.getZYTS(stringMap, new UIHandler() {
            @Override
            public void onSuccess(Result rs) throws Exception {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Gson gson = new Gson();
                        // Parsing runs on the main thread inside runOnUiThread, and the HTML is
                        // rendered with Html.fromHtml.
                        BroadZYTSEntity broadZYTSEntity = gson.fromJson(rs.getData().toString(), BroadZYTSEntity.class);
                        String corrigendum = broadZYTSEntity.getData().getCorrigendum();
                        // A null errata leaves the text view unchanged and only shows a no-errata
                        // toast.
                        if (corrigendum!=null){
                            tv_txt.setText(Html.fromHtml(corrigendum));
                        }else{
                            ToastUtils.getToast(BroadZYTSActivity.this,"暂无勘误");
                        }
                    }
                });
            }

            @Override
            public void onError(Result result) {

            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fanhui_img:
                finish();
                break;
            case R.id.bt_go:
                go();
                break;
        }
    }

    private void go() {
        // islive is always sent as true here, whatever value arrived in this activity's intent.
        startActivity(new Intent(BroadZYTSActivity.this, BroadCatActivity.class)
                .putExtra("specId", specId)
                .putExtra("auctionId", auctionId)
                .putExtra("specNum", mSpecNum)
                .putExtra("islive", true)
                .putExtra("title", title)
        );
        // Finishing after the launch removes this screen from the back stack, so going back from
        // BroadCatActivity skips it.
        finish();
    }


}
