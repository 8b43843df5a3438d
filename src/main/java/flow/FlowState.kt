package flow

/** A state of the VKID flow: an [Outcome] or a [Signal]. */
interface FlowState
