/*
 * Counts outstanding tasks: enter adds one and leave removes one. When a leave brings the count to
 * zero, the listener's onCompleted is called. After cancel the listener is null, so enter and
 * leave do nothing until setTaskGroupListener installs a new one.
 */
package com.ralnonex.tvcoresdk.external

class TaskGroup(private var taskGroupListener: TaskGroupListener?) {

    private var count = 0

    private fun notifyGroup() {
        if (taskGroupListener != null) {
            if (count <= 0) {
                count = 0
                taskGroupListener!!.onCompleted()
            }
        }
    }

    @Synchronized
    fun cancel() {
        taskGroupListener = null
        count = 0
    }

    @Synchronized
    fun enter() {
        if (taskGroupListener == null)
            return
        count++
    }

    val isRunning: Boolean
        @Synchronized get() = count > 0

    @Synchronized
    fun leave() {
        if (taskGroupListener == null)
            return
        // The count never goes below zero, so a leave at zero still reaches notifyGroup and calls
        // onCompleted again.
        if (count > 0) {
            count--
        }
        notifyGroup()
    }

    fun setTaskGroupListener(taskGroupListener: TaskGroupListener) {
        this.taskGroupListener = taskGroupListener
    }

    interface TaskGroupListener {
        fun onCompleted()
    }
}
