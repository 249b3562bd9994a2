/*
 * Top-level helpers that compare a MimeType's type string, classify MIME strings or paths as image
 * or video by prefix, check whether a path exists, format milliseconds as minutes and seconds, and
 * read the window's screen size. The JvmName annotation lets Java call them as static methods of
 * MimeTypeExt.
 */
@file:JvmName("MimeTypeExt")

package com.sangcomz.fishbun.ext

import android.app.Activity
import android.text.TextUtils
import android.util.DisplayMetrics

import com.sangcomz.fishbun.MimeType

import java.io.File
import java.util.Locale
import java.util.concurrent.TimeUnit

fun MimeType.equalsMimeType(mimeType: String) : Boolean = this.type == mimeType

fun String?.isHasImage() : Boolean = this?.startsWith(MIME_TYPE_PREFIX_IMAGE) ?: false
/**
 * A string ending in ".mp4" counts as video even if it is a path rather than a MIME type; null
 * gives false.
 */
fun String?.isHasVideo() : Boolean = this?.let { it.isUrlHasVideo() || it.startsWith(MIME_TYPE_PREFIX_VIDEO) } ?: false
fun String.isUrlHasVideo() : Boolean = endsWith(".mp4")

/**
 * A null or empty string returns true without touching the file system.
 */
fun String?.isFileExists(): Boolean = TextUtils.isEmpty(this) || File(this).exists()

/**
 * Example: 125000 ms gives 2 minutes and 125 - 120 = 5 seconds, so "02:05". Minutes are not
 * wrapped at an hour, so 3725000 ms gives "62:05".
 */
fun formatDurationTime(args : Long) : String {
    return String.format(
        Locale.getDefault(), "%02d:%02d",
        TimeUnit.MILLISECONDS.toMinutes(args),
        TimeUnit.MILLISECONDS.toSeconds(args) - TimeUnit.MINUTES.toSeconds
            (TimeUnit.MILLISECONDS.toMinutes(args))
    )
}

/**
 * Fills DisplayMetrics from the activity's default display and returns its width in pixels.
 */
fun GetScreenWidth(activity: Activity): Int {
    var mDisplayMetrics = DisplayMetrics()
    activity.getWindowManager().getDefaultDisplay()
        .getMetrics(mDisplayMetrics)
    return mDisplayMetrics.widthPixels
}

fun GetScreenHeight(activity: Activity): Int {
    var mDisplayMetrics = DisplayMetrics()
    activity.getWindowManager().getDefaultDisplay()
        .getMetrics(mDisplayMetrics)
    return mDisplayMetrics.heightPixels
}

const val MIME_TYPE_PREFIX_IMAGE = "image"
const val MIME_TYPE_PREFIX_VIDEO = "video"
const val MIME_TYPE_PREFIX_AUDIO = "audio"
