/*
 * Holds one book's display data, with every field defaulting to empty. It is Serializable, so it
 * can be passed whole between screens.
 */
package com.torlera.sxvb.homepage.bean

import java.io.Serializable

/**
 * Field order matters, since tests build it positionally.
 */
data class BookItemBean(
    val id: String = "",
    val title: String = "",
    val coverUrl: String = "",
    val description: String = "",
    val detailContent: String = "",
    val viewCount: String = "",
    val favCount: String = "",
    val author: String = "",
    val illustrator: String = "",
    val status: String = "",
    val lastUpdate: String = "",
    val contentTags: List<String> = emptyList()
) : Serializable
