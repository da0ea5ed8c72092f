/*
 * One-method callback; a price omitted through this interface type defaults to 0.
 */
package com.example.auction.other

interface OnPushPriceListener {
    fun onPushPrice(isHalf : Boolean, price: Int = 0)
}
