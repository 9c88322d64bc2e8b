/*
 * Sorts an MRZ text into an ID card or passport layout and cuts a six-character code from the
 * chosen line. Parsing happens in the constructor, so an unreadable text throws MrzException from
 * construction. parseMrz tests the text against the regexes and stores an MrzCode, and every
 * failure path throws the same MRZ_WRONG_FORMAT error from errorFor.
 */
package ocr

import android.content.Context
import com.ralvano.emrtdsdk.common.EmrtdError
import mrz.model.MrzCode
import syteria.MrzReaderManager.DocumentType as MrzDocumentType
import java.util.regex.Pattern

class MrzParser(var mrz: String, var context:Context) {

    /**
     * Built once in init from the constructor text, so assigning mrz later does not parse it
     * again.
     */
    var mrzCode: MrzCode

    /**
     * Only whether find succeeds is used, never the named groups, and a match inside longer text
     * also counts.
     */
    val fullPattern: Pattern =
        Pattern.compile("(?<type>[A-Za-z]{1})(?<subtype>[A-Za-z]{1})" +
                "(?<expcountry>[A-Za-z]{3})(?<docnumber>[0-9A-Za-z<]{9})(?<docnumbercheck>[0-9]{1})" +
                "(?<complement>[0-9a-zA-Z<]{15})\\n?\\r?(?<birthdate>[0-9]{6})(?<birthcheck>[0-9]{1})" +
                "(?<sex>[mfMF]{1})(?<expiredate>[0-9]{6})(?<expirecheck>[0-9]{1})(?<nacionality>[A-Za-z]{3})" +
                "(?<optional>[a-zA-Z0-9<]{11})(?<linecheck>[0-9]{1})\\n?\\r?(?<lname>[A-Z]+)" +
                "(?<lname2><[A-Z]+){0,}<<(?<spacing>[<]{0,})(?<fname>[A-Z]+)" +
                "(?<mname1><[A-Z]+){0,}(?<namecomplement>[a-zA-Z<]+){0,}"
            ,Pattern.MULTILINE)

    /**
     * Same thirty characters as the start of fullPattern, tested against the first line on its
     * own.
     */
    val firstLinePattern : Pattern =
        Pattern.compile("(?<type>[A-Za-z]{1})(?<subtype>[A-Za-z]{1})" +
                "(?<expcountry>[A-Za-z]{3})(?<docnumber>[0-9A-Za-z<]{9})(?<docnumbercheck>[0-9]{1})" +
                "(?<complement>[0-9a-zA-Z<]{15})",Pattern.MULTILINE)

    val passportLinePattern : Pattern = Pattern.compile(
        "[A-Z0-9]{1,9}<?[0-9O]{1}[A-Z0<]{3}[0-9]{7}(M|F|<)[0-9O]{7}[A-Z0-9<]+",
        Pattern.MULTILINE)

    /**
     * Runs after the pattern properties above because Kotlin initialises in declaration order, so
     * parseMrz can rely on them being set.
     */
    init {
        mrzCode = parseMrz(mrz)
    }

    fun extractCode():String{
        return when(mrzCode.type){
            MrzDocumentType.ID ->{
               // Six characters ending just before the first '<' (the last six digits of the ID
               // number, the card's CAN), so a '<' must sit at index 6 or later.
               mrzCode.line.substring(mrzCode.line.indexOf("<")-6,mrzCode.line.indexOf("<"))
            }
            MrzDocumentType.PASSPORT ->{
                // Characters at indexes 3 to 8 of the stored second line.
                mrzCode.line.substring(3,9)
            }
        }
    }

    // A three-line MRZ is read as an ID card, a two-line MRZ as a passport
    fun parseMrz(mrz:String):MrzCode{
        if(fullPattern.matcher(mrz).find()){
            // A full match spread over two or fewer lines is rejected, so an ID result comes from
            // text with at least three lines.
            if(mrz.lines().size <=2){
                throw MrzException(errorFor(context))
            }
            return if(firstLinePattern.matcher(mrz.lines()[0]).find()){
                MrzCode(mrz.lines()[0], MrzDocumentType.ID, mrz.lines()[1])
            }else{
                throw MrzException(errorFor(context))
            }
        }else{
            // Without the full layout only exactly two lines pass, and only if the second one
            // matches.
            if(mrz.lines().size == 2){
                if(passportLinePattern.matcher(mrz.lines()[1]).find()){
                    return MrzCode(mrz.lines()[1], MrzDocumentType.PASSPORT, null)
                }else{
                    throw MrzException(errorFor(context))
                }
            }else{
                throw MrzException(errorFor(context))
            }
        }
    }

    class MrzException(val error : EmrtdError) : Exception(error.errorMessage)

    // Error reported for an MRZ that cannot be parsed
    fun errorFor(ctx:Context) : EmrtdError {
        return EmrtdError.mapError(ctx,EmrtdError.MRZ_WRONG_FORMAT)
    }
}
