/*
 * Wraps the bid buttons in a lock toggle: while lockCb is checked, lockBtn shows and pushPriceView
 * is hidden, otherwise the reverse. setPriceViewData applies the lock state for the auction data,
 * then passes data and listener on to the inner PushPriceView.
 */
package com.example.auction.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout

import com.example.auction.R
import com.example.auction.entity.PriceEntity
import com.example.auction.entity.ZBEntity
import com.example.auction.ktx.ViewKtx.setVisibility
import com.example.auction.other.OnPushPriceListener
import kotlinx.android.synthetic.main.layout_push_price_lock_view.view.*

class PushPriceLockView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_push_price_lock_view, this)
        initLockView()
    }

    private fun initLockView(){
        // Syncs visibility with the checkbox's starting state, because the listener only fires on
        // later changes.
        hideOrShow(lockCb.isChecked)

        lockCb.setOnCheckedChangeListener { buttonView, isChecked ->
            hideOrShow(isChecked)
        }
    }

    private fun hideOrShow(isChecked : Boolean){
        if(isChecked){
            lockBtn.setVisibility(true)
            pushPriceView.setVisibility(false)
        }else{
            lockBtn.setVisibility(false)
            pushPriceView.setVisibility(true)
        }
    }

    fun setPriceViewData(data : ZBEntity.DataBean, remainAmountEntity : PriceEntity.DataBean, onPushPriceListener: OnPushPriceListener){
        setLockState(data)
        pushPriceView.setPriceViewData(data, remainAmountEntity, onPushPriceListener)
    }

    /**设置锁定状态*/
    private fun setLockState(data : ZBEntity.DataBean){
        // notAllowPrice true forces the lock on; false unlocks the toggle.
        setSelfAuctionNotAllowPrice(data.notAllowPrice())
    }

    /**设置自家拍是否允许加价*/
    private fun setSelfAuctionNotAllowPrice(notAllowPrice : Boolean){
        if (notAllowPrice){
            if(!lockCb.isChecked){
                // performClick toggles the checkbox, firing the listener that hides the bid view;
                // the next line then stops the user unlocking it.
                lockCb.performClick()
            }
            lockCb.isEnabled = false
            lockBtn.setText(R.string.string_allow_price_hint_not)
        }else{
            // The toggle becomes usable again but keeps whatever checked state it had.
            lockCb.isEnabled = true
            lockBtn.setText(R.string.string_allow_price_hint_defalut)
        }
    }

}
