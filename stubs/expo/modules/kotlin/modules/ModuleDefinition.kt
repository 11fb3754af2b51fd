// Stand-in for Expo's module definition DSL (Name, Events, Function with 0 to 4 typed arguments);
// not the real Expo code. The host calls a function by name with JS-like arguments, which are
// converted to the declared parameter types as the JS bridge would.
package expo.modules.kotlin.modules

class ModuleDefinition(body: ModuleDefinitionBuilder.() -> Unit) {
  val name: String
  val events: List<String>
  private val functions: Map<String, ModuleFunction>

  init {
    val builder = ModuleDefinitionBuilder().apply(body)
    name = builder.name
    events = builder.events
    functions = builder.functions
  }

  val functionNames: Set<String>
    get() = functions.keys

  /** Calls the named function; throws IllegalArgumentException for an unknown name or bad arguments. */
  fun call(function: String, args: List<Any?>): Any? {
    val f = functions[function] ?: throw IllegalArgumentException("Function '$function' is not defined by module '$name'")
    require(args.size == f.types.size) {
      "Function '$function' takes ${f.types.size} argument(s), got ${args.size}"
    }
    return f.body(args.mapIndexed { i, arg -> convert(arg, f.types[i]) })
  }

  /**
   * This stub turns any non-null value into its text for a String parameter, and turns the strings
   * true and false into Booleans; Expo instead throws when an argument's JS type does not match
   * the declared parameter type.
   */
  private fun convert(value: Any?, type: Class<*>): Any? = when {
    value == null || type.isInstance(value) -> value
    type == String::class.java -> value.toString()
    type == Int::class.javaObjectType -> value.toString().toDouble().toInt()
    type == Long::class.javaObjectType -> value.toString().toDouble().toLong()
    type == Double::class.javaObjectType -> value.toString().toDouble()
    type == Boolean::class.javaObjectType -> when (value.toString()) {
      "true" -> true
      "false" -> false
      else -> throw IllegalArgumentException("Cannot convert '$value' to Boolean")
    }
    else -> throw IllegalArgumentException("Cannot convert '$value' to ${type.simpleName}")
  }
}

class ModuleFunction(val types: List<Class<*>>, val body: (List<Any?>) -> Any?)

@Suppress("FunctionName", "UNCHECKED_CAST")
class ModuleDefinitionBuilder {
  var name: String = ""
  val events = mutableListOf<String>()
  val functions = mutableMapOf<String, ModuleFunction>()

  fun Name(name: String) {
    this.name = name
  }

  fun Events(vararg names: String) {
    events.addAll(names)
  }

  fun Function(name: String, body: () -> Any?) {
    functions[name] = ModuleFunction(emptyList()) { body() }
  }

  inline fun <reified P0 : Any> Function(name: String, noinline body: (P0) -> Any?) {
    functions[name] = ModuleFunction(listOf(P0::class.javaObjectType)) { a -> body(a[0] as P0) }
  }

  inline fun <reified P0 : Any, reified P1 : Any> Function(name: String, noinline body: (P0, P1) -> Any?) {
    functions[name] = ModuleFunction(listOf(P0::class.javaObjectType, P1::class.javaObjectType)) { a ->
      body(a[0] as P0, a[1] as P1)
    }
  }

  inline fun <reified P0 : Any, reified P1 : Any, reified P2 : Any> Function(name: String, noinline body: (P0, P1, P2) -> Any?) {
    functions[name] = ModuleFunction(
      listOf(P0::class.javaObjectType, P1::class.javaObjectType, P2::class.javaObjectType)
    ) { a -> body(a[0] as P0, a[1] as P1, a[2] as P2) }
  }

  inline fun <reified P0 : Any, reified P1 : Any, reified P2 : Any, reified P3 : Any> Function(
    name: String,
    noinline body: (P0, P1, P2, P3) -> Any?
  ) {
    functions[name] = ModuleFunction(
      listOf(P0::class.javaObjectType, P1::class.javaObjectType, P2::class.javaObjectType, P3::class.javaObjectType)
    ) { a -> body(a[0] as P0, a[1] as P1, a[2] as P2, a[3] as P3) }
  }
}
