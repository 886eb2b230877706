package unnamed

import java.util.concurrent.TimeUnit
import java.util.concurrent.locks.Condition
import java.util.concurrent.locks.ReentrantLock

// A timeout that the watchdog expires; scheduleTimeout queues it and awaitTimeout takes it off.
open class AsyncTimeout {
  @JvmField var e = 0

  @JvmField var f = -1

  @JvmField var g = 0L

  @JvmField var d = 0L

  fun c(): Long = d

  companion object {
    @JvmField val h = bt6()

    @JvmField var i: AsyncTimeout? = null

    @JvmField val j = ReentrantLock()

    @JvmField val k: Condition = j.newCondition()

    @JvmField val l = 60_000L

    @JvmField val m = TimeUnit.MILLISECONDS.toNanos(l)
  }
}

// The queue of timeouts: a binary min-heap on g in X, slot 0 unused, with y nodes.
class bt6 {
  @JvmField var X = arrayOfNulls<AsyncTimeout>(8)

  @JvmField var y = 0

  fun p(index: Int, node: AsyncTimeout) {
    var i = index
    while (i > 1) {
      val parent = X[i / 2]!!
      if (parent.g <= node.g) break
      X[i] = parent
      parent.f = i
      i /= 2
    }
    X[i] = node
    node.f = i
  }

  fun w(node: AsyncTimeout) {
    val last = X[y]!!
    X[y--] = null
    var i = node.f
    node.f = -1
    if (last === node) return
    while (true) {
      var child = i * 2
      if (child > y) break
      if (child < y && X[child + 1]!!.g < X[child]!!.g) child++
      val next = X[child]!!
      if (next.g >= last.g) break
      X[i] = next
      next.f = i
      i = child
    }
    p(i, last)
  }
}

// The daemon thread that expires timeouts until the queue has stayed empty for the idle wait.
class Watchdog(name: String) : Thread(name) {
  override fun run() {
    while (true) {
      AsyncTimeout.j.lock()
      try {
        if (CalendarEventHelper.awaitTimeout() === AsyncTimeout.i) {
          AsyncTimeout.i = null
          return
        }
      } catch (_: InterruptedException) {
      } finally {
        AsyncTimeout.j.unlock()
      }
    }
  }
}
