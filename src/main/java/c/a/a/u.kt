package c.a.a

import kotlin.coroutines.CoroutineContext

// 更新线程上下文时的状态：上下文c，各元素的旧值a，当前下标b
class u(val c: CoroutineContext, n: Int) {
    val a = arrayOfNulls<Any?>(n)
    var b = 0
}
