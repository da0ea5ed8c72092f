/*
 * Runs a full-screen live auction screen: it plays a live stream, shows the current lot and lets
 * the user bid. Each resume asks the server for the remaining amount, then loads lot info and
 * starts a one-second loop that reloads it. Each lot-info reply rebuilds the visible lot panel and
 * refreshes the remaining amount. Stopping ends the loop and the stream and resets audio to muted.
 * An empty signNo picks the branch lot query and a recharge button; otherwise the bid panel is
 * shown.
 */
package com.example.auction.act

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import com.example.auction.R
import com.example.auction.app.LoginManager
import com.example.auction.dao.AuctionDao
import com.example.auction.entity.PriceEntity
import com.example.auction.entity.ZBEntity
import com.example.auction.helper.BondedImageLoadHelper
import com.example.auction.httpconfig.HttpData
import com.example.auction.ktx.ViewKtx.findView
import com.example.auction.ktx.ViewKtx.setVisibility
import com.example.auction.ktx.ViewKtx.setVisibleOrInvisible
import com.example.auction.other.OnPushPriceListener
import com.example.auction.persenter.LivePersenter
import com.example.auction.utils.EventBusUtils
import com.example.auction.utils.GlideUtils
import com.example.auction.view.FullScreenLiveLeftAndRightModeView
import com.example.auction.view.FullScreenLiveUpAndDownModeView
import com.example.auction.view.FullScreenLiveView
import com.example.auction.view.PushPriceLockView
import com.example.network.bean.LiveConfigBean
import com.hjq.http.listener.HttpCallback

/**
 * Implements OnPushPriceListener so the bid panel, which receives this activity in
 * setPushPriceViewData, reports taps to onPushPrice.
 */
class FullScreenLiveActivity : BaseFullScreenActivity(), OnPushPriceListener {

    companion object {
        /**
         * All bundle extras are copied to the intent; the lazy fields below read the keys title,
         * specNum, auctionId, specId and signNo from it.
         */
        fun start(ctx: Context, bundle: Bundle) {
            val intent = Intent(ctx, FullScreenLiveActivity::class.java)
            intent.run {
                putExtras(bundle)
            }
            ctx.startActivity(intent)
        }
    }

    /**
     * Assigned only in getServerRemaining callbacks; onResume assigns it before the first
     * getLotInfo, so setPushPriceViewData never reads it uninitialised on that path.
     */
    private lateinit var mRemainAmountEntity: PriceEntity.DataBean
    /**
     * Shared by startTimer and stopTimer; created on the activity's thread, so posted runnables
     * run there.
     */
    private val handler = Handler()
    private val title by lazy { getString("title") }
    private val specNum by lazy { getString("specNum") }
    /**
     * Falls back to 0 when the extra is missing.
     */
    private val auctionId: Int by lazy { getInt("auctionId", 0) }
    private val specId: Int by lazy { getInt("specId", 0) }
    /**
     * Null and empty are treated alike by TextUtils.isEmpty wherever this is checked.
     */
    private val signNo: String? by lazy { getString("signNo") }
    private val mLivePersenter: LivePersenter by lazy {
        LivePersenter()
    }
    var mLiveConfigBean: LiveConfigBean? = null //直播相关配置

