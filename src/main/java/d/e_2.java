package d;

import java.io.EOFException;
import java.nio.charset.Charset;

/**
 * Fixed-size reads declare EOFException; a(Sink), a(Charset), b, d, f(long), n and q declare no
 * checked exception.
 */
public interface e_2 extends okio.Source {
    long a(okio.Sink target);

    String a(Charset charset);

    void a(long count) throws EOFException;

    void a(byte[] bytes) throws EOFException;

    okio.Buffer b();

    boolean b(okio.ByteString value);

    okio.ByteString c(long count) throws EOFException;

    boolean d();

    byte[] e(long count) throws EOFException;

    byte f() throws EOFException;

    void f(long count);

    short g() throws EOFException;

    int h() throws EOFException;

    short i() throws EOFException;

    int j() throws EOFException;

    long k() throws EOFException;

    String n();

    long q();
}
