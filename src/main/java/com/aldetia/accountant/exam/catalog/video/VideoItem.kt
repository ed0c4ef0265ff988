/*
 * Holds one video's title and url as an immutable value.
 */
package com.aldetia.accountant.exam.catalog.video

data class VideoItem(val title: String, val url: String)
