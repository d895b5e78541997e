package com.dravanex.oversea.util

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/** Dates as the app stores them: birthdays as yyyy-MM-dd, times in seconds for the page. */
object DateUtils {
    private const val DAY = "yyyy-MM-dd"

    fun stringToDate(text: String?, pattern: String = DAY): Date? =
        text?.let { runCatching { SimpleDateFormat(pattern, Locale.US).parse(it) }.getOrNull() }

    fun dateToString(date: Date, pattern: String = DAY): String = SimpleDateFormat(pattern, Locale.US).format(date)

    /** The birthday of someone who is [age] years old today. */
    fun getBirthday(age: Int): String = dateToString(getDifferYear(Date(), -age))

    /** Whole years from [birthday] to today, counting the day. */
    fun getAgePreciseDay(birthday: Date?): Int {
        if (birthday == null) return 0
        val b = Calendar.getInstance().apply { time = birthday }
        val now = Calendar.getInstance()
        var age = now.get(Calendar.YEAR) - b.get(Calendar.YEAR)
        if (now.get(Calendar.DAY_OF_YEAR) < b.get(Calendar.DAY_OF_YEAR)) age--
        return age
    }

    fun getDifferYear(date: Date, years: Int): Date =
        Calendar.getInstance().apply { time = date; add(Calendar.YEAR, years) }.time

    fun getTimeStampToSec(date: Date): Long = date.time / 1000

    /** The zone's offset from UTC now, in seconds. */
    fun getTimeZone(): Int = TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 1000
}
