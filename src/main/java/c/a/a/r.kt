/*
 * Swaps in, then restores, the thread-local values of every ThreadContextElement in a coroutine
 * context. updateThreadContext returns a token that must be handed back, with the same context, to
 * restoreThreadContext. The token is the ZERO marker when there are no such elements, the single
 * element's old value when there is one, or a ThreadState of saved values when there are several.
 */
package c.a.a

import kotlinx.coroutines.ThreadContextElement
import kotlin.coroutines.CoroutineContext

object r {
    private val ZERO = Symbol("ZERO")

    // 只有一个ThreadContextElement时返回该元素，否则返回其数量
    private val countAll: (Any?, CoroutineContext.Element) -> Any?  =  { state, element ->
        if (element is ThreadContextElement<*>) {
            val n = when (state) {
                is Int -> state
                else -> 1
            }
            // The first match turns the count 0 into the element itself. A later match sees a
            // non-Int state and counts from 1, so two elements give 2 and three give 3.
            if (n == 0) element else n + 1
        } else state
    }

    fun threadContextElements(context: CoroutineContext): Any = context.fold(0, countAll)!!

    private val findOne: (ThreadContextElement<*>?, CoroutineContext.Element) -> ThreadContextElement<*>?  =  { state, element ->
        state ?: element as? ThreadContextElement<*>
    }

    // 更新线程上下文并返回旧状态
    fun updateThreadContext(context: CoroutineContext, oldState: Any?): Any? {
        // A caller may pass the result of threadContextElements as oldState to skip counting the
        // elements again.
        val countOrElement = oldState ?: threadContextElements(context)
        if(countOrElement == 0) return ZERO
        return if(countOrElement is Int) {
            // Each element's previous value is stored at the next index, in context fold order.
            context.fold(ThreadState(context, countOrElement), updateState)
        } else {
            with(countOrElement as ThreadContextElement<Any?>) { this.updateThreadContext(context) }
        }
    }

    @Suppress("UNCHECKED_CAST")
    private val updateState: (ThreadState, CoroutineContext.Element) -> ThreadState  =  { state, element ->
        if (element is ThreadContextElement<*>) {
            val oldValue = element.updateThreadContext(state.context)
            state.values[state.index++] = oldValue
        }
        state
    }

    @Suppress("UNCHECKED_CAST")
    private val restoreState: (ThreadState, CoroutineContext.Element) -> ThreadState  =  { state, element ->
        if (element is ThreadContextElement<*>) {
            with(element as ThreadContextElement<Any?>) { restoreThreadContext(state.context, state.values[state.index++]) }
        }
        state
    }

    // 用updateThreadContext(context, oldState)返回的旧状态恢复线程上下文
    fun restoreThreadContext(context: CoroutineContext, oldState: Any?) {
        when {
            oldState === ZERO -> Unit
            oldState is ThreadState -> {
                // updateState left index at the element count, so it must be rewound before the
                // second fold reads the values back in the same order.
                oldState.index = 0
                context.fold(oldState, restoreState)
            }
            else -> {
                @Suppress("UNCHECKED_CAST")
                with(context.fold(null, findOne) as ThreadContextElement<Any?>) { restoreThreadContext(context, oldState) }
            }
        }
    }
}
