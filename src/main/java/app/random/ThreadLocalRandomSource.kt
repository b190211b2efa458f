/*
 * Implements Kotlin's Random on ThreadLocalRandom, fetching the calling thread's generator on
 * every call so that no generator is shared between threads.
 */
package app.random

import java.util.Random
import java.util.concurrent.ThreadLocalRandom
import kotlin.random.AbstractPlatformRandom

class ThreadLocalRandomSource : AbstractPlatformRandom() {
    override val impl: Random
        get() {
            val random = ThreadLocalRandom.current()
            return random
        }

    /**
     * until is exclusive, and an empty range throws IllegalArgumentException, as ThreadLocalRandom
     * defines.
     */
    override fun nextDouble(until: Double): Double = ThreadLocalRandom.current().nextDouble(until)

    override fun nextInt(from: Int, until: Int): Int = ThreadLocalRandom.current().nextInt(from, until)

    override fun nextLong(until: Long): Long = ThreadLocalRandom.current().nextLong(until)

    override fun nextLong(from: Long, until: Long): Long = ThreadLocalRandom.current().nextLong(from, until)
}
