/*
 * Holds parameters, each with a name and a flag, and the two argument shapes mapParameters
 * returns: named, with a count and a map, or positional arrays.
 */
package unnamed

// The parameters and arguments that mapParameters pairs up.
class ParameterOwner(@JvmField val parameters: List<Parameter>)

class Parameter(private val a: String, private val b: Boolean) {
  fun W(): Boolean = b

  fun o(): String = a
}

class NamedArguments(@JvmField val a: Int, @JvmField val b: Map<*, *>) : Arguments

class PositionalArguments(
  @JvmField val a: Array<Parameter>,
  @JvmField val b: Array<Argument>,
  @JvmField val c: Boolean,
) : Arguments

object kx0 {
  /**
   * Returns a collection's size, and otherwise the fallback n.
   */
  fun j(iterable: Iterable<*>, n: Int): Int = if (iterable is Collection<*>) iterable.size else n
}
