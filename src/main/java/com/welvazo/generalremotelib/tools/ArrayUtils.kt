/*
 * Returns the given initial ports followed by one randomly chosen block of consecutive ports
 * between start and end.
 */
package com.welvazo.generalremotelib.tools

class ArrayUtils {
    companion object {
        fun pickPorts(initialPortsToAdd: Array<Int>, start: Int = 10, end: Int = 65535, blockSize: Int): IntArray {
            // Splits the range into blocks and adds the ports of one randomly chosen block
            val range = end - start + 1
            val list = arrayListOf<Int>()
            val rounds: Int
            val chunkSize: Int

            if (range <= blockSize) {
                rounds = 1
                chunkSize = range
            } else {
                // Example: start 10 and end 65535 give a range of 65526, and blockSize 1000 gives
                // 65 rounds, so the last 526 ports are never chosen.
                rounds = range / blockSize
                chunkSize = blockSize
            }

            val roundWanted = (1..rounds).randomInRange()
            list.addAll(initialPortsToAdd)
            // With start 10, chunk 1000 and round 3, this adds ports 2010 through 3009.
            for (i in start + chunkSize * (roundWanted - 1) until start + chunkSize * roundWanted) {
                list.add(i)
            }

            return list.toIntArray()
        }
    }
}
