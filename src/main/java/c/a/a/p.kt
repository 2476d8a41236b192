package c.a.a

// 有名字的标记，例如 p("ZERO")
class p(val symbol: String) {
    override fun toString(): String = "<$symbol>"
}
