/*
 * Blocking helpers over InputStream: readChunks loops until the requested count or end of stream,
 * readInto fills a whole array through it, and readAll copies everything into memory via copyAll.
 * None of them closes either stream.
 */
package util.stream;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class StreamUtils {
	private static int bufferSize = 4096;

	private static void copyAll (InputStream sourceStream, OutputStream targetStream) throws IOException {
		byte[] readBuffer = (new byte[bufferSize]);

		int readCount;
		// Only a negative count, meaning end of stream, stops the loop; a zero-length read writes
		// nothing.
		while ((readCount = sourceStream.read (readBuffer, 0, readBuffer.length)) >= 0) {
			targetStream.write (readBuffer, 0, readCount);
		}
	}

	public static int readChunks (InputStream sourceStream, byte[] targetBuffer, int startOffset, int requestedLength) throws IOException {
		int totalBytesRead = 0;

		while (totalBytesRead < requestedLength) {
			int bytesRead = sourceStream.read (targetBuffer, startOffset + totalBytesRead, requestedLength - totalBytesRead);
			// End of stream ends the loop early, so the result may be below requestedLength; a
			// requestedLength of zero returns 0 without reading.
			if (bytesRead < 0) {
				break;
			}
			totalBytesRead += bytesRead;
		}

		return totalBytesRead;
	}

	public static int readInto (InputStream sourceStream, byte[] targetBuffer) throws IOException {
		return (readChunks (sourceStream, targetBuffer, 0, targetBuffer.length));
	}

	public static byte[] readAll (InputStream sourceStream) throws IOException {
		ByteArrayOutputStream byteOutputStream = new ByteArrayOutputStream ();
		copyAll (sourceStream, byteOutputStream);
		return (byteOutputStream.toByteArray ());
	}
}
