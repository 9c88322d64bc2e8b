/*
 * A spinner list adapter of strings that also carries a nullable list of card terminals.
 */
package reader

import android.content.Context
import android.widget.ArrayAdapter
import javax.smartcardio.CardTerminal

class CardTerminalAdapter(context: Context) : ArrayAdapter<String>(context, android.R.layout.simple_spinner_item) {
    var terminals: List<CardTerminal>? = null
}
