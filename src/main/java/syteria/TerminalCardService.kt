/*
 * Adapts a javax.smartcardio card terminal to the SCUBA CardService interface. The constructor
 * connects with any protocol and keeps the basic channel. open and close only set the state flag
 * (1 open, 0 closed), and close also disconnects the card. transmit copies APDU bytes between the
 * two libraries' types and rethrows I/O and card errors as CardServiceException.
 */
package syteria

import java.io.IOException

import javax.smartcardio.Card
import javax.smartcardio.CardChannel
import javax.smartcardio.CardException
import javax.smartcardio.CardTerminal

import net.sf.scuba.smartcards.CardService
import net.sf.scuba.smartcards.CardServiceException
import net.sf.scuba.smartcards.CommandAPDU
import net.sf.scuba.smartcards.ResponseAPDU

class TerminalCardService(terminal: CardTerminal) : CardService() {
    @JvmField val card: Card = terminal.connect("*")
    @JvmField var channel: CardChannel = card.basicChannel
    init {
        state = 0
    }
    override fun close() {
        // disconnect(true) resets the card as it disconnects.
        card.disconnect(true)
        state = 0 }
    @Throws(CardServiceException::class)
    override fun transmit(commandAPDU: CommandAPDU): ResponseAPDU {
        try {
            val responseAPDU =
                channel.transmit(javax.smartcardio.CommandAPDU(commandAPDU.bytes))
            return ResponseAPDU(responseAPDU.bytes)
        } catch (e: IOException) {
            throw CardServiceException("Failed to transmit APDU: " + e.message)
        } catch (e: CardException) {
            throw CardServiceException("Failed to transmit APDU: " + e.message)
        }
    }

    override fun getATR(): ByteArray {
        return channel.card.atr.bytes
    }

    override fun isOpen(): Boolean { return state == 1 }
    @Throws(CardServiceException::class)
    override fun open() {
        try {
            state = 1
        } catch (e: IOException) {
            throw CardServiceException("Failed to open Bluetooth terminal: " + e.message)
        }
    }
    /**
     * Never reports a lost connection, whatever the exception.
     */
    override fun isConnectionLost(e: Exception): Boolean { return false }
}
