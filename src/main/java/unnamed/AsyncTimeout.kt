package unnamed

import java.util.concurrent.TimeUnit
import java.util.concurrent.locks.Condition
import java.util.concurrent.locks.ReentrantLock

// A timeout that the watchdog expires; scheduleTimeout queues it and awaitTimeout takes it off.
open class AsyncTimeout {
  @JvmField var state = 0

  @JvmField var index = -1

  @JvmField var timeoutAt = 0L

  @JvmField var deadline = 0L

  fun deadlineNanoTime(): Long = deadline

  companion object {
    @JvmField val queue = TimeoutQueue()

    @JvmField var sentinel: AsyncTimeout? = null

    @JvmField val lock = ReentrantLock()

    @JvmField val condition: Condition = lock.newCondition()

    @JvmField val IDLE_TIMEOUT_MILLIS = 60_000L

    @JvmField val IDLE_TIMEOUT_NANOS = TimeUnit.MILLISECONDS.toNanos(IDLE_TIMEOUT_MILLIS)
  }
}

// The queue of timeouts: a binary min-heap on timeoutAt, slot 0 unused, with size nodes.
class TimeoutQueue {
  @JvmField var heap = arrayOfNulls<AsyncTimeout>(8)

  @JvmField var size = 0

  fun siftUp(index: Int, node: AsyncTimeout) {
    var i = index
    while (i > 1) {
      val parent = heap[i / 2]!!
      if (parent.timeoutAt <= node.timeoutAt) break
      heap[i] = parent
      parent.index = i
      i /= 2
    }
    heap[i] = node
    node.index = i
  }

  fun remove(node: AsyncTimeout) {
    val last = heap[size]!!
    heap[size--] = null
    var i = node.index
    node.index = -1
    if (last === node) return
    while (true) {
      var child = i * 2
      if (child > size) break
      if (child < size && heap[child + 1]!!.timeoutAt < heap[child]!!.timeoutAt) child++
      val next = heap[child]!!
      if (next.timeoutAt >= last.timeoutAt) break
      heap[i] = next
      next.index = i
      i = child
    }
    siftUp(i, last)
  }
}

// The daemon thread that expires timeouts until the queue has stayed empty for the idle wait.
class Watchdog(name: String) : Thread(name) {
  override fun run() {
    while (true) {
      AsyncTimeout.lock.lock()
      try {
        if (CalendarEventHelper.awaitTimeout() === AsyncTimeout.sentinel) {
          AsyncTimeout.sentinel = null
          return
        }
      } catch (_: InterruptedException) {
      } finally {
        AsyncTimeout.lock.unlock()
      }
    }
  }
}
