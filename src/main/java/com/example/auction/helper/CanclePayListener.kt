/*
 * No-argument callback; PayHelper fires it once its cancel request ends.
 */
package com.example.auction.helper

interface CanclePayListener {
    fun onResult()
}
