/*
 * Drives ComicDetailActivity under Robolectric, opening it through the shared open() helper just
 * as the app starts it. Private helpers read view text, tap the favourite button and decode the
 * bookshelf, which is stored as a JSON array of BookItemBean under "fav_list" in the "fav_books"
 * preferences. Each test covers one behaviour: layout, cover loading, closing, the bookshelf, and
 * ads.
 */
package com.torlera.sxvb.homepage

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.view.View
import android.widget.*
import com.google.gson.Gson
import com.torlera.sxvb.*
import com.torlera.sxvb.homepage.bean.BookItemBean
import org.junit.After
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.*
import java.io.File

@RunWith(RobolectricTestRunner::class)
class ComicDetailActivityTest {
    /**
     * The empty coverUrl keeps the default cover. Status "完结" and the tags a and b show up in the
     * expected text.
     */
    private val book = BookItemBean("7", "Moon", "", "Intro", "More", "12", "3", "Ann", "Bo", "完结", "12-01", listOf("a", "b"))

    @After
    fun reset() {
        // SerialConfig is one global object, so a flag set to 1 here would carry into later tests.
        SerialConfig.adFlag = 0
    }

    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()

    private fun Activity.tapFav() = findViewById<View>(R.id.btn_fav).performClick()

    private fun Activity.shelf() = getSharedPreferences("fav_books", Activity.MODE_PRIVATE)

    /**
     * A missing key decodes "[]" to an empty list.
     */
    private fun Activity.favIds() = Gson().fromJson(shelf().getString("fav_list", "[]"), Array<BookItemBean>::class.java).map { it.id }

    private fun Activity.coverWidth() = (findViewById<ImageView>(R.id.iv_cover).drawable as BitmapDrawable).bitmap.width

    @Test
    fun opensBook() {
        val a = open(book)
        // The expected text has the title twice, description and detailContent joined by a blank
        // line, and the author, illustrator and update labels prefixed.
        assertEquals(listOf("Moon", "Moon", "Intro\n\nMore", "12", "3", "收藏", "作者：Ann", "绘者：Bo", "完结", "上次更新：12-01", "a", "b"), texts(a.window.decorView))
        val tag = a.findViewById<LinearLayout>(R.id.ll_tags).getChildAt(0) as TextView
        assertEquals(a.getColor(R.color.orange), tag.currentTextColor)
        assertEquals(R.drawable.bg_tag_content, shadowOf(tag.background).createdFromResId)
        assertEquals(Color.WHITE, a.window.statusBarColor)
        assertTrue(a.window.decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR != 0)
    }

    @Test
    fun coverKeepsDefaultForEmptyUrlAndLoadsImageFromUrl() {
        assertEquals(120, open(book).coverWidth())
        // The relative path resolves against the working directory, so the run must start at the
        // module root.
        val a = open(book.copy(coverUrl = File("src/main/res/drawable/ic_fav.png").toURI().toString()))
        // This polls up to 100 times, 20 ms apart, idling the main looper each time so the bitmap
        // posted from the loader thread gets applied.
        for (i in 0 until 100) {
            shadowOf(Looper.getMainLooper()).idle()
            if (a.coverWidth() != 120) break
            Thread.sleep(20)
        }
        assertEquals(24, a.coverWidth())
    }

    @Test
    fun closesOnBackAndWithoutBook() {
        val a = open(book)
        a.findViewById<View>(R.id.iv_back).performClick()
        assertTrue(a.isFinishing)
        // A missing extra and a String extra must both finish the screen and leave the title
        // empty.
        for (extra in listOf(null, "not a book")) {
            val b = Robolectric.buildActivity(ComicDetailActivity::class.java, Intent().putExtra("extra_book", extra)).setup().get()
            assertTrue(b.isFinishing)
            assertEquals("", b.text(R.id.tv_title))
        }
    }

    @Test
    fun bookshelfAddsThenRemovesEveryEntryWithTheId() {
        val a = open(book)
        a.tapFav()
        assertEquals("已收藏", a.text(R.id.tv_fav))
        assertEquals("已收藏到书架", ShadowToast.getTextOfLatestToast())
        assertEquals(listOf("7"), a.favIds())
        // commit() writes synchronously, so the next open sees two copies of id 7 around id 8.
        a.shelf().edit().putString("fav_list", Gson().toJson(listOf(book, book.copy(id = "8"), book))).commit()
        val again = open(book)
        assertEquals("已收藏", again.text(R.id.tv_fav))
        again.tapFav()
        assertEquals("收藏", again.text(R.id.tv_fav))
        assertEquals("已取消收藏", ShadowToast.getTextOfLatestToast())
        // Both copies go. The two activities share one preferences file, so reading through a is
        // enough.
        assertEquals(listOf("8"), a.favIds())
    }

    @Test
    fun adsAskedWhenFlagOnAndNeverBlock() {
        SerialConfig.adFlag = 1
        val a = open(book)
        // Opening logs one ad request and the tap logs another.
        assertEquals(1, ShadowLog.getLogsForTag("AdUtil").size)
        a.tapFav()
        assertEquals(2, ShadowLog.getLogsForTag("AdUtil").size)
        // Idling delivers the posted onFailure callbacks, and the favourite must still be saved.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("7"), a.favIds())
        assertEquals("已收藏", a.text(R.id.tv_fav))
    }
}
