package c.a.a

import kotlinx.coroutines.ThreadContextElement
import kotlin.coroutines.CoroutineContext

object r {
    private val a = p("ZERO")

    // 只有一个ThreadContextElement时返回该元素，否则返回其数量
    private val b: (Any?, CoroutineContext.Element) -> Any?  =  { state, element ->
        if (element is ThreadContextElement<*>) {
            val n = when (state) {
                is Int -> state
                else -> 1
            }
            if (n == 0) element else n + 1
        } else state
    }

    fun a(context: CoroutineContext): Any = context.fold(0, b)!!

    private val c: (ThreadContextElement<*>?, CoroutineContext.Element) -> ThreadContextElement<*>?  =  { state, element ->
        state ?: element as? ThreadContextElement<*>
    }

    // 更新线程上下文并返回旧状态
    fun a(context: CoroutineContext, oldState: Any?): Any? {
        val countOrElement = oldState ?: a(context)
        if(countOrElement == 0) return a
        return if(countOrElement is Int) {
            context.fold(u(context, countOrElement), d)
        } else {
            with(countOrElement as ThreadContextElement<Any?>) { this.updateThreadContext(context) }
        }
    }

    @Suppress("UNCHECKED_CAST")
    private val d: (u, CoroutineContext.Element) -> u  =  { state, element ->
        if (element is ThreadContextElement<*>) {
            val oldValue = element.updateThreadContext(state.c)
            state.a[state.b++] = oldValue
        }
        state
    }

    @Suppress("UNCHECKED_CAST")
    private val e: (u, CoroutineContext.Element) -> u  =  { state, element ->
        if (element is ThreadContextElement<*>) {
            with(element as ThreadContextElement<Any?>) { restoreThreadContext(state.c, state.a[state.b++]) }
        }
        state
    }

    // 用a(context, oldState)返回的旧状态恢复线程上下文
    fun b(context: CoroutineContext, oldState: Any?) {
        when {
            oldState === a -> Unit
            oldState is u -> {
                oldState.b = 0
                context.fold(oldState, e)
            }
            else -> {
                @Suppress("UNCHECKED_CAST")
                with(context.fold(null, c) as ThreadContextElement<Any?>) { restoreThreadContext(context, oldState) }
            }
        }
    }
}
