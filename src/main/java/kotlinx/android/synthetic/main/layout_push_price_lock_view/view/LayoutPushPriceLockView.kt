// Hand-written stand-in for the Kotlin Android Extensions synthetic properties of layout_push_price_lock_view.
package kotlinx.android.synthetic.main.layout_push_price_lock_view.view

import android.view.View
import android.widget.Button
import android.widget.CheckBox
import com.example.auction.R
import com.example.auction.view.PushPriceView

val View.lockCb: CheckBox get() = findViewById<CheckBox>(R.id.lockCb)!!
val View.lockBtn: Button get() = findViewById<Button>(R.id.lockBtn)!!
val View.pushPriceView: PushPriceView get() = findViewById<PushPriceView>(R.id.pushPriceView)!!
