package unnamed

import android.content.Context
import android.view.MotionEvent
import android.view.View
import com.facebook.react.uimanager.events.Event

// Touch targets and the event dispatched to each of them.
class TouchTarget(@JvmField val viewTag: Int, @JvmField val view: View)

open class TargetView(context: Context) : View(context)

// A touch event for one target, holding its own copy of the MotionEvent.
class TouchEvent private constructor(
  viewTag: Int,
  private val name: String,
  @JvmField val state: TouchState,
  @JvmField val motionEvent: MotionEvent,
) : Event<TouchEvent>(-1, viewTag) {
  override fun getEventName(): String = name

  companion object {
    @JvmStatic
    fun obtain(
      name: String,
      viewTag: Int,
      state: TouchState,
      ev: MotionEvent,
      extra: Any?,
    ): TouchEvent = TouchEvent(viewTag, name, state, MotionEvent.obtain(ev))
  }
}
