package nfcreader

/**
 * Formats a Map.Entry to a string in the format "key=value"
 */
object EntryToString : Function1<Map.Entry<String, *>, String> {
    /**
     * A null value renders as "null"; key "a" with value null gives "a=null".
     */
    override fun invoke(entry: Map.Entry<String, *>): String {
        return "${entry.key}=${entry.value}"
    }
}
