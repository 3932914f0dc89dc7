/*
 * Writes query-file text to a temporary file, loads it with QueryListModel.loadQueries through its
 * URL, and checks the returned count and each query's text and comment document. The cases cover
 * comment blocks and their escapes, line continuation, NO_QUERY markers, skipped lines and a
 * stream that reports nothing available.
 */
package editor.view;

import static org.junit.Assert.assertEquals;

import java.awt.EventQueue;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.nio.file.Files;

import javax.swing.text.Document;

import org.junit.Test;

/** The query file rules of QueryListModel.loadQueries. */
public class QueryListModelTest {
    /**
     * Built with null, the model already holds one query, which a load replaces.
     */
    QueryListModel model = new QueryListModel(null);

    int load(byte[] content) throws Exception {
        // Bytes are written unchanged, so each test picks the encoding of its own text.
        File file = File.createTempFile("rules", ".q");
        file.deleteOnExit();
        Files.write(file.toPath(), content);
        return model.loadQueries(file.toURI().toURL());
    }

    static String text(Document d) throws Exception {
        return d.getText(0, d.getLength());
    }

    Query query(int i) {
        return (Query)model.get(i);
    }

    @Test
    public void commentBlockIsJoinedUnescapedAndOwnsTheNextLine() throws Exception {
        // Expected: a block's lines join with newlines, \/ becomes / and \\ becomes \, and the
        // block attaches to the next line; an empty block before // kept gives an empty comment,
        // and a last block with no query line gives an empty query.
        assertEquals(3, load(("/*\nfirst \\/ a\\\\b\n*\\/ Caf\u00e9\n*/\nE<> x == 1\n/*\n*/\n// kept\n"
            + "/*\none\n*/\n\n").getBytes("UTF-8")));
        assertEquals("first / a\\b\n*/ Caf\u00e9", text(query(0).commentDocument));
        assertEquals("E<> x == 1", query(0).getText());
        assertEquals("", text(query(1).commentDocument));
        assertEquals("// kept", query(1).getText());
        assertEquals("", query(2).getText());
    }

    @Test
    public void continuationAndNoQuery() throws Exception {
        // A comment followed by //NO_QUERY makes a query with empty text; a trailing backslash
        // joins the next line with a newline, keeping its leading spaces.
        assertEquals(2, load("/*\nonly\n*/\n//NO_QUERY\nA[] x < 1 &&\\\n  x > 2 ||\\\nx == 0\n".getBytes("ISO-8859-1")));
        assertEquals("", query(0).getText());
        assertEquals("only", text(query(0).commentDocument));
        assertEquals("A[] x < 1 &&\n  x > 2 ||\nx == 0", query(1).getText());
    }

    @Test
    public void blankAndSlashLinesAreSkippedAndTheOldListCleared() throws Exception {
        assertEquals(1, model.size());
        assertEquals(2, load("\n// note\nE<> a\n\n//NO_QUERY\n/* x */\n".getBytes("ISO-8859-1")));
        assertEquals("E<> a", query(0).getText());
        assertEquals("/* x */", query(1).getText());
        assertEquals("", text(query(1).commentDocument));
    }

    @Test
    public void aStreamWithNothingBufferedYetIsReadToTheEnd() throws Exception {
        // like a pipe whose writer has not written yet: nothing is available before the first read
        URL url = new URL(null, "pipe:queries", new URLStreamHandler() {
            protected URLConnection openConnection(URL u) {
                return new URLConnection(u) {
                    public void connect() {}

                    public InputStream getInputStream() {
                        // available() stays 0, so both queries are found only if loading reads
                        // until the end of the stream.
                        return new ByteArrayInputStream("E<> a\nA[] b\n".getBytes()) {
                            public int available() {
                                return 0;
                            }
                        };
                    }
                };
            }
        });
        int[] size = new int[1];
        // Loaded on the event thread; the array carries the count out of the lambda, and the
        // IOException is rethrown unchecked since Runnable cannot throw it.
        EventQueue.invokeAndWait(() -> {
            try {
                size[0] = model.loadQueries(url);
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        });
        assertEquals(2, size[0]);
        assertEquals("A[] b", query(1).getText());
    }
}
