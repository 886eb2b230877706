/*
 * Drives scheduleTimeout and the watchdog against the shared static queue, and checks heap order,
 * index bookkeeping, deadline capping and array growth.
 */
package unnamed

import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test

class AsyncTimeoutTest {
  /**
   * Every queue read and write happens under the one static lock.
   */
  private fun <T> locked(block: () -> T): T {
    AsyncTimeout.lock.lock()
    try {
      return block()
    } finally {
      AsyncTimeout.lock.unlock()
    }
  }

  private fun schedule(nanos: Long, hasDeadline: Boolean = false, deadline: Long = 0L) =
    AsyncTimeout().also {
      it.deadline = deadline
      locked { CalendarEventHelper.scheduleTimeout(it, nanos, hasDeadline) }
    }

  private fun watchdogs() = Thread.getAllStackTraces().keys.count { it is Watchdog && it.isAlive }

  @Test
  fun watchdogExpiresTimeouts() {
    val (slow, fast, middle, later) = locked {
      // The hour-long timeout outlives the wait, so it stays queued while the three shorter ones
      // expire.
      val nodes = listOf(300_000_000L, 100_000_000L, 200_000_000L, 3_600_000_000_000L).map { schedule(it) }
      assertSame(nodes[1], AsyncTimeout.queue.heap[1])
      // Each node's index must point back at its own heap slot.
      for (node in nodes) assertSame(node, AsyncTimeout.queue.heap[node.index])
      nodes
    }
    assertEquals(1, watchdogs())
    assertTrue(Thread.getAllStackTraces().keys.filterIsInstance<Watchdog>().all { it.isDaemon })
    val expired = listOf(fast, middle, slow)
    val end = System.nanoTime() + 30_000_000_000L
    // Polls every 10 ms for up to 30 seconds until the three short timeouts reach state 2, the
    // value the test expects after expiry.
    while (locked { expired.any { it.state != 2 } } && System.nanoTime() < end) Thread.sleep(10)
    locked {
      assertTrue(expired.all { it.state == 2 && it.index == -1 })
      assertEquals(0, later.state)
      assertSame(later, AsyncTimeout.queue.heap[1])
      // Removing the leftover node keeps it from staying in the shared queue during the other
      // test.
      AsyncTimeout.queue.remove(later)
    }
  }

  @Test
  fun deadlinesAndGrowth() {
    val now = System.nanoTime()
    val hour = 3_600_000_000_000L
    // With a deadline, timeoutAt is the earlier of now plus the timeout and the deadline, and a
    // zero timeout uses the deadline alone.
    assertEquals(now + hour, schedule(2 * hour, true, now + hour).timeoutAt)
    assertEquals(now + 2 * hour, schedule(0L, true, now + 2 * hour).timeoutAt)
    // A zero timeout with no deadline is rejected with AssertionError.
    assertThrows(AssertionError::class.java) { schedule(0L) }
    // Twenty descending timeouts make each insert sift up to the root and push the heap past its
    // initial eight slots.
    val nodes = (20 downTo 1).map { schedule(it * 60_000_000_000L) }
    locked {
      val queue = AsyncTimeout.queue
      assertEquals(22, queue.size)
      assertTrue(queue.heap.size > 22)
      assertSame(nodes.last(), queue.heap[1])
      for (i in 1..queue.size) assertEquals(i, queue.heap[i]!!.index)
      // Draining from the root must yield timeoutAt values that never decrease.
      while (queue.size > 0) {
        val head = queue.heap[1]!!
        queue.remove(head)
        assertTrue(queue.size == 0 || queue.heap[1]!!.timeoutAt >= head.timeoutAt)
      }
    }
  }
}
