package unnamed

import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test

class AsyncTimeoutTest {
  private fun <T> locked(block: () -> T): T {
    AsyncTimeout.j.lock()
    try {
      return block()
    } finally {
      AsyncTimeout.j.unlock()
    }
  }

  private fun schedule(nanos: Long, hasDeadline: Boolean = false, deadline: Long = 0L) =
    AsyncTimeout().also {
      it.d = deadline
      locked { CalendarEventHelper.scheduleTimeout(it, nanos, hasDeadline) }
    }

  private fun watchdogs() = Thread.getAllStackTraces().keys.count { it is Watchdog && it.isAlive }

  @Test
  fun watchdogExpiresTimeouts() {
    val (slow, fast, middle, later) = locked {
      val nodes = listOf(300_000_000L, 100_000_000L, 200_000_000L, 3_600_000_000_000L).map { schedule(it) }
      assertSame(nodes[1], AsyncTimeout.h.X[1])
      for (node in nodes) assertSame(node, AsyncTimeout.h.X[node.f])
      nodes
    }
    assertEquals(1, watchdogs())
    assertTrue(Thread.getAllStackTraces().keys.filterIsInstance<Watchdog>().all { it.isDaemon })
    val expired = listOf(fast, middle, slow)
    val end = System.nanoTime() + 30_000_000_000L
    while (locked { expired.any { it.e != 2 } } && System.nanoTime() < end) Thread.sleep(10)
    locked {
      assertTrue(expired.all { it.e == 2 && it.f == -1 })
      assertEquals(0, later.e)
      assertSame(later, AsyncTimeout.h.X[1])
      AsyncTimeout.h.w(later)
    }
  }

  @Test
  fun deadlinesAndGrowth() {
    val now = System.nanoTime()
    val hour = 3_600_000_000_000L
    assertEquals(now + hour, schedule(2 * hour, true, now + hour).g)
    assertEquals(now + 2 * hour, schedule(0L, true, now + 2 * hour).g)
    assertThrows(AssertionError::class.java) { schedule(0L) }
    val nodes = (20 downTo 1).map { schedule(it * 60_000_000_000L) }
    locked {
      val queue = AsyncTimeout.h
      assertEquals(22, queue.y)
      assertTrue(queue.X.size > 22)
      assertSame(nodes.last(), queue.X[1])
      for (i in 1..queue.y) assertEquals(i, queue.X[i]!!.f)
      while (queue.y > 0) {
        val head = queue.X[1]!!
        queue.w(head)
        assertTrue(queue.y == 0 || queue.X[1]!!.g >= head.g)
      }
    }
  }
}
