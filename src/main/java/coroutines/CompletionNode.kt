/*
 * Base for handler nodes that also serve as an Incomplete job state.
 */
package coroutines

abstract class CompletionNode : NodeHandler(), Incomplete
