/*
 * Hosts a live video stream in a draggable floating overlay window that sits above other apps.
 * onCreate only prepares the shared WindowManager layout params and the small and normal sizes
 * from the screen metrics. A caller binds through MyBinder and calls addData, which builds the
 * SVideoView, attaches it as an overlay and starts livePlayer inside it. The zoom, drag and close
 * handlers then all change the same mParams and apply it through updateViewLayout or removeView.
 * setOnFullScreenListener and removeView use the lateinit mVideoView, so addData or addView must
 * have run first.
 */
package cn.talrolor

import android.app.Activity
import android.app.Service
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.PixelFormat
import android.os.Binder
import android.os.Build
import android.os.IBinder
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.WindowManager.LayoutParams
import com.example.auction.R
import com.example.auction.act.BroadCatActivity
import com.example.auction.app.live.AbsLivePlayer
import com.example.auction.factory.LivePlayerFactory
import com.example.auction.other.OnFullScreenListener
import com.example.network.bean.LiveConfigBean
import com.js.floatingwindow.view.SVideoView

class VideoService : Service() {
    companion object {
        const val WINDOW_SMALL = 0
        const val WINDOW_NORMAL = 1
    }

    private val livePlayer: AbsLivePlayer = LivePlayerFactory.getLivePlayer()
    private lateinit var mVideoView: SVideoView
    private lateinit var mParams: WindowManager.LayoutParams
    private lateinit var mWindowManager: WindowManager
    private lateinit var liveConfigBean: LiveConfigBean

    private var mTouchX = 0f
    private var mTouchY = 0f
    /**
     * Holds either WINDOW_SMALL or WINDOW_NORMAL; it starts small, which matches the size that
     * addView applies.
     */
    private var mWindowStatus = 0
    private var mIsOpen = false
    /**
     * Initial top offset in pixels for a newly added window.
     */
    private var defaultY = 205

    /**
     * 屏幕宽高
     */
    private var mWidth = 0
    private var mHeight = 0
    private var mSmallWidth = 0
    private var mSmallHeight = 0
    private var mNormalWidth = 0
    private var mNormalHeight = 0


    override fun onBind(intent: Intent): IBinder {
        return MyBinder()
    }

    inner class MyBinder : Binder() {
        /**
         * Hands the service instance itself to a bound client, so the client can call its public
         * methods directly.
         */
        fun getBinder(): VideoService = this@VideoService
    }

    override fun onCreate() {
        super.onCreate()
        createWindow()
    }

    private fun createWindow() {
        mParams = LayoutParams()
        mWindowManager = application.getSystemService(WINDOW_SERVICE) as WindowManager
        // From Android O on, overlay windows need TYPE_APPLICATION_OVERLAY; older releases use
        // TYPE_SYSTEM_ALERT.
        mParams.type = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            LayoutParams.TYPE_APPLICATION_OVERLAY
        } else {
            LayoutParams.TYPE_SYSTEM_ALERT
        }
        val dm = DisplayMetrics()
        mWindowManager.defaultDisplay.getMetrics(dm)
        mWidth = dm.widthPixels
        mHeight = dm.heightPixels
        //小屏幕窗口
        mSmallWidth = mWidth / 2
        // On a 1080x1920 screen the small window is 540x320.
        mSmallHeight = mHeight / 6

        mNormalWidth = mWidth
        // Integer division runs first: a 1080-pixel-wide screen gives 360 * 2 = 720, and a
        // 1000-pixel one gives 333 * 2 = 666.
        mNormalHeight = mWidth / 3 * 2

