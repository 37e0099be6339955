package callback

/**
 * Fills an analytics event's parameters for the screen in [target]; [kind] names the event:
 * 1 a swipe of the home carousel, 12 a quiz answer submitted.
 */
class EventParamsFiller(private val target: Any, private val kind: Int) : (HashMap<String, Any?>) -> Any? {
    override fun invoke(params: HashMap<String, Any?>): Any? {
        when (kind) {
            1 -> {
                params["eventCategory"] = "Home"
                params["section"] = "Prime Modules"
                params["status"] = "swipe"
            }
            else -> {
                params["eventCategory"] = "Quiz"
                params["section"] = "Quiz Question"
                params["status"] = "answer_submit"
            }
        }
        return Unit
    }
}
