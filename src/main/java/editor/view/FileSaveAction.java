/*
 * Saves the GraphPanel's model to a chosen file. A Template is written through
 * ProcessListener.writeTemplate with the translator. Any other model is cast to LscTemplate and
 * written through EditorView.writeLsc. Both writers get a fresh, empty Properties.
 */
package editor.view;

import com.talvitec.model.Translator;
import com.talvitec.model.core2.Template;
import com.talvitec.model.core2.lsc.LscTemplate;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.Properties;

final class FileSaveAction extends FileChooserPanel
{
	private Translator translator;
	private GraphPanel owner;

	FileSaveAction(GraphPanel owner, Translator translator)
	{
		this.owner = owner;
		this.translator = translator;
	}

	@Override
	public final boolean saveTo(File file) throws FileNotFoundException {
		// A model that is neither a Template nor an LscTemplate fails the cast with a
		// ClassCastException. Opening the stream can throw FileNotFoundException, which passes to
		// the caller; otherwise the method returns true.
		if ((owner.model instanceof Template))
			ProcessListener.writeTemplate((Template)owner.model, new FileOutputStream(file), this, new Properties(), this.translator);
		else
			EditorView.writeLsc((LscTemplate)owner.model, new FileOutputStream(file), this, new Properties());
		return true;
	}
}
