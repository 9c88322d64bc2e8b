package ocr

class AlignmentParser {

    // 1 = top, 2 = center, 3 = bottom, 4 = any other value
    fun parseAlignment(value:String):Int{
        // lowercase() uses the root locale, so matching ignores case and device language.
        return when(value.lowercase()){
            "top" -> 1
            "center" -> 2
            "bottom" -> 3
            else -> 4
        }
    }
}