        mParams.format = PixelFormat.RGBA_8888
        // The window is not focusable, so key input keeps going to the app underneath while
        // touches on the window still reach it.
        mParams.flags =
            LayoutParams.FLAG_NOT_FOCUSABLE or LayoutParams.FLAG_LAYOUT_IN_SCREEN or LayoutParams.FLAG_FULLSCREEN
        // Top-left gravity makes mParams.x and y offsets from the screen's top-left corner, which
        // the drag code relies on.
        mParams.gravity = Gravity.LEFT or Gravity.TOP
    }

    fun setOnFullScreenListener(listener: OnFullScreenListener) {
        mVideoView.setOnFullScreenListener(listener)
    }

    fun addView(context: Activity) {
        mVideoView = SVideoView(context)
        mVideoView.setOnMuteListener(object : SVideoView.OnMuteListener {
            override fun onMute(mute: Boolean) {
                livePlayer.setMute(mute)
            }
        })
        mVideoView.setCloseListener(View.OnClickListener {
            // Stores user = 1 with a synchronous commit before the window is torn down.
            val sp: SharedPreferences = context.getSharedPreferences("auction", MODE_PRIVATE)
            val editor: SharedPreferences.Editor = sp.edit()
            editor.putInt("user", 1)
            editor.commit()
            removeView()
        })
        mVideoView.setZoomListener(View.OnClickListener {
            // Each press flips the size, and the result is reapplied through the shared params.
            mWindowStatus = if (mWindowStatus == WINDOW_SMALL) {
                WINDOW_NORMAL
            } else {
                WINDOW_SMALL
            }
            when (mWindowStatus) {
                WINDOW_NORMAL -> {
                    mParams.width = mNormalWidth
                    mParams.height = mNormalHeight
                    mVideoView.setZoomStatusBig(true)
                }
                WINDOW_SMALL -> {
                    mParams.width = mSmallWidth
                    mParams.height = mSmallHeight
                    mVideoView.setZoomStatusBig(false)
                }
            }
            mWindowManager.updateViewLayout(mVideoView, mParams)
        })
        mVideoView.setOnTouchListener(View.OnTouchListener { v, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    // These are the finger's offsets inside the view. Subtracting them during a
                    // move keeps the grab point under the finger instead of snapping the window's
                    // corner to it.
                    mTouchX = event.x
                    mTouchY = event.y
                }
                MotionEvent.ACTION_MOVE -> {
                    // mWindowStatus only ever takes 0 or 1 in this class, so dragging applies in
                    // both sizes.
                    if (mWindowStatus != 2) {
                        mParams.x = (event.rawX - mTouchX).toInt()
                        mParams.y = (event.rawY - mTouchY).toInt()
                        mWindowManager.updateViewLayout(mVideoView, mParams)
                    }
                }
                else -> {
                }
            }
            // Returning false leaves the event unconsumed, so the view's own touch and click
            // handling still runs.
            false
        })
        //设置播放宽高
        mParams.width = mSmallWidth
        mParams.height = mSmallHeight
        mParams.y = defaultY //默认顶部为开始位置
        mParams.x = mWidth //默认从右边开始
        mIsOpen = true
        mWindowManager.addView(mVideoView, mParams)
    }

    fun addData(context: Activity, data: LiveConfigBean) {
        liveConfigBean = data
        addView(context)
        // This call must follow addView, because the player renders into the inner container of
        // the view just created.
        livePlayer.start(context, liveConfigBean, mVideoView.mVideoView as ViewGroup)
    }

    fun removeView() {
        mIsOpen = false
        mVideoView.stop()
        mWindowManager.removeView(mVideoView)
        livePlayer.stop()
        // Restores and re-enables the start buttons, which are held as static views on
        // BroadCatActivity.
        BroadCatActivity.start_live.visibility = View.VISIBLE
        BroadCatActivity.start_live.setBackgroundResource(R.drawable.cxzb_sp)
        BroadCatActivity.start_live.isEnabled = true
        BroadCatActivity.start_live2.visibility = View.VISIBLE
        BroadCatActivity.start_live2.setBackgroundResource(R.drawable.cxzb_sp)
        BroadCatActivity.start_live2.isEnabled = true
    }

    fun isOpen(): Boolean {
        return mIsOpen
    }
}
