package unnamed

import android.content.Context
import android.view.MotionEvent
import android.view.View
import com.facebook.react.uimanager.events.Event

// Touch targets and the event dispatched to each of them.
class it6(@JvmField val a: Int, @JvmField val b: View)

open class ex4(context: Context) : View(context)

// A touch event for one target, holding its own copy of the MotionEvent.
class q69 private constructor(
  viewTag: Int,
  private val name: String,
  @JvmField val b: cx4,
  @JvmField val c: MotionEvent,
) : Event<q69>(-1, viewTag) {
  override fun getEventName(): String = name

  companion object {
    @JvmStatic
    fun a(
      name: String,
      viewTag: Int,
      state: cx4,
      ev: MotionEvent,
      extra: Any?,
    ): q69 = q69(viewTag, name, state, MotionEvent.obtain(ev))
  }
}
