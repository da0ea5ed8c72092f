/*
 * Shows the bid buttons: an optional half-price button and a regular one, each styled by a bean
 * built from the auction data and remaining amount. A click either toasts the bean's error message
 * or greys the button and reports isHalf and price to the stored listener. A clicked button stays
 * disabled until setPriceViewData runs again and restyles it.
 */
package com.example.auction.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.LinearLayout

import com.blankj.utilcode.util.ClickUtils
import com.example.auction.R
import com.example.auction.entity.PriceEntity
import com.example.auction.entity.ZBEntity
import com.example.auction.other.OnPushPriceListener
import com.hjq.toast.ToastUtils
import kotlinx.android.synthetic.main.layout_push_price_view.view.*

class PushPriceView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_push_price_view, this)
    }

    // Replaced on every setPriceViewData; only the latest listener hears clicks.
    private var onPushPriceListener : OnPushPriceListener? = null

    fun setPriceViewData(data : ZBEntity.DataBean, remainAmountEntity : PriceEntity.DataBean, onPushPriceListener: OnPushPriceListener){
        this.onPushPriceListener = onPushPriceListener
        //半价
        val halfPriceShowStyleBean = data.getHalfPriceButtonShowStyleBean(remainAmountEntity.getRemainAmount())
        // A null bean means no half-price option, so the button is GONE and takes no space.
        if(halfPriceShowStyleBean != null){
            priceHalfBtn.visibility = View.VISIBLE
            priceHalfBtn.text = halfPriceShowStyleBean.showPrice
            priceHalfBtn.isEnabled = halfPriceShowStyleBean.isEnable()
            priceHalfBtn.setBackground(halfPriceShowStyleBean.bgDrawable)
            // Debouncing ignores rapid repeat taps; each setPriceViewData call registers a new
            // handler that captures that call's bean.
            ClickUtils.applySingleDebouncing(priceHalfBtn) {
                // A non-empty error message wins: the bid is not sent and the button keeps its
                // state.
                if (!TextUtils.isEmpty(halfPriceShowStyleBean.errorMsg)) {
                    ToastUtils.show(halfPriceShowStyleBean.errorMsg)
                } else {
                    pushPrice(priceHalfBtn, true, halfPriceShowStyleBean.price)
                }
            }
        }else{
            priceHalfBtn.visibility = View.GONE
        }

        //非半价
        val priceBeanStyleBean = data.getPriceButtonShowStyleBean(remainAmountEntity.remainAmount)
        // Unlike the half-price button, this one is never hidden.
        priceBtn.text = priceBeanStyleBean.showPrice
        priceBtn.isEnabled = priceBeanStyleBean.isEnable
        priceBtn.background = priceBeanStyleBean.bgDrawable
        ClickUtils.applySingleDebouncing(priceBtn) {
            if (!TextUtils.isEmpty(priceBeanStyleBean.errorMsg)) {
                ToastUtils.show(priceBeanStyleBean.errorMsg)
            } else {
                pushPrice(priceBtn, false, priceBeanStyleBean.price)
            }
        }

    }

    private fun pushPrice(priceBtn: Button, isHalf : Boolean, price: Int) {
        // 点击之后变灰
        priceBtn.background = resources.getDrawable(R.drawable.bg_common_button_rect_gray)
        priceBtn.isEnabled = false
        onPushPriceListener?.onPushPrice(isHalf, price)
    }
}
