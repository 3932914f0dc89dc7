/*
 * Writes one template to an output stream by passing both to Document.write.
 */
package editor.view;

import com.talvitec.model.Translator;
import com.talvitec.model.core2.Document;
import com.talvitec.model.core2.Template;

import java.io.OutputStream;
import java.util.Properties;

/** Writes a template as a model file. */
class ProcessListener {
    static void writeTemplate(Template t, OutputStream o, FileChooserPanel parent, Properties opts, Translator tr) {
        Document.write(o, t);
    }
}
