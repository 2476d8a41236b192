/*
 * Mutable holder pairing a coroutine context with n null slots and a cursor starting at zero.
 */
package c.a.a

import kotlin.coroutines.CoroutineContext

// 更新线程上下文时的状态：上下文context，各元素的旧值values，当前下标index
class ThreadState(val context: CoroutineContext, n: Int) {
    val values = arrayOfNulls<Any?>(n)
    var index = 0
}
