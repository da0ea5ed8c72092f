/*
 * No-argument callback whose meaning rests with its callers.
 */
package com.example.auction.other

interface OnFullScreenListener {
    fun onFullScreen()
}
