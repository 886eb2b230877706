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
  private val target = ex4(context)
  private val other = ex4(context)
  private val a = View(context)
  private val b = View(context)

  @Test
  fun anyMatch() {
    assertTrue(CalendarEventHelper.anyMatch(listOf(it6(1, a), it6(2, other)), target, other))
    assertFalse(CalendarEventHelper.anyMatch(listOf(it6(1, a), it6(2, b)), target, other))
  }

  @Test
  fun filterTargets() {
    val list = listOf(it6(1, other), it6(2, a), it6(3, target), it6(4, b))
    assertEquals(list, CalendarEventHelper.filterTargets(list, target, other, true))
    assertEquals(listOf(list[0], list[2]), CalendarEventHelper.filterTargets(list, target, other, false))
  }

  @Test
  fun dispatchTouchEvents() {
    val events = ArrayList<Event<*>>()
    val dispatcher = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(EventDispatcher::class.java)) { _, method, args ->
      if (method.name == "dispatchEvent") events.add(args[0] as Event<*>)
      null
    } as EventDispatcher
    val state = cx4()
    val ev = MotionEvent.obtain(0L, 5L, MotionEvent.ACTION_DOWN, 3f, 4f, 0)
    CalendarEventHelper.dispatchTouchEvents("topTouchStart", state, ev, arrayListOf(it6(5, a), it6(7, b)), dispatcher)
    assertEquals(listOf(5, 7), events.map { it.viewTag })
    for (event in events.map { it as q69 }) {
      assertEquals("topTouchStart", event.eventName)
      assertSame(state, event.b)
      assertNotSame(ev, event.c)
      assertEquals(listOf(MotionEvent.ACTION_DOWN, 3f, 4f), listOf(event.c.action, event.c.x, event.c.y))
    }
  }
}
