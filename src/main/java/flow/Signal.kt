/*
 * Flow states that describe control signals rather than final outcomes.
 */
package flow

/** Sub-types of [FlowState]s. */
sealed class Signal : FlowState {

    object Idle : Signal()
    object Cancelled : Signal()
    object Ready : Signal()

}
