/*
 * Shows one book passed in through the launching intent, fills the title, cover, description,
 * counts, credits and tag chips from it, and lets the user add it to or remove it from a
 * favourites list. The list is kept as one Gson JSON array under a single key in a private
 * SharedPreferences file. Every tap reads it again, edits it and writes the whole array back,
 * matching books by id. When the ad flag equals 1, adding waits for a reward ad callback, and
 * opening the page also requests a screen ad.
 */
package com.torlera.sxvb.homepage

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.drake.statusbar.darkMode
import com.drake.statusbar.statusBarColor
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.torlera.sxvb.R
import com.torlera.sxvb.SerialConfig
import com.torlera.sxvb.ad.AdUtil
import com.torlera.sxvb.homepage.bean.BookItemBean
import com.torlera.sxvb.utils.ImageLoadUtil

class ComicDetailActivity : AppCompatActivity() {
    companion object {
        private const val EXTRA_BOOK = "extra_book"
        /**
         * Stores the book under EXTRA_BOOK, and onCreate reads it back with getSerializableExtra
         * under that same key.
         */
        fun start(context: Context, book: BookItemBean) {
            val intent = Intent(context, ComicDetailActivity::class.java)
            intent.putExtra(EXTRA_BOOK, book)
            context.startActivity(intent)
        }
    }

