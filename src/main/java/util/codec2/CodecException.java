/*
 * Unchecked exception that keeps its cause in its own field, set by the package-private
 * constructor and returned by getCause, instead of handing it to the superclass.
 */
package util.codec2;

public final class CodecException extends IllegalStateException
{
    private static int stateA = 0;
    private static int stateB = 1;

    CodecException(String text, Throwable cause){
        super(text);
        this.cause = cause;
    }

    private Throwable cause;

    @Override
    public final Throwable getCause(){
        int counter = stateB;
        int next = counter + 104 - 1;
        stateA = next % 128;
        Throwable result = this.cause;
        int after = counter + 75;
        stateA = after % 128;
        return result;
    }
}
