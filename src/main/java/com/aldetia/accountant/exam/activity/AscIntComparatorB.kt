package com.aldetia.accountant.exam.activity

import java.util.Comparator

/**
 * Same ascending subtraction order as AscIntComparatorA, with the same limit on value range.
 */
internal object AscIntComparatorB : Comparator<Int> {
    override fun compare(o1: Int, o2: Int): Int {
        return o1 - o2
    }
}
