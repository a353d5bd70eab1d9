package d.b.a.s;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class c_2 extends FilterInputStream
{
    public int c;
    public final long b;
    
    public c_2(final InputStream inputStream, final long b) {
        super(inputStream);
        this.b = b;
    }
    
    // Counts the bytes read and fails when the stream ends before the expected length
    public final int a(int n) throws IOException {
        // Only end of stream, a negative count, runs the check; e.g. expected 100 with 60 read
        // throws.
        if (n >= 0) {
            this.c += n;
        }
        else if (this.b - this.c > 0L) {
            final StringBuilder p = new StringBuilder("Failed to read all expected data, expected: ");
            p.append(this.b);
            p.append(", but read: ");
            p.append(this.c);
            throw new IOException(p.toString());
        }
        return n;
    }
    
    @Override
    public synchronized int available() throws IOException {
        // Reports at least the bytes still expected, even when the wrapped stream has none ready.
        return (int)Math.max(this.b - this.c, super.in.available());
    }
    
    @Override
    public synchronized int read() throws IOException {
        final int n = super.read();
        // A byte counts as one and end of stream becomes -1, so the length check still runs.
        this.a(n >= 0 ? 1 : -1);
        return n;
    }
    
    @Override
    public int read(final byte[] array) throws IOException {
        // Routed through the three-argument read so these bytes get counted too.
        return this.read(array, 0, array.length);
    }
    
    @Override
    public synchronized int read(final byte[] array, final int n, final int n2) throws IOException {
        return this.a(super.read(array, n, n2));
    }
}
