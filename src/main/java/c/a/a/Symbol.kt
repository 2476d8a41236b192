/*
 * Marker object whose text form puts its name in angle brackets, e.g. <ZERO>.
 */
package c.a.a

// 有名字的标记，例如 Symbol("ZERO")
class Symbol(val symbol: String) {
    override fun toString(): String = "<$symbol>"
}
