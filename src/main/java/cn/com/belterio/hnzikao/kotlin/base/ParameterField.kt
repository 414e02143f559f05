package cn.com.belterio.hnzikao.kotlin.base

/*
 * Description: keys of the maps a BaseViewModel posts to its screen
 */
object ParameterField {
    /** Activity class to start (a Class<*>). */
    const val CLASS = "CLASS"
    /** Bundle of extras for the activity to start. */
    const val BUNDLE = "BUNDLE"
    /** Text of a message to show. */
    const val MESSAGE = "MESSAGE"
    /** Class name of the screen that should show the message; null means any. */
    const val RECEIVER_CLASS = "RECEIVER_CLASS"
}
