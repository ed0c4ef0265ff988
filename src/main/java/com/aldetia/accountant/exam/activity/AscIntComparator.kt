/*
 * Orders Int values ascending by returning their difference, which is negative when the first is
 * smaller.
 */
package com.aldetia.accountant.exam.activity

import java.util.Comparator

/**
 * Ascending by subtraction. This is correct for small option indices but would overflow for values
 * far apart, such as Int.MIN_VALUE and 1.
 */
internal object AscIntComparator : Comparator<Int> {
    override fun compare(o1: Int, o2: Int): Int {
        return o1 - o2
    }
}
