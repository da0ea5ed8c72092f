// Hand-written stand-in for the Kotlin Android Extensions synthetic properties of layout_full_screen_live.
package kotlinx.android.synthetic.main.layout_full_screen_live.view

import android.view.View
import android.widget.FrameLayout
import com.example.auction.R

val View.videoViewRootView: FrameLayout get() = findViewById<FrameLayout>(R.id.videoViewRootView)!!
