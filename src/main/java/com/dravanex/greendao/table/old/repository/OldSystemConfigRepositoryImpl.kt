/*
 * Reads and deletes old-table rows matching both a setting name and a user id, through
 * OldDbHelper's session.
 */
package com.dravanex.greendao.table.old.repository

import com.dravanex.greendao.OldDbHelper
import com.dravanex.greendao.table.SystemConfigTable
import com.dravanex.greendao.table.SystemConfigTableDao.Properties

/** The old app's settings (table SYSTEM_CONFIG_TABLE), kept per numeric user id. */
object OldSystemConfigRepositoryImpl {

    private fun find(key: String, userId: Long): List<SystemConfigTable> =
        OldDbHelper.getDaoSession().systemConfigTableDao.queryBuilder()
            .where(Properties.Name.eq(key), Properties.UserId.eq(userId)).list()

    /**
     * Takes the first match; no row, a null value or text that is not a whole number, such as
     * "12a", gives def.
     */
    fun getLongValue(key: String, def: Long, userId: Long): Long =
        find(key, userId).firstOrNull()?.value?.toLongOrNull() ?: def

    fun deleteValueByName(key: String, userId: Long) {
        // Removes every match, duplicates included, in one transaction.
        OldDbHelper.getDaoSession().systemConfigTableDao.deleteInTx(find(key, userId))
    }
}
