/*
 * Returns a uniformly random integer within an IntRange, both ends included.
 */
package com.welvazo.generalremotelib.tools

import java.util.Random

fun IntRange.randomInRange(): Int = Random().nextInt(this.endInclusive + 1 - this.start) + this.start
