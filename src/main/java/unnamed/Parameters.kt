package unnamed

// The parameters and arguments that mapParameters pairs up.
class pw6(@JvmField val parameters: List<lx6>)

class lx6(private val a: String, private val b: Boolean) {
  fun W(): Boolean = b

  fun o(): String = a
}

class uf6(@JvmField val a: Int, @JvmField val b: Map<*, *>) : sx6

class p93(@JvmField val a: Array<lx6>, @JvmField val b: Array<px6>, @JvmField val c: Boolean) : sx6

object kx0 {
  fun j(iterable: Iterable<*>, n: Int): Int = if (iterable is Collection<*>) iterable.size else n
}
