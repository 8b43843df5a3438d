/*
 * Base list node of a job: it is always active with no list of its own, and dispose unlinks it
 * from job, which must be assigned first.
 */
package coroutines

abstract class JobNode : LinkedListNode(), DisposableHandle, Incomplete {
    lateinit var job: JobSupport

    override val isActive: Boolean get() = true // Incomplete
    override val list: NodeList? get() = null

    override fun dispose() = job.removeNode(this) // DisposableHandle

    override fun toString(): String = "${classSimpleName(this)}@${hexAddress(this)}[job@${hexAddress(job)}]"
}
