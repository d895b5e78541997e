/*
 * Reads the current user's reminders from the database. For each one with a remindId, it either
 * sets a daily RTC wake-up alarm at the reminder's next HH:mm or cancels that reminder's alarm.
 * Disabled reminders and times that do not parse are cancelled. RemindReceiver handles the
 * broadcast and posts a notification titled with the app name.
 */
package com.dravanex.oversea.util.alarm

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.dravanex.greendao.table.RemindDao
import com.dravanex.oversea.R
import com.dravanex.oversea.repository.StorageRepositoryImpl
import com.dravanex.oversea.repository.manager.DBManager
import com.dravanex.oversea.util.PushUtils
import java.util.Calendar

/** The current user's enabled reminders (remindTime "HH:mm"), each as a daily alarm that
 * [RemindReceiver] turns into a notification. */
object AlarmHelper {
    const val ACTION_REMIND = "com.dravanex.oversea.ACTION_REMIND"

    fun launchReminds(context: Context) {
        val userId = StorageRepositoryImpl.getStringValue("current_userId", "")
        val alarmManager = context.getSystemService(AlarmManager::class.java) ?: return
        DBManager.daoSession.remindDao.queryBuilder().where(RemindDao.Properties.UserId.eq(userId)).list().forEach { remind ->
            val pending = pendingIntent(context, remind.remindId ?: return@forEach)
            val time = remind.remindTime?.split(":")?.mapNotNull { it.trim().toIntOrNull() }
            // Only enable exactly 1 counts. "7:30" gives [7, 30], while "7" or "7:xx" leaves one
            // number and cancels the alarm.
            if (remind.enable != 1 || time?.size != 2) return@forEach alarmManager.cancel(pending)
            alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, nextTime(time[0], time[1]), AlarmManager.INTERVAL_DAY, pending)
        }
    }

    private fun nextTime(hour: Int, minute: Int): Long {
        val now = Calendar.getInstance()
        val at = (now.clone() as Calendar).apply { set(Calendar.HOUR_OF_DAY, hour); set(Calendar.MINUTE, minute); set(Calendar.SECOND, 0); set(Calendar.MILLISECOND, 0) }
        // A time at or before now moves to tomorrow; at 08:00, a 07:30 reminder first fires the
        // next day at 07:30.
        if (!at.after(now)) at.add(Calendar.DAY_OF_MONTH, 1)
        return at.timeInMillis
    }

    /**
     * The request code is the id's hashCode, so setRepeating and cancel for the same reminder
     * address the same PendingIntent, and FLAG_UPDATE_CURRENT refreshes its extras.
     */
    private fun pendingIntent(context: Context, remindId: String): PendingIntent =
        PendingIntent.getBroadcast(context, remindId.hashCode(), Intent(context, RemindReceiver::class.java).setAction(ACTION_REMIND).putExtra("remind_id", remindId),
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
}

/** A reminder's alarm: a notification that opens the app. */
class RemindReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        // Other actions are ignored. The remind_id extra is not read, so every reminder shows the
        // same text.
        if (intent.action != AlarmHelper.ACTION_REMIND) return
        val name = context.getString(R.string.app_name)
        PushUtils.sendNotification(context, name, name, context.getString(R.string.remind_content))
    }
}
