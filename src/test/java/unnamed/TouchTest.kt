/*
 * Robolectric tests for CalendarEventHelper's touch-target helpers: matching a TouchTarget list
 * against two views, filtering it by a flag, and dispatching one TouchEvent per target. The views
 * come from the Robolectric application context.
 */
package unnamed

import android.view.MotionEvent
import android.view.View
import com.facebook.react.uimanager.events.Event
import com.facebook.react.uimanager.events.EventDispatcher
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.lang.reflect.Proxy

@RunWith(RobolectricTestRunner::class)
class TouchTest {
  private val context = RuntimeEnvironment.getApplication()
  private val target = TargetView(context)
  private val other = TargetView(context)
  private val a = View(context)
  private val b = View(context)

  @Test
  fun anyMatch() {
    // Expected true because the second entry's view is other. The next line holds neither target
    // nor other, so it expects false.
    assertTrue(CalendarEventHelper.anyMatch(listOf(TouchTarget(1, a), TouchTarget(2, other)), target, other))
    assertFalse(CalendarEventHelper.anyMatch(listOf(TouchTarget(1, a), TouchTarget(2, b)), target, other))
  }

  @Test
  fun filterTargets() {
    val list = listOf(TouchTarget(1, other), TouchTarget(2, a), TouchTarget(3, target), TouchTarget(4, b))
    assertEquals(list, CalendarEventHelper.filterTargets(list, target, other, true))
    // With false, only entries 1 and 3 should remain, in their original order, because their views
    // are other and target.
    assertEquals(listOf(list[0], list[2]), CalendarEventHelper.filterTargets(list, target, other, false))
  }

  @Test
  fun dispatchTouchEvents() {
    val events = ArrayList<Event<*>>()
    // This dynamic proxy records each dispatchEvent argument, so the test needs no real
    // dispatcher.
    val dispatcher = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(EventDispatcher::class.java)) { _, method, args ->
      if (method.name == "dispatchEvent") events.add(args[0] as Event<*>)
      null
    } as EventDispatcher
    val state = TouchState()
    val ev = MotionEvent.obtain(0L, 5L, MotionEvent.ACTION_DOWN, 3f, 4f, 0)
    val targets = arrayListOf(TouchTarget(5, a), TouchTarget(7, b))
    CalendarEventHelper.dispatchTouchEvents("topTouchStart", state, ev, targets, dispatcher)
    assertEquals(listOf(5, 7), events.map { it.viewTag })
    for (event in events.map { it as TouchEvent }) {
      assertEquals("topTouchStart", event.eventName)
      assertSame(state, event.state)
      // Each event must hold its own MotionEvent instance, yet keep the caller's action and
      // coordinates.
      assertNotSame(ev, event.motionEvent)
      val motion = event.motionEvent
      assertEquals(listOf(MotionEvent.ACTION_DOWN, 3f, 4f), listOf(motion.action, motion.x, motion.y))
    }
  }
}
