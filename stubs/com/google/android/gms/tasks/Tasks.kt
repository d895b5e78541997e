// Stands in for Play services' Task API: a task that has finished, and waiting for its result.
package com.google.android.gms.tasks

class Task<T> internal constructor(internal val result: T)

object Tasks {
    @JvmStatic
    fun <T> await(task: Task<T>): T = task.result
}
