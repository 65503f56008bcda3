package com.torlera.sxvb

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.google.gson.Gson
import com.torlera.sxvb.homepage.ComicDetailActivity
import com.torlera.sxvb.homepage.bean.BookItemBean
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

// Opens the screen as the app does: start() from a launching Activity.
fun open(book: BookItemBean): ComicDetailActivity {
    val launcher = Robolectric.buildActivity(Activity::class.java).setup().get()
    ComicDetailActivity.start(launcher, book)
    return Robolectric.buildActivity(ComicDetailActivity::class.java, shadowOf(launcher).nextStartedActivity).setup().get()
}

fun texts(view: View): List<String> = when (view) {
    is TextView -> listOf(view.text.toString())
    is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
    else -> emptyList()
}

// The app's start, Robolectric as its host: mvn -B -q test -Dtest=Start -Dbook='{...}' [-DadFlag=1]
@RunWith(RobolectricTestRunner::class)
class Start {
    @Test
    fun run() {
        SerialConfig.adFlag = System.getProperty("adFlag", "0").toInt()
        texts(open(Gson().fromJson(System.getProperty("book"), BookItemBean::class.java)).window.decorView).forEach(::println)
    }
}
