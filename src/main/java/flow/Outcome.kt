/*
 * Marks how a flow ended: succeeded, failed or still pending.
 */
package flow

sealed class Outcome : FlowState {

    object Success : Outcome()
    object Failure : Outcome()
    object Pending : Outcome()

}
