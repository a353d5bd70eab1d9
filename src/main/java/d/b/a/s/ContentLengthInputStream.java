/*
 * Wraps an InputStream that should deliver a known number of bytes. It counts each read and throws
 * IOException when the stream ends before contentLength bytes have been seen. Every read path ends
 * in checkReadSoFarOrThrow, which both updates the count and runs the check, and available()
 * reports the bytes still expected.
 */
package d.b.a.s;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class ContentLengthInputStream extends FilterInputStream
{
    /**
     * Bytes delivered so far through the read methods; skip is not overridden, so skipped bytes
     * are not counted.
     */
    public int readSoFar;
    public final long contentLength;
    
    public ContentLengthInputStream(final InputStream inputStream, final long contentLength) {
        super(inputStream);
        this.contentLength = contentLength;
    }
    
    // Counts the bytes read and fails when the stream ends before the expected length
    public final int checkReadSoFarOrThrow(int n) throws IOException {
        // Only end of stream, a negative count, runs the check; e.g. expected 100 with 60 read
        // throws.
        if (n >= 0) {
            this.readSoFar += n;
        }
        else if (this.contentLength - this.readSoFar > 0L) {
            final StringBuilder message = new StringBuilder("Failed to read all expected data, expected: ");
            message.append(this.contentLength);
            message.append(", but read: ");
            message.append(this.readSoFar);
            throw new IOException(message.toString());
        }
        return n;
    }
    
    /**
     * For example, 100 expected, 40 read and 10 ready in the wrapped stream gives max(60, 10) =
     * 60.
     */
    @Override
    public synchronized int available() throws IOException {
        // Reports at least the bytes still expected, even when the wrapped stream has none ready.
        return (int)Math.max(this.contentLength - this.readSoFar, super.in.available());
    }
    
    @Override
    public synchronized int read() throws IOException {
        final int n = super.read();
        // A byte counts as one and end of stream becomes -1, so the length check still runs.
        this.checkReadSoFarOrThrow(n >= 0 ? 1 : -1);
        return n;
    }
    
    @Override
    public int read(final byte[] array) throws IOException {
        // Routed through the three-argument read so these bytes get counted too.
        return this.read(array, 0, array.length);
    }
    
    @Override
    public synchronized int read(final byte[] array, final int offset, final int length) throws IOException {
        // The wrapped stream's result is returned unchanged, so callers still see -1 at a complete
        // end.
        return this.checkReadSoFarOrThrow(super.read(array, offset, length));
    }
}
