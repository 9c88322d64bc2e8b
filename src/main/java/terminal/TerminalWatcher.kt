/*
 * Watches smart-card terminals for card insertion and removal, with one background thread per
 * terminal name. Each thread loops: it reads card presence, tells the shared listener about any
 * change, then blocks until the state may change. Stopping a terminal interrupts its thread, which
 * ends the loop. Listener calls run on these monitor threads.
 */
package terminal

import javax.smartcardio.CardException
import javax.smartcardio.CardTerminal

class TerminalWatcher {
    interface Listener {
        fun onStateChanged(oldState: Int, newState: Int)
    }

    /**
     * Only this map decides isWatching. Both maps are keyed by terminal name.
     */
    private val terminals = HashMap<String, CardTerminal>()
    private val threads = HashMap<String, Thread?>()

    var listener: Listener? = null

    fun startWatching(terminal: CardTerminal) {
        if (isWatching(terminal)) {
            return
        }

        val thread = Thread(CardPresenceMonitor(terminal))

        threads[terminal.name] = thread
        terminals[terminal.name] = terminal

        thread.start()
    }

    fun stopAll() {
        // The keys stay in threads with null values, while terminals is cleared. Since isWatching
        // reads only terminals, each terminal can be started again.
        for (entry in threads) {
            entry.value?.interrupt()
            entry.setValue(null)
        }
        terminals.clear()
    }

    fun stopWatching(terminal: CardTerminal) {
        if (isWatching(terminal)) {
            threads[terminal.name]?.interrupt()
            threads.remove(terminal.name)
            terminals.remove(terminal.name)
        }
    }

    fun isWatching(terminal: CardTerminal?): Boolean {
        // A second CardTerminal with an already watched name counts as watched.
        require(null != terminal) { "Terminal must not be null" }
        return terminals.containsKey(terminal!!.name)
    }

    private inner class CardPresenceMonitor(terminal: CardTerminal?) :
        Runnable {
        private val terminal: CardTerminal

        override fun run() {
            // States: 0 = unknown, 1 = no card present, 2 = card present
            var oldState = 0
            while (!Thread.interrupted()) {
                var state: Int
                try {
                    state = if (terminal.isCardPresent) {
                        2
                    } else {
                        1
                    }
                } catch (e: CardException) {
                    // An interrupt wrapped in the exception ends the monitor. Any other error
                    // marks the state unknown (0).
                    if (e.cause is InterruptedException) {
                        break
                    }
                    state = 0
                }

                // Example: with a card inserted, the first pass reports (0, 2). Removing the card
                // later reports (2, 1).
                if (state != oldState) {
                    listener?.onStateChanged(oldState, state)
                }

                try {
                    // Each wait returns within 1000 ms, so presence is read again at least once a
                    // second. An unknown state sleeps 500 ms instead.
                    when (state) {
                        2 -> {
                            terminal.waitForCardAbsent(DEFAULT_POLL_TIMEOUT.toLong())
                        }

                        1 -> {
                            terminal.waitForCardPresent(DEFAULT_POLL_TIMEOUT.toLong())
                        }

                        else -> {
                            Thread.sleep(DEFAULT_POLL_INTERVAL.toLong())
                        }
                    }
                } catch (e: CardException) {
                    if (e.cause is InterruptedException) {
                        break
                    }

                    // Other card errors are printed and the loop continues, still keeping this
                    // pass's state.
                    e.printStackTrace()
                } catch (e: InterruptedException) {
                    break
                }

                // Storing the state after the wait means each transition is reported once.
                oldState = state
            }
        }

        init {
            require(null != terminal) { "Terminal must not be null" }
            this.terminal = terminal!!
        }
    }

    companion object {
        private const val DEFAULT_POLL_TIMEOUT = 1000
        private const val DEFAULT_POLL_INTERVAL = 500

        /**
         * A shared watcher. The public constructor still allows separate instances.
         */
        val instance = TerminalWatcher()
    }
}