    /**
     * Starts muted, and stopLive sets it back to muted on every stop.
     */
    private var isMute = true
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Keeps the screen on while this window is shown.
        window.setFlags(
            WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
            WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
        )
        setContentView(R.layout.activity_full_screen_live)
        initView()
    }


    private fun initView() {
        findViewById<TextView>(R.id.titleTv).text = title
        findViewById<ImageView>(R.id.backIv).setOnClickListener { handlerBackOperation() }

        val rootView = findViewById<LinearLayout>(R.id.rootView)
        setStatusBarPadding(rootView)
        initMuteView()

    }

    /**
     * Applies isMute to both the player and the icon, then installs a toggle; calling this again
     * replaces the listener rather than adding one.
     */
    private fun initMuteView() {
        findViewById<FullScreenLiveView>(R.id.fullScreenLiveView).setMute(isMute)
        if (isMute) {
            findViewById<TextView>(R.id.muteTv).setBackgroundResource(R.drawable.icon_audio_close)
        } else {
            findViewById<TextView>(R.id.muteTv).setBackgroundResource(R.drawable.icon_audio_open)
        }
        findViewById<RelativeLayout>(R.id.muteView).setOnClickListener {
            isMute = !isMute
            if (isMute) {
                findViewById<TextView>(R.id.muteTv).setBackgroundResource(R.drawable.icon_audio_close)
            } else {
                findViewById<TextView>(R.id.muteTv).setBackgroundResource(R.drawable.icon_audio_open)
            }
            findViewById<FullScreenLiveView>(R.id.fullScreenLiveView).setMute(isMute)
        }
    }

    override fun onResume() {
        super.onResume()

        // Remaining amount is fetched first so mRemainAmountEntity exists before lot info renders
        // the bid panel.
        mLivePersenter.getServerRemaining(this, auctionId) {
            mRemainAmountEntity = it
            getLotInfo()
            // A reply that comes after onStop starts no loop; the next onResume asks again.
            if (lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) startTimer()
        }


        // Runs on each resume, independent of the remaining-amount request.
        startLive()
    }

    override fun onStop() {
        super.onStop()
        // Polling stops before the stream so no lot refresh is queued after leaving the screen.
        stopTimer()
        stopLive()
    }

    private fun stopLive() {
        findViewById<FullScreenLiveView>(R.id.fullScreenLiveView).stop()
        isMute = true
        initMuteView()
    }


    private fun startLive() {
        // A cached config from an earlier success is reused; otherwise it is fetched and cached
        // here.
        if (mLiveConfigBean != null) {
            findViewById<FullScreenLiveView>(R.id.fullScreenLiveView).start(context, mLiveConfigBean!!)
        } else {
            AuctionDao.getLiveConfig(this,object : HttpCallback<HttpData<LiveConfigBean>>(this){
                override fun onSucceed(result: HttpData<LiveConfigBean>) {
                    mLiveConfigBean = result.data
                    //参数设置,这里横屏时是设置为横屏
                    mLiveConfigBean?.run {
                        // The landscape flag is written into the cached bean, so later starts
                        // reuse it without setting it again.
                        landscapeLive = true
                        findViewById<FullScreenLiveView>(R.id.fullScreenLiveView).start(context, this)
                    }
                }
            })
        }

    }

    /**
     * 获取拍品详情
     */
    private fun getLotInfo() {
        // No signNo means the branch lot query; a signNo means the user has entered and the
        // regular lot query is used.
        if (TextUtils.isEmpty(signNo)) {
            //分庭拍卖
            mLivePersenter.getBranchLotInfo(this, specId) {
                setViewData(it)
            }
        } else {
            //进场了
            mLivePersenter.getLotInfo(this, specId) {
                setViewData(it)
            }
        }

    }

    /**
     * 开启定时器
     */
    private fun startTimer() {
        // Polls lot info every 1000 ms, the first call 1 s after start, and reposts itself after
        // each run until stopTimer clears the handler. A loop already running (a resume without a
        // stop) is cleared first, so only one polls.
        stopTimer()
        handler.postDelayed(object : Runnable {
            override fun run() {
                getLotInfo()
                // Reposts the same Runnable, so one removeCallbacksAndMessages call ends the loop.
                handler.postDelayed(this, 1000)
            }
        }, 1000)
    }

    /**
     * 结束定时器
     */
    private fun stopTimer() {
        // A null token removes every callback and message queued on this handler.
        handler.removeCallbacksAndMessages(null)
    }

    /**
     * 设置view的数据
     */
    private fun setViewData(data: ZBEntity.DataBean?) {
        // Both layouts are hidden first; when data is null they stay hidden.
        findViewById<FullScreenLiveLeftAndRightModeView>(R.id.leftAndRightModeView).visibility = View.GONE
        findViewById<FullScreenLiveUpAndDownModeView>(R.id.upAndDownModeView).visibility = View.GONE

        data?.run {
            // A value of 0 selects the up-and-down layout; any other value selects left-and-right.
            if (horizontalOrVertical == 0) {//上下
                findViewById<FullScreenLiveUpAndDownModeView>(R.id.upAndDownModeView).visibility = View.VISIBLE
                setAuctionViewData(findViewById<FullScreenLiveUpAndDownModeView>(R.id.upAndDownModeView), this)
            } else {
                findViewById<FullScreenLiveLeftAndRightModeView>(R.id.leftAndRightModeView).visibility = View.VISIBLE
                setAuctionViewData(
                    findViewById<FullScreenLiveLeftAndRightModeView>(
                        R.id.leftAndRightModeView
                    ), this
                )
            }
        }

        // Each lot refresh, every second while polling, also refreshes the stored remaining amount
        // for later renders.
        mLivePersenter.getServerRemaining(this, auctionId) {
            mRemainAmountEntity = it
        }
    }


    /**
     * 设置拍品信息
     */
    @SuppressLint("SetTextI18n")
    private fun setAuctionViewData(view: View, data: ZBEntity.DataBean) {
        GlideUtils.loadImage(context, view.findView<ImageView>(R.id.lotIv), data.lotImageUrl)
        // For example, lotNum 12 shows as "Lot 12".
        view.findView<TextView>(R.id.lotNumTv).text = "Lot ${data?.lotNum}"
        BondedImageLoadHelper.setBondedImageViewData(view.findView(R.id.featuresBondedIv), data.featuresBonded)
        view.findView<TextView>(R.id.nameTv).text = data?.lotName

        view.findView<TextView>(R.id.currentPriceTv).text = data?.showCurrentPrice
        // Both layouts use the same child ids, so one method fills either.
        setLastPriceViewData(view, data)
        setPushPriceViewData(data)
    }

    /**
     * 设置上一次出价信息
     */
    @SuppressLint("SetTextI18n")
    private fun setLastPriceViewData(view: View, data: ZBEntity.DataBean) {
        val lastPriceView = view.findView<View>(R.id.lastPriceView)
        val msgFromTv = view.findView<TextView>(R.id.msgFromTv)
        val msgFormView = view.findView<View>(R.id.msgFormView)
        val lastPriceTv = view.findView<TextView>(R.id.lastPriceTv)


        // The last list entry is taken as the most recent bid; with none, the last-price row is
        // hidden.
        val msgItem = getMsgItem(data.lotAuctMsgList)
        msgItem?.run {
            lastPriceView.setVisibleOrInvisible(true)
            val msgFrom = msgFrom
            msgFromTv.text = msgFrom
            // The source label's container is hidden when msgFrom is null or empty.
            msgFormView.setVisibility(!TextUtils.isEmpty(msgFrom))
            lastPriceTv.text = getShowPrice(this)
        } ?: run {
            lastPriceView.setVisibleOrInvisible(false)
        }
    }

    fun getShowPrice(item: ZBEntity.DataBean.LotAuctMsgListBean): String {
        // The logged-in user sees the private message for their own bid; for example, user id 7
        // and priUserId 7 gives priMsg, while any other id gives pubMsg.
        if (LoginManager.getInstance().getUserEntity().user_info.id == item.priUserId) {
            return item.priMsg
        }
        return item.pubMsg
    }

    private fun setPushPriceViewData(data: ZBEntity.DataBean?) {
        // Without signNo the user cannot bid here: the recharge button opens MyMarginActivity and
        // finishes this screen, and the bid panel is hidden.
        if (TextUtils.isEmpty(signNo)) {
            findViewById<Button>(R.id.rechargeMoneyBtn).run {
                visibility = View.VISIBLE
                setOnClickListener {
                    MyMarginActivity.start(this@FullScreenLiveActivity.context)
                    this@FullScreenLiveActivity.getActivity()?.finish()
                }
            }
            findViewById<PushPriceLockView>(R.id.priceParentView).setVisibility(View.GONE)
        } else {
            findViewById<Button>(R.id.rechargeMoneyBtn).visibility = View.GONE
            findViewById<PushPriceLockView>(R.id.priceParentView).run {
                setVisibility(View.VISIBLE)
                // Passes this activity as the listener so bid taps arrive in onPushPrice.
                data?.let { setPriceViewData(it, mRemainAmountEntity, this@FullScreenLiveActivity) }
            }
        }
    }

    /**
     * 返回当前竞拍记录
     */
    private fun getMsgItem(lotAuctMsgList: List<ZBEntity.DataBean.LotAuctMsgListBean>): ZBEntity.DataBean.LotAuctMsgListBean? {
        with(lotAuctMsgList) {
            // For a list of three entries this returns index 2; an empty list gives null.
            return if (size > 0)
                get(size - 1)
            else
                null
        }
    }

    /**
     * 点击了加价
     */
    override fun onPushPrice(isHalf: Boolean, price: Int) {
        // The reply is ignored here; the new price appears through the next lot-info poll.
        mLivePersenter.pushPrice(this, isHalf, price, specNum, auctionId) {
        }
    }


    override fun onBackPressed() {
        super.onBackPressed()
        // System back and the back arrow both end in handlerBackOperation.
        handlerBackOperation()
    }

    private fun handlerBackOperation() {
        finish()
        // After finishing, EventBusUtils.startLive is called on every exit through this path.
        EventBusUtils.startLive()
    }
}
