/*
 * Abstract completion handler node that adds no members to CompletionNode.
 */
package coroutines

abstract class JobNodeBase : CompletionNode()
