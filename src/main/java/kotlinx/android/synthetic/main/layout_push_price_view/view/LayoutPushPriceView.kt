// Hand-written stand-in for the Kotlin Android Extensions synthetic properties of layout_push_price_view.
package kotlinx.android.synthetic.main.layout_push_price_view.view

import android.view.View
import android.widget.Button
import com.example.auction.R

val View.priceHalfBtn: Button get() = findViewById<Button>(R.id.priceHalfBtn)!!
val View.priceBtn: Button get() = findViewById<Button>(R.id.priceBtn)!!