    // 数量格式化：万 / 千
    private fun formatCount(count: Int): String {
        // Example: 12345 gives 1.2万 and 1500 gives 1.5千, while 9999 rounds up to 10.0千; anything
        // under 1000, negatives included, is printed as plain digits.
        return if (count >= 10000) {
            String.format("%.1f万", count / 10000.0)
        } else if (count >= 1000) {
            String.format("%.1f千", count / 1000.0)
        } else {
            count.toString()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_comic_detail)
        statusBarColor(ContextCompat.getColor(this, R.color.white))
        darkMode(true)

        // A missing extra, or one that is not a BookItemBean, closes the page and returns before
        // any view is touched.
        val book = intent.getSerializableExtra(EXTRA_BOOK) as? BookItemBean ?: run { finish(); return }
        val tvTitle = findViewById<TextView>(R.id.tv_title)
        tvTitle.text = book.title
        val ivBack = findViewById<ImageView>(R.id.iv_back)
        ivBack.setOnClickListener { finish() }
        // 绑定数据
        val ivCover = findViewById<ImageView>(R.id.iv_cover)
        ImageLoadUtil.showImgWithDefault(ivCover, book.coverUrl)
        val tvCoverTitle = findViewById<TextView>(R.id.tv_cover_title)
        tvCoverTitle.text = book.title
        val tvDesc = findViewById<TextView>(R.id.tv_desc)
        tvDesc.text = book.description
        // 简介后追加详情
        tvDesc.append("\n\n" + book.detailContent)
        val tvReadCount = findViewById<TextView>(R.id.tv_read_count)
        tvReadCount.text = book.viewCount
        val tvLikeCount = findViewById<TextView>(R.id.tv_like_count)
        tvLikeCount.text = book.favCount
        // 收藏状态
        val btnFav = findViewById<LinearLayout>(R.id.btn_fav)
        val ivFav = findViewById<ImageView>(R.id.iv_fav)
        val tvFav = findViewById<TextView>(R.id.tv_fav)
        val sp = getSharedPreferences("fav_books", Context.MODE_PRIVATE)
        val gson = Gson()
        // Reads storage on each call so every tap works from the saved list; when nothing has been
        // saved yet it starts from an empty list.
        fun getFavList(): MutableList<BookItemBean> {
            val json = sp.getString("fav_list", null)
            return if (json != null) gson.fromJson(json, object : TypeToken<MutableList<BookItemBean>>() {}.type) else mutableListOf()
        }
        var isFav = getFavList().any { it.id == book.id }
        updateFavUI(isFav, ivFav, tvFav)
        btnFav.setOnClickListener {
            val favList = getFavList()
            // The state is read from storage again on each tap rather than taken from the flag
            // captured earlier.
            isFav = favList.any { it.id == book.id }
            if (!isFav) {
                // Both ad callbacks add the book, so the ad result never stops the save. The
                // listener returns at once, so the updateFavUI call at the end of this handler
                // still sees isFav false; the label changes to 已收藏 only when a callback runs.
                if (SerialConfig.adFlag == 1) {
                    AdUtil.requestRewardAd(this, object : AdUtil.AdListener {
                        override fun onFailure() {
                            // Appends to the list read at the time of the tap, not to a fresh
                            // read.
                            favList.add(book)
                            // apply writes in the background, and the whole array replaces the
                            // stored one.
                            sp.edit().putString("fav_list", gson.toJson(favList)).apply()
                            Toast.makeText(this@ComicDetailActivity, "已收藏到书架", Toast.LENGTH_SHORT).show()
                            isFav = true
                            updateFavUI(isFav, ivFav, tvFav)
                        }

                        override fun onSuccess() {
                            favList.add(book)
                            sp.edit().putString("fav_list", gson.toJson(favList)).apply()
                            Toast.makeText(this@ComicDetailActivity, "已收藏到书架", Toast.LENGTH_SHORT).show()
                            isFav = true
                            updateFavUI(isFav, ivFav, tvFav)
                        }
                    })
                } else {
                    favList.add(book)
                    sp.edit().putString("fav_list", gson.toJson(favList)).apply()
                    Toast.makeText(this@ComicDetailActivity, "已收藏到书架", Toast.LENGTH_SHORT).show()
                    isFav = true
                }
            } else {
                // Removes every entry with this id, duplicates included.
                favList.removeAll { it.id == book.id }
                sp.edit().putString("fav_list", gson.toJson(favList)).apply()
                Toast.makeText(this@ComicDetailActivity, "已取消收藏", Toast.LENGTH_SHORT).show()
                isFav = false
            }
            // Refreshes the label for both the add and the remove paths.
            updateFavUI(isFav, ivFav, tvFav)
        }
        // 其他信息
        val tvAuthor = findViewById<TextView>(R.id.tv_author)
        tvAuthor.text = "作者：" + book.author
        val tvIllustrator = findViewById<TextView>(R.id.tv_illustrator)
        tvIllustrator.text = "绘者：" + book.illustrator
        val tvStatus = findViewById<TextView>(R.id.tv_status)
        tvStatus.text = book.status
        val tvLastUpdate = findViewById<TextView>(R.id.tv_last_update)
        tvLastUpdate.text = "上次更新：" + book.lastUpdate
        // 内容标签
        val llTags = findViewById<LinearLayout>(R.id.ll_tags)
        // Clears the chips first so that only this book's tags are shown.
        llTags.removeAllViews()
        for (tag in book.contentTags) {
            val tv = TextView(this)
            tv.text = tag
            tv.setTextColor(ContextCompat.getColor(this, R.color.orange))
            tv.textSize = 14f
            // Padding and margins are raw pixel values, not dp.
            tv.setPadding(32, 8, 32, 8)
            tv.setBackgroundResource(R.drawable.bg_tag_content)
            val lp = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            lp.setMargins(0, 0, 24, 0)
            tv.layoutParams = lp
            llTags.addView(tv)
        }
        // 进详情页请求开屏广告
        if (SerialConfig.adFlag == 1){
            AdUtil.requestScreenAd(this, object : AdUtil.AdListener {
                override fun onSuccess() {
                }
                override fun onFailure() {
                }
            })
        }
    }

    /**
     * Only the label changes: 已收藏 when the book is a favourite, 收藏 when it is not.
     */
    private fun updateFavUI(isFav: Boolean, ivFav: ImageView, tvFav: TextView) {
        if (isFav) {
            tvFav.text = "已收藏"
        } else {
            tvFav.text = "收藏"
        }
    }
}
