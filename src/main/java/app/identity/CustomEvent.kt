package app.identity

/** A host-defined analytics event: its name and its properties. */
class CustomEvent(val name: String, val data: Map<String, Any>)
