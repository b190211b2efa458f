package concurrent

import java.util.concurrent.Future
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.future.future

/** Runs block in this scope and hands back its result as a Future, for callers that block on it. */
fun <T> CoroutineScope.asyncFuture(block: suspend CoroutineScope.() -> T): Future<T> = future(block = block)
